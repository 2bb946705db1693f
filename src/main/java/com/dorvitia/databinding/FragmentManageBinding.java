/*
 * Inflates the fragment_manage layout, checks that a TextView and a RecyclerView are present, and
 * keeps only the FrameLayout root. The checks use the same two ids as the favorites and history
 * bindings, but here the children are not stored.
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

public final class FragmentManageBinding {
  /**
   * The only reference held; the checked children are not exposed through this binding.
   */
  public final FrameLayout rootView;

  public FragmentManageBinding(final FrameLayout rootView) {
    this.rootView = rootView;
  }

  public static FragmentManageBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentManageBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View view = inflater.inflate(R.layout.fragment_manage, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // The first required child that is missing ends the lookup and is reported below.
    int id;
    // A missing child breaks out with id still set to it, so the first absent child of the two is
    // the one reported.
    missingId: {
      id = 2131427642;
      if ((TextView) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131428084;
      if ((RecyclerView) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new FragmentManageBinding((FrameLayout) view);
    }
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
