/*
 * Inflates the fragment_favorites layout and returns a binding holding its FrameLayout root, the
 * TextView kept as emptyView and a RecyclerView. The two children are looked up in order. The
 * first one missing stops the lookup, and its resource name is thrown in a NullPointerException,
 * so a binding returned by inflate never holds a null child.
 */
package com.dorvitia.databinding;

import util.MathUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvitia.R;

public final class FragmentFavoritesBinding {
  public final FrameLayout rootView;

  public final TextView emptyView;

  public final RecyclerView recyclerView;

  /**
   * Stores the views as given without checks; only inflate validates them.
   */
  public FragmentFavoritesBinding(final FrameLayout rootView,
      final TextView emptyView, final RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  public static FragmentFavoritesBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentFavoritesBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View view = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // The first required child that is missing ends the lookup and is reported below.
    int id;
    // id is set before each lookup, so breaking out of the label leaves the missing child's id for
    // the message.
    missingId: {
      id = 2131427642;
      final TextView emptyView = (TextView) MathUtils.findChildViewById(id, view);
      if (emptyView == null) {
        break missingId;
      }

      id = 2131428084;
      final RecyclerView recyclerView = (RecyclerView) MathUtils.findChildViewById(id, view);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new FragmentFavoritesBinding((FrameLayout) view, emptyView, recyclerView);
    }
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
