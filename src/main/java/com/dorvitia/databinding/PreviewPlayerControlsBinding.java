/*
 * Inflates the preview_player_controls layout, checks thirteen children for presence and type, and
 * wraps the root FrameLayout in a binding that keeps nothing else. Twelve of the ids also appear
 * in the custom player controls binding; the last, 2131428240, does not, and several of that
 * binding's checks, such as its MediaRouteButton, are not made here. The checks stop at the first
 * absent child, whose resource name goes into a NullPointerException.
 */
package com.dorvitia.databinding;

import util.MathUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.DefaultTimeBar;

import com.dorvitia.R;

public final class PreviewPlayerControlsBinding {
  public final FrameLayout rootView;

  /**
   * Stores the root without checks; only inflate verifies the children.
   */
  public PreviewPlayerControlsBinding(final FrameLayout rootView) {
    this.rootView = rootView;
  }

  public static PreviewPlayerControlsBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true with a null parent fails at parent.addView.
   */
  public static PreviewPlayerControlsBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View view = inflater.inflate(R.layout.preview_player_controls, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // The first required child that is missing ends the lookup and is reported below.
    int id;
    // Each id is assigned before its lookup, so a break leaves id on the first missing child; e.g.
    // a layout lacking only the DefaultTimeBar passes eleven checks and reports 2131427692.
    missingId: {
      id = 2131427462;
      if ((LinearLayout) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427488;
      if ((ImageButton) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427490;
      if ((ImageButton) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427491;
      if ((ImageButton) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427497;
      if ((ImageButton) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427505;
      if ((ImageButton) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427508;
      if ((ImageButton) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427539;
      if ((LinearLayout) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427670;
      if ((TextView) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427688;
      if ((ImageButton) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427690;
      if ((TextView) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427692;
      if ((DefaultTimeBar) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      // The last required child is a LinearLayout under an id that the custom controls layout does
      // not check.
      id = 2131428240;
      if ((LinearLayout) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      // Reached only after all thirteen checks; the root must be a FrameLayout or this cast throws
      // ClassCastException.
      return new PreviewPlayerControlsBinding((FrameLayout) view);
    }
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
