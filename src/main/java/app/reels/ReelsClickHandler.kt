/*
 * One listener class serves five feed buttons, chosen by kind at construction. Each branch acts
 * directly on the activity's views and state.
 */
package app.reels

import android.content.Intent
import android.view.View
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.LinearLayoutManager
import app.startup.StartupTask
import com.dorvitia.R
import com.dorvitia.databinding.SheetReelsEpisodesBinding
import com.dorvitia.reels.ReelsActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

/** The feed's buttons: 0 more (the episodes sheet), 1 like, 2 share, 3 info, 4 follow. */
@UnstableApi
class ReelsClickHandler(private val activity: ReelsActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> showEpisodes()
            1 -> {
                // Sets the selection and never toggles it. The double tap reuses this branch.
                activity.binding.likeButton.isSelected = true
                activity.showFeedbackIcon(R.drawable.ic_like, true)
                activity.showLabel(activity.getString(R.string.reels_liked), true)
            }
            2 -> {
                // Does nothing when the index is outside the list. A blank episode title falls
                // back to reelsTitle in the chooser.
                val episode = activity.items.getOrNull(activity.currentIndex) ?: return
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, episode.url)
                activity.startActivity(Intent.createChooser(send, episode.title.ifBlank { activity.reelsTitle }))
            }
            3 -> activity.binding.infoLayout.visibility = View.GONE
            else -> activity.binding.followButton.isSelected = !activity.binding.followButton.isSelected
        }
    }

    /** The episodes sheet, with the current episode selected; tapping one jumps there. */
    private fun showEpisodes() {
        if (activity.items.isEmpty()) return
        val sheet = SheetReelsEpisodesBinding.inflate(activity.layoutInflater)
        val dialog = BottomSheetDialog(activity)
        sheet.title.text = activity.reelsTitle
        // The position is shown one-based: index 2 of 5 episodes gives 3 and 5.
        sheet.subtitle.text = activity.getString(R.string.reels_position_format, activity.currentIndex + 1, activity.items.size)
        sheet.recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        sheet.recyclerView.adapter = EpisodeAdapter(activity.items, activity.currentIndex) { position ->
            dialog.dismiss()
            // Dismisses the sheet first, then jumps without a smooth scroll.
            activity.binding.reelsPager.setCurrentItem(position, false)
        }
        dialog.setContentView(sheet.root)
        dialog.show()
        // Posted so it runs after show(), on a later pass of the main thread.
        sheet.root.post(StartupTask(5, sheet))
    }
}
