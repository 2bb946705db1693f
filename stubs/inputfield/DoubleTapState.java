// Stand-in for library-internal code that the first commit names inputfield.DoubleTapState; only the members its callers use.
// Evidently Material's DropdownMenuEndIconDelegate: the exposed-dropdown end icon, whose second
// tap within the tap window shows or dismisses the dropdown.
package inputfield;

import android.view.View;
import android.widget.AutoCompleteTextView;

public class DoubleTapState {
    public final AutoCompleteTextView autoCompleteView;
    private final View endIcon;
    /** Whether the dropdown is showing, as this state last set or read it. */
    public boolean popupShowing;
    /** Wall-clock time of the last tap, 0 when none. */
    public long lastTapTime;
    /** True while a tap waits for its second within the window. */
    public boolean pending;

    public DoubleTapState(AutoCompleteTextView autoCompleteView, View endIcon) {
        this.autoCompleteView = autoCompleteView;
        this.endIcon = endIcon;
    }

    /** The icon is checked (activated) while the dropdown shows. */
    public void updateIconState(boolean checked) {
        endIcon.setActivated(checked);
    }

    /** A second tap (pending) toggles the dropdown; a first tap changes nothing. */
    public void handleTap() {
        if (!pending) return;
        popupShowing = !popupShowing;
        updateIconState(popupShowing);
        if (popupShowing) {
            autoCompleteView.requestFocus();
            autoCompleteView.showDropDown();
        } else {
            autoCompleteView.dismissDropDown();
        }
    }

    public void reset() {
        pending = false;
        lastTapTime = 0L;
    }
}
