/*
 * Each ViewPager2 callback forwards unchanged to a short-named open method with an empty default,
 * so subclasses override only the events they need.
 */
package app.pager

import androidx.viewpager2.widget.ViewPager2

/** ViewPager2's page callback under the shorter names CallbackDispatcher overrides. */
abstract class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
    /**
     * The default does nothing. ViewPager2 passes its scroll-state constant here.
     */
    open fun onScrollStateChanged(state: Int) {}

    open fun onScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    open fun onSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) = onScrollStateChanged(state)

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
        onScrolled(position, positionOffset, positionOffsetPixels)

    override fun onPageSelected(position: Int) = onSelected(position)
}
