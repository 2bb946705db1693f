/*
 * Inflates the fragment_player layout and wraps its ScrollView root together with a
 * MaterialButton, three TextInputEditText fields and one TextInputLayout. Seven children are
 * checked in order: the button, the three edit fields, then three TextInputLayouts, of which only
 * the middle one, 2131428224, is kept as urlLayout. The first missing child stops the sequence and
 * is named in a NullPointerException; otherwise every stored field is non-null.
 */
package com.dorvitia.databinding;

import util.MathUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dorvitia.R;

public final class FragmentPlayerBinding {
  public final ScrollView rootView;

  public final MaterialButton button;

  public final TextInputEditText urlInput;

  public final TextInputEditText nameInput;

  public final TextInputEditText userAgentInput;

  public final TextInputLayout urlLayout;

  /**
   * Takes the views without checking them, so a binding built here can hold nulls that inflate
   * would have rejected.
   */
  public FragmentPlayerBinding(final ScrollView rootView,
      final MaterialButton button, final TextInputEditText urlInput,
      final TextInputEditText nameInput, final TextInputEditText userAgentInput,
      final TextInputLayout urlLayout) {
    this.rootView = rootView;
    this.button = button;
    this.urlInput = urlInput;
    this.nameInput = nameInput;
    this.userAgentInput = userAgentInput;
    this.urlLayout = urlLayout;
  }

  public static FragmentPlayerBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPlayerBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View view = inflater.inflate(R.layout.fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // The first required child that is missing ends the lookup and is reported below.
    int id;
    // Assigning id before each lookup leaves the failed one in id on break; e.g. if the fifth
    // lookup, 2131428223, returns null, the button and all three edit fields have already passed.
    missingId: {
      id = 2131427506;
      final MaterialButton button = (MaterialButton) MathUtils.findChildViewById(id, view);
      if (button == null) {
        break missingId;
      }

      id = 2131427654;
      final TextInputEditText urlInput = (TextInputEditText) MathUtils.findChildViewById(id, view);
      if (urlInput == null) {
        break missingId;
      }

      id = 2131427655;
      final TextInputEditText nameInput = (TextInputEditText) MathUtils.findChildViewById(id, view);
      if (nameInput == null) {
        break missingId;
      }

      id = 2131427656;
      final TextInputEditText userAgentInput =
          (TextInputEditText) MathUtils.findChildViewById(id, view);
      if (userAgentInput == null) {
        break missingId;
      }

      // This TextInputLayout is required but not stored, so its absence still stops inflation.
      id = 2131428223;
      if ((TextInputLayout) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131428224;
      final TextInputLayout urlLayout = (TextInputLayout) MathUtils.findChildViewById(id, view);
      if (urlLayout == null) {
        break missingId;
      }

      // The last TextInputLayout is treated the same way: checked, then dropped.
      id = 2131428225;
      if ((TextInputLayout) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      // The root is cast to ScrollView; any other root type throws ClassCastException.
      return new FragmentPlayerBinding((ScrollView) view, button, urlInput, nameInput,
          userAgentInput, urlLayout);
    }
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
