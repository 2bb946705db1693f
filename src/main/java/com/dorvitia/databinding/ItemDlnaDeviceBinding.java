/*
 * Inflates the item_dlna_device layout, requires two TextViews to be present and the root to be a
 * LinearLayout, and returns an empty binding. Like the dialog binding, it only validates the
 * layout and exposes no views.
 */
package com.dorvitia.databinding;

import util.MathUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvitia.R;

public final class ItemDlnaDeviceBinding {
  public static ItemDlnaDeviceBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemDlnaDeviceBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View view = inflater.inflate(R.layout.item_dlna_device, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // The first required child that is missing ends the lookup and is reported below.
    int id;
    // If the first TextView is missing, the second is never looked up; the reported id is the
    // first absent one.
    missingId: {
      id = 2131428262;
      if ((TextView) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      id = 2131428263;
      if ((TextView) MathUtils.findChildViewById(id, view) == null) {
        break missingId;
      }

      // The root must be a LinearLayout.
      final LinearLayout root = (LinearLayout) view;
      return new ItemDlnaDeviceBinding();
    }
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
