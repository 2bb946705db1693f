/*
 * Applies a subtitle choice from a dialog to a DefaultTrackSelector. Row 0 turns text tracks off.
 * Each later row maps onto trackInfos, whose TrackInfo entries point into trackGroups by group
 * index and track index. The dialog is dismissed after either choice.
 */
package app.player;

public final class TrackChoiceClickListener implements android.content.DialogInterface.OnClickListener {

    public final androidx.media3.exoplayer.trackselection.DefaultTrackSelector trackSelector;
    /**
     * Raw lists: the elements must be TrackInfo and Tracks.Group, or the casts in onClick throw
     * ClassCastException.
     */
    public final java.util.ArrayList trackInfos;
    public final java.util.ArrayList trackGroups;

    public TrackChoiceClickListener(
            androidx.media3.exoplayer.trackselection.DefaultTrackSelector trackSelector,
            java.util.ArrayList trackInfos,
            java.util.ArrayList trackGroups
    ) {
        this.trackSelector = trackSelector;
        this.trackInfos = trackInfos;
        this.trackGroups = trackGroups;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        androidx.media3.exoplayer.trackselection.DefaultTrackSelector selector = trackSelector;
        if (which == 0) {
            androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters.Builder parameters = selector.buildUponParameters();
            // Only disables the text type; any existing text overrides stay in the parameters.
            androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters.Builder updatedParameters = parameters.setTrackTypeDisabled(androidx.media3.common.C.TRACK_TYPE_TEXT, true);
            selector.setParameters(updatedParameters);
        } else {
            // Rows are offset by one for the off entry. For example, which 2 reads
            // trackInfos.get(1); if that is TrackInfo(3, 0), the override selects track 0 of
            // trackGroups.get(3).
            TrackInfo selectedTrackInfo = (TrackInfo) trackInfos.get(which - 1);
            int groupIndex = selectedTrackInfo.groupIndex;
            androidx.media3.common.Tracks.Group trackGroup = (androidx.media3.common.Tracks.Group) trackGroups.get(groupIndex);
            androidx.media3.common.TrackSelectionOverride override = new androidx.media3.common.TrackSelectionOverride(
                    trackGroup.getMediaTrackGroup(),
                    kotlin.collections.CollectionsKt.listOf(Integer.valueOf(selectedTrackInfo.trackIndex))
            );
            androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters.Builder parameters = selector.buildUponParameters();
            androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters.Builder updatedParameters = parameters.setTrackTypeDisabled(androidx.media3.common.C.TRACK_TYPE_TEXT, false);
            // Clearing earlier text overrides first leaves the new one as the only text override.
            // Text is also re-enabled in case row 0 had disabled it.
            androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters.Builder finalParameters = updatedParameters.clearOverridesOfType(androidx.media3.common.C.TRACK_TYPE_TEXT);
            selector.setParameters(finalParameters.addOverride(override));
        }
        dialog.dismiss();
    }
}
