// Stand-in for library-internal code that the first commit names inputfield.PasswordToggle; only the members its callers use.
// Evidently Material's PasswordToggleEndIconDelegate: the show-password end icon of a text field.
package inputfield;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

public class PasswordToggle {
    /** Null while no edit text is attached. */
    public final EditText editText;
    private final View endIcon;

    public PasswordToggle(EditText editText, View endIcon) {
        this.editText = editText;
        this.endIcon = endIcon;
    }

    /** The icon is activated while the password shows as plain text. */
    public void refreshIconState() {
        endIcon.setActivated(editText != null
                && !(editText.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
