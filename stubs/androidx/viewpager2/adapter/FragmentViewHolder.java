// Stand-in for androidx.viewpager2's FragmentViewHolder: a page container for one fragment.
package androidx.viewpager2.adapter;

import android.view.View;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class FragmentViewHolder extends RecyclerView.ViewHolder {
    FragmentViewHolder(FrameLayout container) {
        super(container);
    }

    static FragmentViewHolder create(android.view.ViewGroup parent) {
        // Unlike the library, this stub sets no match-parent layout params and leaves state saving
        // enabled on the container.
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setId(View.generateViewId());
        return new FragmentViewHolder(container);
    }
}
