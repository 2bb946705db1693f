/*
 * Inflates the fragment_history layout into a binding of its FrameLayout root, the TextView stored
 * as emptyView and a RecyclerView. The lookup order and ids match the favorites binding. An absent
 * child stops the sequence and is reported by resource name in a NullPointerException, so every
 * field of an inflated binding is non-null.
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

public final class FragmentHistoryBinding {
  public final FrameLayout rootView;

  public final TextView emptyView;

  public final RecyclerView recyclerView;

  /**
   * Accepts any views, including null; the non-null guarantee comes only from inflate.
   */
  public FragmentHistoryBinding(final FrameLayout rootView,
      final TextView emptyView, final RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  public static FragmentHistoryBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentHistoryBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View view = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // The first required child that is missing ends the lookup and is reported below.
    int id;
    // If emptyView is missing, the RecyclerView is never looked up and id still names the
    // TextView.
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

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new FragmentHistoryBinding((FrameLayout) view, emptyView, recyclerView);
    }
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
