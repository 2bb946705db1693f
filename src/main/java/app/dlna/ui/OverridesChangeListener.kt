package app.dlna.ui

import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.TrackSelectionView

/**
 * Records the user's selection changes in [TrackSelectionDialog.overrides] and
 * [TrackSelectionDialog.disabledTypes] for later application.
 */
@UnstableApi
class OverridesChangeListener(
    val owner: TrackSelectionDialog
) : TrackSelectionView.TrackSelectionListener {
    override fun onTrackSelectionChanged(
        isDisabled: Boolean, overrides: Map<TrackGroup, TrackSelectionOverride>
    ) {
        // The view reports the whole selection of the type its tab shows, so that type's earlier
        // entries go first; entries of other tabs' types survive tab switches.
        val type = owner.groupsByTab[owner.tabLayout?.selectedTabPosition ?: 0]?.firstOrNull()?.type
        owner.overrides.keys.removeAll { it.type == type }
        owner.overrides.putAll(overrides)
        if (type != null) owner.disabledTypes[type] = isDisabled
    }
}
