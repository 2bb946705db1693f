/*
 * Inflates the item_reel layout and returns a binding with a PlayerView and an ImageView stored as
 * thumbnail, where rootView and container are both the root FrameLayout. The root is cast before
 * any lookup, so a wrong root type fails before the children are checked. getRoot returns that
 * root.
 */
package com.dorvitia.databinding;

import util.MathUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.media3.ui.PlayerView;

import com.dorvitia.R;

public final class ItemReelBinding {
  public final FrameLayout rootView;

  public final FrameLayout container;

  public final PlayerView playerView;

  public final ImageView thumbnail;

  public ItemReelBinding(final FrameLayout rootView,
      final FrameLayout container, final PlayerView playerView,
      final ImageView thumbnail) {
    this.rootView = rootView;
    this.container = container;
    this.playerView = playerView;
    this.thumbnail = thumbnail;
  }
  /**
   * Returns the same object as container, since inflate passes the root for both fields.
   */
  public FrameLayout getRoot() {
    return rootView;
  }


  public static ItemReelBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemReelBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View view = inflater.inflate(R.layout.item_reel, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // The cast comes before the lookups, so a non-FrameLayout root throws ClassCastException even
    // if both children are present.
    final FrameLayout container = (FrameLayout) view;

    // The first required child that is missing ends the lookup and is reported below.
    int id;
    // The PlayerView is looked up first; if it is missing, the thumbnail is never checked and id
    // names the PlayerView.
    missingId: {
      id = 2131428087;
      final PlayerView playerView = (PlayerView) MathUtils.findChildViewById(id, view);
      if (playerView == null) {
        break missingId;
      }

      id = 2131428088;
      final ImageView thumbnail = (ImageView) MathUtils.findChildViewById(id, view);
      if (thumbnail == null) {
        break missingId;
      }

      return new ItemReelBinding(container, container, playerView, thumbnail);
    }
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
