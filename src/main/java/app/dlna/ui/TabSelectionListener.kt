package app.dlna.ui

import com.google.android.material.tabs.TabLayout

/**
 * Swaps the embedded track selection view to show the track groups belonging to whichever
 * category tab was just selected.
 */
class TabSelectionListener(
    val owner: TrackSelectionDialog
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // A tab without an entry leaves the view unchanged; the shared overrides carry edits
        // across tabs.
        owner.groupsByTab[tab.position]?.let { group ->
            owner.trackSelectionView?.init(group, false, owner.overrides, null,
                OverridesChangeListener(owner))
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
