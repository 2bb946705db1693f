package app.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.library.FavoritesFragment
import app.library.HistoryFragment
import app.library.PlayerFragment

/** The main screen's pages: the link form, the history and the favourites. */
class MainPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> PlayerFragment()
        1 -> HistoryFragment()
        else -> FavoritesFragment()
    }
}
