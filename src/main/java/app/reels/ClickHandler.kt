/*
 * Routes each click to one action chosen by the integer kind, and casts target to the type that
 * kind expects, so a mismatched pair throws ClassCastException. Kind 0 fires the adapter's tap
 * callback and 1 closes the privacy policy screen. Kind 2 validates the player form and opens the
 * video in a coroutine, 5 clears a field, 6 resets a double-tap state, and any other value toggles
 * password masking.
 */
package app.reels

import android.text.method.PasswordTransformationMethod
import android.view.View
import app.library.PlayerFragment
import inputfield.ClearableField
import inputfield.DoubleTapState
import inputfield.PasswordToggle
import app.util.UrlUtils
import com.dorvitia.R
import com.dorvitia.ui.PrivacyPolicyActivity
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class ClickHandler(
    private val kind: Int,
    private val target: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as ReelsAdapter).onTap.invoke()
            1 -> (target as PrivacyPolicyActivity).finish()
            2 -> {
                val fragment = target as PlayerFragment
                val url = fragment.binding!!.urlInput.text.toString().trim()
                val title = fragment.binding!!.nameInput.text.toString().trim()
                val userAgent = fragment.binding!!.userAgentInput.text.toString().trim()
                // An invalid URL only shows an error on the layout and opens nothing; a valid one
                // clears any earlier error first.
                if (!UrlUtils.isValidUrl(url)) {
                    fragment.binding!!.urlLayout.error = fragment.getString(R.string.error_invalid_url)
                } else {
                    fragment.binding!!.urlLayout.error = null
                    // Without a title the name is derived from the URL
                    val resolvedTitle = if (title.isEmpty()) UrlUtils.titleFromUrl(url) else title
                    // Launched in the view lifecycle's scope, so the open is cancelled if the
                    // fragment's view is destroyed.
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        fragment.openVideo(url, resolvedTitle, userAgent)
                    }
                }
            }
            5 -> {
                val field = target as ClearableField
                val editText = field.editText
                if (editText != null) {
                    editText.text?.clear()
                    field.refreshIconState()
                }
            }
            6 -> (target as DoubleTapState).reset()
            else -> {
                val toggle = target as PasswordToggle
                val editText = toggle.editText
                if (editText != null) {
                    // The cursor position is read before the transformation is swapped so it can
                    // be put back afterwards; a negative value means there is no selection, so
                    // nothing is restored.
                    val selectionEnd = editText.selectionEnd
                    // A PasswordTransformationMethod being present means the text is masked, so
                    // removing it reveals the text; otherwise the shared instance masks it again.
                    if (editText.transformationMethod is PasswordTransformationMethod) {
                        editText.transformationMethod = null
                    } else {
                        editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd)
                    }
                    toggle.refreshIconState()
                }
            }
        }
    }
}
