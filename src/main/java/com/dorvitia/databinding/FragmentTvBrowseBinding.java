/*
 * Inflates the fragment_tv_browse layout and returns a binding whose rootView and content both
 * point to the same root FrameLayout. No children are looked up, so the only ways this fails are a
 * null inflate result and a root of another type.
 */
package com.dorvitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvitia.R;

public final class FragmentTvBrowseBinding {
  public final FrameLayout rootView;

  public final FrameLayout content;

  public FragmentTvBrowseBinding(final FrameLayout rootView,
      final FrameLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  public static FragmentTvBrowseBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTvBrowseBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View view = inflater.inflate(R.layout.fragment_tv_browse, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    if (view == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a FrameLayout throws ClassCastException here.
    final FrameLayout content = (FrameLayout) view;

    return new FragmentTvBrowseBinding(content, content);
  }
}
