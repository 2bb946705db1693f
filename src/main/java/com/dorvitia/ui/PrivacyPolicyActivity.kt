/*
 * Shows the privacy policy as an HTML page held in a string, rendered in a WebView under a toolbar
 * with an up arrow. onCreate inflates the layout, wires the toolbar's navigation click to
 * ClickHandler, configures the WebView and then loads the page straight from that string. The
 * WebView and the page body share one dark background color.
 */
package com.dorvitia.ui

import app.reels.ClickHandler

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient

import com.dorvitia.R
import com.dorvitia.databinding.ActivityPrivacyPolicyBinding

import androidx.appcompat.app.AppCompatActivity

class PrivacyPolicyActivity : AppCompatActivity() {
    
    /**
     * Assigned in onCreate before any view is touched.
     */
    lateinit var binding: ActivityPrivacyPolicyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = ActivityPrivacyPolicyBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        
        // Force left-to-right layout regardless of the device locale.
        binding.rootView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
        
        // Setup toolbar
        setSupportActionBar(binding.toolbar)
        // Shows the up arrow; its tap goes to the navigation listener set below, not to
        // onOptionsItemSelected.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.privacy_title))
        
        // Set after setSupportActionBar, which installs its own navigation listener, so this one
        // replaces it.
        binding.toolbar.setNavigationOnClickListener(ClickHandler(1, this))
        
        // WebView setup — renders the bundled policy HTML
        binding.webView.webViewClient = WebViewClient()
        // The plain WebViewClient set just above makes tapped links load inside this WebView
        // instead of being handed to another app.
        binding.webView.settings.apply {
            // Scripts stay off; the embedded page uses only markup and CSS, so it renders fully
            // without them.
            javaScriptEnabled = false
            domStorageEnabled = true
            // With useWideViewPort, the page's viewport meta tag (width=device-width) sets the
            // layout width, and overview mode fits that width to the screen on first load.
            loadWithOverviewMode = true
            useWideViewPort = true
            // Pinch zoom and the on-screen zoom buttons both stay off.
            builtInZoomControls = false
            displayZoomControls = false
        }
        // Same hex as the body background in the embedded style, so the view shows no contrasting
        // flash before the page draws.
        binding.webView.setBackgroundColor(Color.parseColor("#0F172A"))
        
