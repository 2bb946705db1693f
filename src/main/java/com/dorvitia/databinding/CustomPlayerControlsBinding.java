/*
 * Inflates the custom_player_controls layout, checks that twenty-three children are present and of
 * the expected widget types, and wraps the root FrameLayout in a binding. The short inflate
 * overload calls the long one with no parent. The long one inflates, optionally attaches the view,
 * then runs the checks in a fixed order inside a labelled block. The first absent child stops the
 * checks, and its resource name goes into a NullPointerException, so a caller gets either a
 * binding for a complete layout or an exception naming the absent child. Only the root is kept;
 * the checked children are not stored.
 */
package com.dorvitia.databinding;

import util.MathUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.ui.DefaultTimeBar;
import androidx.mediarouter.app.MediaRouteButton;

import com.dorvitia.R;

public final class CustomPlayerControlsBinding {
  /**
   * The inflated root; the constructor stores it as given, so a binding built directly skips the
   * child checks that inflate performs.
   */
  public final FrameLayout rootView;

  public CustomPlayerControlsBinding(final FrameLayout rootView) {
    this.rootView = rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container.
   */
  public static CustomPlayerControlsBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, since parent.addView is called on it; with
   * false, parent may be null.
   */
  public static CustomPlayerControlsBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is passed as false so the view is added below by addView only when asked; a
    // non-null parent still supplies the layout params.
    final View view = inflater.inflate(R.layout.custom_player_controls, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // The first required child that is missing ends the lookup and is reported below.
    int id;
    // Each check assigns id before the lookup, so after a break id holds exactly the child that
    // was not found; e.g. if the third lookup, 2131427488, returns null, the first two have passed
    // and that id is reported.
    missingId: {
      id = 2131427462;
      // The cast states the expected type: a non-null child of another type throws
      // ClassCastException here instead of reaching the null check.
      if ((LinearLayout) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427485;
      if ((ImageButton) MathUtils.findChildViewById(id, view) == null) {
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

      id = 2131427494;
      if ((ImageButton) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427496;
      // This child is checked as a MediaRouteButton rather than an ImageButton like most of its
      // neighbours.
      if ((MediaRouteButton) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427497;
      if ((ImageButton) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427498;
      if ((ImageButton) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427499;
      if ((ImageButton) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427505;
      if ((ImageButton) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427507;
      if ((ImageButton) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427508;
      if ((ImageButton) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427509;
      if ((ImageButton) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427510;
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

      id = 2131427857;
      if ((ProgressBar) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131428239;
      if ((LinearLayout) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131428278;
      if ((TextView) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeed; the root is cast to FrameLayout, so a
      // layout with a different root type throws ClassCastException here.
      return new CustomPlayerControlsBinding((FrameLayout) view);
    }
    // Converts the numeric id into its resource name so the message names the missing child rather
    // than a raw integer.
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
