/*
 * Inflates the TV layout, places a new VideoBrowseFragment in its left container and keeps a
 * reference to it, then registers a back-press handler for this activity.
 */
package com.dorvitia.tv

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.util.UnstableApi
import app.browse.VideoBrowseFragment
import app.player.BackPressCallback
import com.dorvitia.databinding.ActivityTvMainBinding

/** The TV launcher screen: the browse fragment with the recent and saved videos. */
@UnstableApi
class TvMainActivity : FragmentActivity() {
    lateinit var binding: ActivityTvMainBinding
    @JvmField var browseFragment: VideoBrowseFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTvMainBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        val fragment = VideoBrowseFragment()
        browseFragment = fragment
        // commitNow runs the transaction at once, so the fragment is attached before onCreate
        // returns.
        supportFragmentManager.beginTransaction().replace(binding.leftContainer.id, fragment).commitNow()
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 1))
    }
}
