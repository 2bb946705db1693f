package app.browse

import android.view.View

/** The browse fragment's search affordance. There is no search screen, so a click does nothing. */
class SearchClickListener : View.OnClickListener {
    override fun onClick(view: View) {}
}
