// Stand-in for androidx.viewpager2's FragmentStateAdapter: each page is a fragment that the
// adapter creates once per position and places in the page's container, through the activity's
// FragmentManager, when the page is shown.
package androidx.viewpager2.adapter;

import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.HashMap;

/**
 * Unlike the library adapter, this stub saves no fragment state and keeps each created fragment,
 * keyed by position rather than item id, for the adapter's whole lifetime.
 */
public abstract class FragmentStateAdapter extends RecyclerView.Adapter<FragmentViewHolder> {
    private final FragmentManager fragmentManager;
    private final HashMap<Integer, Fragment> fragments = new HashMap<>();

    public FragmentStateAdapter(FragmentActivity activity) {
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public abstract Fragment createFragment(int position);

    @Override
    public final FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FragmentViewHolder.create(parent);
    }

    @Override
    public final void onBindViewHolder(FragmentViewHolder holder, int position) {}

    @Override
    public final void onViewAttachedToWindow(FragmentViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = createFragment(position);
            fragments.put(position, fragment);
        } else if (fragment.isAdded()) {
            fragmentManager.beginTransaction().remove(fragment).commitNow();
        }
        fragmentManager.beginTransaction().add(holder.itemView.getId(), fragment, "f" + position).commitNow();
    }

    @Override
    public final void onViewDetachedFromWindow(FragmentViewHolder holder) {
        Fragment fragment = fragments.get(holder.getBindingAdapterPosition());
        if (fragment != null && fragment.isAdded() && fragment.getId() == holder.itemView.getId()) {
            fragmentManager.beginTransaction().remove(fragment).commitNow();
        }
    }
}
