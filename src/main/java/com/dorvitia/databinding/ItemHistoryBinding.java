/*
 * Inflates the item_history layout into a binding of a MaterialCardView root, an ImageButton and a
 * TextView, after also requiring an ImageView it does not keep. The image and title use the same
 * ids as the favorite item, while the button id differs. The first missing child, in the order
 * button, image, title, is reported by resource name in a NullPointerException.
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

public final class ItemHistoryBinding {
  public final MaterialCardView rootView;

  public final ImageButton button;

  public final TextView title;

  public ItemHistoryBinding(final MaterialCardView rootView,
      final ImageButton button, final TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.title = title;
  }

  public static ItemHistoryBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemHistoryBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View view = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // The first required child that is missing ends the lookup and is reported below.
    int id;
    missingId: {
      // Only this button lookup differs in id from the favorite item binding; the rest of the
      // sequence matches.
      id = 2131427487;
      final ImageButton button = (ImageButton) MathUtils.findChildViewById(id, view);
      if (button == null) {
        break missingId;
      }

      id = 2131427788;
      if ((ImageView) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131428279;
      final TextView title = (TextView) MathUtils.findChildViewById(id, view);
      if (title == null) {
        break missingId;
      }

      // A root other than a MaterialCardView throws ClassCastException.
      return new ItemHistoryBinding((MaterialCardView) view, button, title);
    }
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
