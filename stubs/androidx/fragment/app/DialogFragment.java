// Stand-in for androidx.fragment's DialogFragment: a fragment that shows the Dialog made by
// onCreateDialog while it is started, and is removed when the dialog is dismissed.
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;

public class DialogFragment extends Fragment {
    private Dialog dialog;
    private boolean dismissed;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext());
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        manager.beginTransaction().add(this, tag).commit();
    }

    public void dismiss() {
        if (dismissed) return;
        dismissed = true;
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (fragmentManager != null && state >= CREATED) fragmentManager.removeFragment(this);
    }

    @Override
    void moveUpTo(int target, android.view.ViewGroup container) {
        super.moveUpTo(Math.min(target, CREATED), container);
        if (target > CREATED && !dismissed && dialog == null) {
            dialog = onCreateDialog(null);
            if (dismissed) return;
            dialog.setOnDismissListener(d -> dismiss());
        }
        super.moveUpTo(target, container);
        if (state >= STARTED && dialog != null && !dismissed && !dialog.isShowing()) dialog.show();
    }

    @Override
    void moveDownTo(int target) {
        // On stop the dialog is dismissed, with its listener detached so the fragment stays;
        // androidx only hides it then, dismissing it when the view is destroyed.
        if (target < STARTED && dialog != null && dialog.isShowing()) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        super.moveDownTo(target);
    }
}
