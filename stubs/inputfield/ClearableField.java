// Stand-in for library-internal code that the first commit names inputfield.ClearableField; only the members its callers use.
// Evidently Material's ClearTextEndIconDelegate: the clear-text end icon of a text field.
package inputfield;

import android.view.View;
import android.widget.EditText;

public class ClearableField {
    /** Null while no edit text is attached. */
    public final EditText editText;
    private final View endIcon;

    public ClearableField(EditText editText, View endIcon) {
        this.editText = editText;
        this.endIcon = endIcon;
    }

    /** Shows the clear icon while the focused field holds text. */
    public void refreshIconState() {
        updateIconState(editText != null && editText.hasFocus() && editText.length() > 0);
    }

    public void updateIconState(boolean visible) {
        endIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
