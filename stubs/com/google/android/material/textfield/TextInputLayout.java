// Stand-in for Material's TextInputLayout: a vertical layout around its EditText that shows its
// hint on the EditText and the error text below it while one is set.
package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The hint stays on the EditText in this stub, with no floating label as in Material's layout.
 */
public class TextInputLayout extends LinearLayout {
    private final TextView errorView;
    private final CharSequence hint;
    private CharSequence error;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint});
        hint = a.getText(0);
        a.recycle();
        errorView = new TextView(context);
        errorView.setTextColor(0xFFEF4444);
        errorView.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        EditText editText = getEditText();
        if (editText != null && hint != null) editText.setHint(hint);
        addView(errorView);
    }

    public EditText getEditText() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) return (EditText) getChildAt(i);
        }
        return null;
    }

    public void setError(CharSequence error) {
        this.error = error;
        errorView.setText(error);
        // An empty error still shows the blank error view in this stub; Material's layout hides
        // it, as it does for null.
        errorView.setVisibility(error == null ? View.GONE : View.VISIBLE);
    }

    public CharSequence getError() {
        return error;
    }
}
