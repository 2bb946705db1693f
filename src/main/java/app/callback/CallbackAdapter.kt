package app.callback

import android.view.View

/** The view whose window the system-bar controllers act on. */
class CallbackAdapter(val view: View)
