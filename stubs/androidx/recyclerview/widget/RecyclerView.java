// Stand-in for androidx.recyclerview's RecyclerView: creates a ViewHolder per item through its
// Adapter, binds it and shows its view (all items in a list; only the current page when it serves
// a ViewPager2), rebinding when the adapter reports changes and calling the adapter's attach and
// detach callbacks as item views come and go.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    public static final int NO_POSITION = -1;
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final ArrayList<ViewHolder> shown = new ArrayList<>();
    /** -1 shows every item; otherwise only that position (the ViewPager2 page). */
    int singlePosition = -1;
    boolean pagerMode;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            relayout();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(observer);
            clearShown();
        }
        this.adapter = adapter;
        if (adapter != null) adapter.observers.add(observer);
        relayout();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager instanceof LinearLayoutManager) {
            setOrientation(((LinearLayoutManager) layoutManager).getOrientation());
        }
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setHasFixedSize(boolean hasFixedSize) {}

    /**
     * Does nothing in list mode, since every item is laid out at once in this LinearLayout, which
     * cannot scroll, unlike the library, which scrolls the position into view.
     */
    public void scrollToPosition(int position) {
        if (pagerMode) showPage(position);
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        for (ViewHolder holder : shown) {
            if (holder.position == position) return holder;
        }
        return null;
    }

    /** Shows only the given position, as a ViewPager2 page. */
    protected void showPage(int position) {
        pagerMode = true;
        singlePosition = position;
        relayout();
    }

    private void clearShown() {
        for (ViewHolder holder : new ArrayList<>(shown)) {
            removeView(holder.itemView);
            if (adapter != null) adapter.onViewDetachedFromWindow(holder);
            holder.position = NO_POSITION;
        }
        shown.clear();
    }

    @SuppressWarnings("unchecked")
    void relayout() {
        if (adapter == null) {
            clearShown();
            return;
        }
        int count = adapter.getItemCount();
        List<Integer> positions = new ArrayList<>();
        if (pagerMode) {
            if (singlePosition >= 0 && singlePosition < count) positions.add(singlePosition);
        } else {
            for (int i = 0; i < count; i++) positions.add(i);
        }
        // Holders already showing a wanted position stay; the rest are detached.
        ArrayList<ViewHolder> keep = new ArrayList<>();
        for (ViewHolder holder : new ArrayList<>(shown)) {
            boolean wanted = positions.contains(holder.position)
                    && holder.itemViewType == adapter.getItemViewType(holder.position);
            if (wanted && !pagerMode) wanted = false; // lists rebind every row
            if (wanted) {
                keep.add(holder);
            } else {
                removeView(holder.itemView);
                adapter.onViewDetachedFromWindow(holder);
                holder.position = NO_POSITION;
            }
        }
        shown.clear();
        shown.addAll(keep);
        for (int position : positions) {
            if (findViewHolderForAdapterPosition(position) != null) continue;
            int viewType = adapter.getItemViewType(position);
            ViewHolder holder = adapter.onCreateViewHolder(this, viewType);
            holder.itemViewType = viewType;
            holder.ownerAdapter = adapter;
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            if (pagerMode) {
                holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            addView(holder.itemView);
            shown.add(holder);
            adapter.onViewAttachedToWindow(holder);
        }
    }

    public abstract static class LayoutManager {}

    public abstract static class AdapterDataObserver {
        public void onChanged() {}
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;
        Adapter ownerAdapter;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        /**
         * All four position getters return the same stored position, while in the library the
         * layout position can lag the adapter positions until the next layout pass, and binding
         * and absolute positions differ inside a ConcatAdapter.
         */
        public final int getBindingAdapterPosition() {
            return position;
        }

        public final int getAbsoluteAdapterPosition() {
            return position;
        }

        @Deprecated
        public final int getAdapterPosition() {
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_POSITION;
        }

        public void onViewAttachedToWindow(VH holder) {}

        public void onViewDetachedFromWindow(VH holder) {}

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) observer.onChanged();
        }

        /**
         * Every notifyItem call is treated as a full dataset change, so a list calls
         * onCreateViewHolder and onBindViewHolder for every row again, where the library touches
         * only the affected items and reuses holders.
         */
        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    }
}
