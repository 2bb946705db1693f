package app.dlna.ui

import w2.c_2
import w2.f_2

/**
 * Swaps the embedded track selection view to show the track groups belonging to whichever
 * category tab was just selected.
 */
class TabSelectionListener(
    val owner: TrackSelectionDialog
) : c_2 {
    override fun a(tab: f_2) {
        // A tab without an entry leaves the view unchanged; the shared overrides carry edits
        // across tabs.
        owner.groupsByTab[tab.b]?.let { group ->
            owner.trackSelectionView?.init(group, false, owner.overrides, null,
                OverridesChangeListener(owner))
        }
    }

    override fun b(tab: f_2) {
    }

    override fun c(tab: f_2) {
    }
}