        // Unlike plain loadData, loadDataWithBaseURL gives the page the origin of the base
        // argument, and relative references would resolve against it. The null last argument
        // leaves no history URL. Declaring text/html with UTF-8 lets the escaped non-ASCII symbols
        // in the headings render. The inline stylesheet styles headings, lists, a small date line
        // and two callout boxes, .important and .disclaimer, each with its own colored left
        // border.
        binding.webView.loadDataWithBaseURL(
            "https://videoplayer.example",
            "<!DOCTYPE html>\n<html>\n<head>\n    <meta charset=\"UTF-8\">\n    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n    <style>\n        * { margin: 0; padding: 0; box-sizing: border-box; }\n        body {\n            font-family: -apple-system, BlinkMacSystemFont, 'Segoe UI', Roboto, sans-serif;\n            padding: 16px;\n            background-color: #0F172A;\n            color: #F8FAFC;\n            line-height: 1.6;\n            font-size: 14px;\n        }\n        h1 { color: #6366F1; font-size: 22px; margin-bottom: 8px; }\n        h2 { color: #818CF8; font-size: 16px; margin-top: 16px; margin-bottom: 8px; }\n        p { color: #94A3B8; margin-bottom: 12px; }\n        ul { color: #94A3B8; padding-left: 20px; margin-bottom: 12px; }\n        li { margin-bottom: 6px; }\n        .date { color: #64748B; font-size: 12px; margin-bottom: 16px; }\n        .disclaimer { \n            background-color: #1E293B; \n            border-left: 4px solid #F59E0B;\n            padding: 12px;\n            margin: 16px 0;\n            border-radius: 4px;\n        }\n        .disclaimer h2 { color: #F59E0B; margin-top: 0; }\n        .important {\n            background-color: #1E293B;\n            border-left: 4px solid #22C55E;\n            padding: 12px;\n            margin: 16px 0;\n            border-radius: 4px;\n        }\n        .important h2 { color: #22C55E; margin-top: 0; }\n        a { color: #818CF8; }\n    </style>\n</head>\n<body>\n    <h1>Privacy Policy</h1>\n    <p class=\"date\">Last updated: February 2026</p>\n    \n    <h2>About Qvix</h2>\n    <p>Qvix is a video player application that allows you to play videos from URLs. We respect your privacy and are committed to protecting your personal data.</p>\n    \n    <div class=\"important\">\n        <h2>\u2705 Your Personal Data Stays Private</h2>\n        <p><strong>Qvix does NOT collect personal information about you.</strong> This application:</p>\n        <ul>\n            <li>Does NOT collect your name, email or phone number</li>\n            <li>Does NOT require an account or login</li>\n            <li>Does NOT access your contacts, photos or files outside the app</li>\n            <li>Does NOT share your video URLs or watch history with anyone</li>\n        </ul>\n        <p>Your video URLs, playback history, favorites and settings are stored <strong>only on your device</strong> and never leave it.</p>\n    </div>\n    \n    <div class=\"disclaimer\">\n        <h2>\u26a0\ufe0f Content Disclaimer</h2>\n        <p><strong>IMPORTANT:</strong> Qvix is a media player application only, similar to VLC Media Player, MX Player, and other media players. This application:</p>\n        <ul>\n            <li>Does NOT host, store, or provide any video content</li>\n            <li>Does NOT control or manage any external content sources</li>\n            <li>Is NOT responsible for any content accessed through URLs provided by users</li>\n            <li>Does NOT endorse or verify any third-party content</li>\n        </ul>\n        <p>The application simply plays media from URLs that users manually input. Users are solely responsible for ensuring they have the legal right to access and view any content they choose to play through this application.</p>\n        <p>We do not encourage, promote, or condone the use of this application for accessing copyrighted, illegal, or inappropriate content. Any misuse of this application is the sole responsibility of the user.</p>\n    </div>\n    \n    <h2>Data Stored On Your Device</h2>\n    <p>The following information is saved <strong>only on your device</strong>:</p>\n    <ul>\n        <li>Video URLs you add to the app</li>\n        <li>Playback position so you can resume where you left off</li>\n        <li>Favorites and history</li>\n        <li>Your app settings and preferences</li>\n    </ul>\n    <p>None of this is uploaded to our servers.</p>\n    \n    <h2>Anonymous Diagnostics &amp; Crash Reports</h2>\n    <p>To keep the app stable and improve future versions, Qvix uses <strong>Google Firebase Analytics and Crashlytics</strong>. These services collect <em>anonymous, aggregated</em> data such as:</p>\n    <ul>\n        <li>App open events and approximate session length</li>\n        <li>Device model, OS version and language</li>\n        <li>Crash reports if the app stops unexpectedly</li>\n    </ul>\n    <p>These reports do not contain any personally identifying information and cannot be linked back to you.</p>\n    \n    <h2>Advertising</h2>\n    <p>We use <strong>Google AdMob</strong> to display banner and interstitial advertisements. AdMob may access your device's Advertising ID to deliver ads (you can reset or limit this from your Android settings). Ads are <strong>non-personalized</strong> by default. See the <a href=\"https://policies.google.com/privacy\">Google Privacy Policy</a> for details on data handled by Google.</p>\n    \n    <h2>Google Cast</h2>\n    <p>The app supports Google Cast (Chromecast) for streaming to compatible devices on your local network. This feature only uses network information locally and does not share any data externally.</p>\n    \n    <h2>Data Deletion</h2>\n    <p>Since all data is stored locally on your device, you can delete all app data by:</p>\n    <ul>\n        <li>Going to Settings \u2192 Apps \u2192 Qvix \u2192 Clear Data</li>\n        <li>Or simply uninstalling the app</li>\n    </ul>\n    \n    <h2>Children's Privacy</h2>\n    <p>This app is not directed to children under 13. We do not knowingly collect personal information from children under 13 years of age.</p>\n    \n    <h2>User Responsibility</h2>\n    <p>By using this application, you acknowledge and agree that:</p>\n    <ul>\n        <li>You are responsible for all content you access through this app</li>\n        <li>You will not use this app to access illegal or unauthorized content</li>\n        <li>You will comply with all applicable laws and regulations</li>\n    </ul>\n    \n    <h2>Changes to This Policy</h2>\n    <p>We may update this Privacy Policy from time to time. We will notify you of any changes by updating the \"Last updated\" date.</p>\n    \n    <h2>Contact Us</h2>\n    <p>If you have any questions about this Privacy Policy, please contact us at:</p>\n    <p><strong>Email:</strong> support@videoplayer.example</p>\n</body>\n</html>",
            "text/html",
            "UTF-8",
            null,
        )
    }
}
