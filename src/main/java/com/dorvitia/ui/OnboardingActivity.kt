/*
 * Gates the first launch. When the onboarding_complete flag in qvix_prefs is already true, it
 * forwards straight to MainActivity and finishes. Otherwise it shows the onboarding layout, whose
 * start button gets a listener holding those same preferences.
 */
package com.dorvitia.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.media3.common.util.UnstableApi

import app.main.OnboardingStartListener

import com.dorvitia.databinding.ActivityOnboardingBinding

import androidx.appcompat.app.AppCompatActivity

@UnstableApi
class OnboardingActivity : AppCompatActivity() {

    lateinit var binding: ActivityOnboardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ── Skip if already seen ──

        val prefs = getSharedPreferences("qvix_prefs", MODE_PRIVATE)
        // Returning here skips inflation, so binding stays uninitialized on this path.
        if (prefs.getBoolean("onboarding_complete", false)) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }

        // ── Layout ──

        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        // Force left-to-right layout regardless of the device locale.
        binding.rootView.layoutDirection = View.LAYOUT_DIRECTION_LTR

        // ── "Start" button ──

        binding.startButton.setOnClickListener(OnboardingStartListener(prefs, this, 0))
    }
}
