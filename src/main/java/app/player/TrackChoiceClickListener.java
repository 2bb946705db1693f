package app.player;

/**
 * Row 0 of the dialog turns subtitles off. Row n selects trackInfos[n - 1], whose groupIndex
 * points into trackGroups.
 */
public final class TrackChoiceClickListener implements android.content.DialogInterface.OnClickListener {

    public final androidx.media3.exoplayer.trackselection.DefaultTrackSelector trackSelector;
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
    public final void onClick(android.content.DialogInterface dialog, int 選択のインデックス) {
        int stability = com.dorvitia.player.VideoPlayerActivity.stability;
        androidx.media3.exoplayer.trackselection.DefaultTrackSelector selector = trackSelector;
        if (選択のインデックス == 0) {
            androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters.Builder parameters = selector.buildUponParameters();
            // Track type 3 is C.TRACK_TYPE_TEXT.
            androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters.Builder updatedParameters = parameters.setTrackTypeDisabled(3, true);
            selector.setParameters(updatedParameters);
        } else {
            // The index is shifted by one for the leading "off" row, so trackInfos must be in
            // dialog row order.
            TrackInfo selectedTrackInfo = (TrackInfo) trackInfos.get(選択のインデックス - 1);
            int groupIndex = selectedTrackInfo.groupIndex;
            // trackInfos and trackGroups must come from the same Tracks snapshot, or groupIndex
            // may point at a different group.
            androidx.media3.common.Tracks.Group trackGroup = (androidx.media3.common.Tracks.Group) trackGroups.get(groupIndex);
            androidx.media3.common.TrackSelectionOverride override = new androidx.media3.common.TrackSelectionOverride(
                    trackGroup.getMediaTrackGroup(),
                    kotlin.collections.CollectionsKt.listOf(Integer.valueOf(selectedTrackInfo.trackIndex))
            );
            androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters.Builder parameters2 = selector.buildUponParameters();
            // Re-enabling the text type is required, or the override would have no effect after
            // "off" was chosen.
            androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters.Builder updatedParameters2 = parameters2.setTrackTypeDisabled(3, false);
            // Clearing earlier text overrides first leaves the new track as the only one forced.
            androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters.Builder finalParameters = updatedParameters2.clearOverridesOfType(3);
            selector.setParameters(finalParameters.addOverride(override));
        }
        dialog.dismiss();
    }
}
