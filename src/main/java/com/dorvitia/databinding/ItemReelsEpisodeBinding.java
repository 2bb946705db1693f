package com.dorvitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvitia.R;

/**
 * Binding for a row whose root is a single TextView, which it keeps as rootView.
 */
public final class ItemReelsEpisodeBinding {
  public final TextView rootView;

  public ItemReelsEpisodeBinding(final TextView rootView) {
    this.rootView = rootView;
  }

  public static ItemReelsEpisodeBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true.
   */
  public static ItemReelsEpisodeBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View view = inflater.inflate(R.layout.item_reels_episode, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    if (view == null) {
      throw new NullPointerException("rootView");
    }
    // The root must be a TextView.
    final TextView rootView_ = (TextView) view;

    return new ItemReelsEpisodeBinding(rootView_);
  }
}
