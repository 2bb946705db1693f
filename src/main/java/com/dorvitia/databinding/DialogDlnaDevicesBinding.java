/*
 * Inflates the dialog_dlna_devices layout and checks for four required children, two
 * MaterialButtons, a RecyclerView and a TextView, before returning a binding that holds no views.
 * A missing child ends the checks and raises a NullPointerException naming it.
 */
package com.dorvitia.databinding;

import util.MathUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.dorvitia.R;

/**
 * Has no fields, so callers get no view references from it; a successful inflate only shows that
 * the layout's children and root type are as expected.
 */
public final class DialogDlnaDevicesBinding {
  public static DialogDlnaDevicesBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent.
   */
  public static DialogDlnaDevicesBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View view = inflater.inflate(R.layout.dialog_dlna_devices, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // The first required child that is missing ends the lookup and is reported below.
    int id;
    missingId: {
      id = 2131427486;
      if ((MaterialButton) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131427502;
      if ((MaterialButton) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131428083;
      if ((RecyclerView) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131428268;
      if ((TextView) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      // The root must be a LinearLayout.
      final LinearLayout root = (LinearLayout) view;
      // The root cast just above throws ClassCastException if the layout root is not a
      // LinearLayout, so reaching here means every check passed.
      return new DialogDlnaDevicesBinding();
    }
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
