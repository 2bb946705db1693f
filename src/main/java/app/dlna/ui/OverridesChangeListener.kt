package app.dlna.ui

import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.TrackSelectionView

/** Records the user's selection changes in [TrackSelectionDialog.overrides] for later application. */
@UnstableApi
class OverridesChangeListener(
    val owner: TrackSelectionDialog
) : TrackSelectionView.TrackSelectionListener {
    override fun onTrackSelectionChanged(
        isDisabled: Boolean, overrides: Map<TrackGroup, TrackSelectionOverride>
    ) {
        // putAll keeps entries for groups shown in other tabs, so earlier changes survive tab
        // switches.
        owner.overrides.putAll(overrides)
    }
}
