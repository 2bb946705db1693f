package app.main

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import com.dorvitia.ui.MainActivity

/** The onboarding Start button: records that onboarding is done and moves on to the main screen. */
class OnboardingStartListener(
    private val prefs: SharedPreferences,
    private val activity: Activity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        prefs.edit().putBoolean("onboarding_complete", true).apply()
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
    }
}
