/*
 * Inflates the sheet_reels_episodes layout and returns a binding holding its LinearLayout root, a
 * RecyclerView and two TextViews kept as title and subtitle. The lookups run recyclerView, title,
 * subtitle. The first absent one ends them and its resource name is thrown in a
 * NullPointerException, so an inflated binding has all four fields non-null. getRoot exposes the
 * root.
 */
package com.dorvitia.databinding;

import util.MathUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvitia.R;

public final class SheetReelsEpisodesBinding {
  public final LinearLayout rootView;

  public final RecyclerView recyclerView;

  public final TextView title;

  public final TextView subtitle;

  /**
   * Assigns the views without validation, so a directly built binding holds whatever is passed,
   * including null.
   */
  public SheetReelsEpisodesBinding(final LinearLayout rootView,
      final RecyclerView recyclerView, final TextView title,
      final TextView subtitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.title = title;
    this.subtitle = subtitle;
  }
  public LinearLayout getRoot() {
    return rootView;
  }


  public static SheetReelsEpisodesBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SheetReelsEpisodesBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View view = inflater.inflate(R.layout.sheet_reels_episodes, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // The first required child that is missing ends the lookup and is reported below.
    int id;
    // The RecyclerView here is looked up under 2131427650 rather than the 2131428084 used by the
    // fragment bindings.
    missingId: {
      id = 2131427650;
      final RecyclerView recyclerView = (RecyclerView) MathUtils.findChildViewById(id, view);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131428274;
      final TextView title = (TextView) MathUtils.findChildViewById(id, view);
      if (title == null) {
        break missingId;
      }

      id = 2131428275;
      final TextView subtitle = (TextView) MathUtils.findChildViewById(id, view);
      if (subtitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here.
      return new SheetReelsEpisodesBinding((LinearLayout) view, recyclerView, title, subtitle);
    }
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
