package app.dlna.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.TrackSelectionView
import com.google.android.material.tabs.TabLayout
import com.dorvitia.R
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Dialog for selecting which tracks (video / audio / text) to render, tab-organized per type.
 *
 * [player] and [trackSelector] must be set before the dialog is created; otherwise it
 * dismisses itself. The tabs and the embedded [TrackSelectionView] are seeded from the
 * player's current track groups and the selector's overrides; the dialog button applies the
 * collected overrides to the track selector.
 */
@UnstableApi
class TrackSelectionDialog : AppCompatDialogFragment() {

    /**
     * player and trackSelector must both be assigned before onCreateDialog runs, or the dialog
     * dismisses itself there.
     */
    var player: Player? = null
    var trackSelector: DefaultTrackSelector? = null
    var tabLayout: TabLayout? = null
    var trackSelectionView: TrackSelectionView? = null

    /** Track groups belonging to each tab, keyed by tab index (video / audio / text). */
    val groupsByTab = LinkedHashMap<Int, List<Tracks.Group>>()

    /** Selection overrides: the selector's overrides at creation plus the user's changes. */
    var overrides: LinkedHashMap<TrackGroup, TrackSelectionOverride> = LinkedHashMap()

    /** Whether the user turned each track type off, for the types changed in the dialog. */
    val disabledTypes = LinkedHashMap<Int, Boolean>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val dialogBuilder = AlertDialog.Builder(context)
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.dlna_track_selection_dialog, null)
        tabLayout = dialogView.findViewById(R.id.tab_temp)
        trackSelectionView = dialogView.findViewById(R.id.layout_temp)

        // Dialog title.
        dialogBuilder.setTitle(context.getText(R.string.confirm_selection))
        dialogBuilder.setView(dialogView).setPositiveButton(android.R.string.ok, ClearOverridesListener(this))
            .setNegativeButton(android.R.string.cancel, null)

        val dialog = dialogBuilder.create()
        val player = player
        val trackSelector = trackSelector
        if (player != null && trackSelector != null) {
            val tracks = player.currentTracks
            // Snapshot the overrides in effect before we swap the view in.
            overrides = LinkedHashMap(trackSelector.parameters.overrides)
            trackSelectionView?.apply {
                // Lets the user turn a type off; only one group's override at a time, with
                // adaptive selections allowed.
                setShowDisableOption(true)
                setAllowMultipleOverrides(false)
                setAllowAdaptiveSelections(true)
            }

            val videoGroups = ArrayList<Tracks.Group>()
            val audioGroups = ArrayList<Tracks.Group>()
            val textGroups = ArrayList<Tracks.Group>()
            // Groups of any other track type are ignored and get no tab.
            for (group in tracks.groups) {
                when (group.type) {
                    C.TRACK_TYPE_VIDEO -> videoGroups.add(group)
                    C.TRACK_TYPE_AUDIO -> audioGroups.add(group)
                    C.TRACK_TYPE_TEXT -> textGroups.add(group)
                }
            }

            // Seed the embedded view with the first non-empty category and create
            // its tab; additional tabs are appended in a fixed order below.
            var selectedGroup: MutableList<Tracks.Group>? = null
            // Keys follow the order tabs are added: video, audio, text, skipping empty types. With
            // no video, audio is 0 and text is 1.
            var currentTab = 0
            if (videoGroups.isNotEmpty()) {
                tabLayout?.let { tabLay ->
                    val tab = tabLay.newTab()
                    tab.setText(getString(R.string.video_tab_text))
                    tabLay.addTab(tab, tabLay.tabCount == 0)
                }
                groupsByTab[currentTab++] = videoGroups
                // selectedGroup ends up as the first non-empty category.
                if (selectedGroup == null) {
                    selectedGroup = videoGroups
                }
            }
            if (audioGroups.isNotEmpty()) {
                tabLayout?.let { tabLay ->
                    val tab = tabLay.newTab()
                    tab.setText(getString(R.string.audio_tab_text))
                    tabLay.addTab(tab, tabLay.tabCount == 0)
                }
                groupsByTab[currentTab++] = audioGroups
                if (selectedGroup == null) {
                    selectedGroup = audioGroups
                }
            }
            if (textGroups.isNotEmpty()) {
                tabLayout?.let { tabLay ->
                    val tab = tabLay.newTab()
                    tab.setText(getString(R.string.text_tab_text))
                    tabLay.addTab(tab, tabLay.tabCount == 0)
                }
                groupsByTab[currentTab++] = textGroups
                if (selectedGroup == null) {
                    selectedGroup = textGroups
                }
            }

            // With only a single category the tab strip is noise; hide it.
            if ((tabLayout?.tabCount ?: 0) <= 1) {
                tabLayout?.visibility = View.GONE
            }

            // Show the initially selected category (if any) inside the view.
            selectedGroup?.let { group ->
                trackSelectionView?.init(group, false, overrides, null,
                    OverridesChangeListener(this@TrackSelectionDialog))
            }

            // Selecting a different category tab swaps the embedded view to that
            // category's track groups.
            tabLayout?.let { tabLay ->
                tabLay.addOnTabSelectedListener(TabSelectionListener(this@TrackSelectionDialog))
            }
            return dialog
        }
        // Without a player or selector the dialog dismisses itself, but a Dialog must still be
        // returned.
        dismiss()
        return dialog
    }
}
