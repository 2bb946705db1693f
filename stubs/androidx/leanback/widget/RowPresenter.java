// Stand-in for leanback's RowPresenter: presents a row; its ViewHolder names the row.
package androidx.leanback.widget;

import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class RowPresenter extends Presenter {
    public static class ViewHolder extends Presenter.ViewHolder {
        Row row;

        public ViewHolder(android.view.View view) {
            super(view);
        }

        public final Row getRow() {
            return row;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(new LinearLayout(parent.getContext()));
    }

    /**
     * A non-Row item throws ClassCastException here, whereas leanback keeps the item and leaves
     * getRow() null.
     */
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ((ViewHolder) viewHolder).row = (Row) item;
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ((ViewHolder) viewHolder).row = null;
    }
}
