/*
 * Inflates the item_favorite layout and returns a binding with its MaterialCardView root, an
 * ImageButton and a TextView. An ImageView is also required but not stored. Lookups run button,
 * image, title, and the first absent child is named in a NullPointerException.
 */
package com.dorvitia.databinding;

import util.MathUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.dorvitia.R;

public final class ItemFavoriteBinding {
  public final MaterialCardView rootView;

  public final ImageButton button;

  public final TextView title;

  /**
   * Stores the three views as given; inflate is the path that guarantees they are non-null.
   */
  public ItemFavoriteBinding(final MaterialCardView rootView,
      final ImageButton button, final TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.title = title;
  }

  public static ItemFavoriteBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemFavoriteBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View view = inflater.inflate(R.layout.item_favorite, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // The first required child that is missing ends the lookup and is reported below.
    int id;
    missingId: {
      id = 2131427503;
      final ImageButton button = (ImageButton) MathUtils.findChildViewById(id, view);
      if (button == null) {
        break missingId;
      }

      // Checked only for presence: a card without this ImageView fails to inflate even though the
      // binding never holds it.
      id = 2131427788;
      if ((ImageView) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131428279;
      final TextView title = (TextView) MathUtils.findChildViewById(id, view);
      if (title == null) {
        break missingId;
      }

      // The root must be a MaterialCardView for this cast to succeed.
      return new ItemFavoriteBinding((MaterialCardView) view, button, title);
    }
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
