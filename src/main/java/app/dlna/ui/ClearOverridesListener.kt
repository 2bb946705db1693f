package app.dlna.ui

import android.content.DialogInterface

/**
 * Replaces the track selector's overrides with the ones collected in the dialog, applies the
 * track types turned off or on there, then dismisses the dialog.
 */
class ClearOverridesListener(
    val dialog: TrackSelectionDialog
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // With no track selector, only the dialog is dismissed.
        dialog.trackSelector?.let { ts ->
            val builder = ts.parameters.buildUpon().clearOverrides()
            // The builder starts from cleared overrides, so the dialog's map becomes the complete
            // set.
            for (entry in dialog.overrides.entries) {
                builder.addOverride(entry.value)
            }
            for ((type, disabled) in dialog.disabledTypes) {
                builder.setTrackTypeDisabled(type, disabled)
            }
            ts.parameters = builder.build()
        }
        dialog.dismiss()
    }
}
