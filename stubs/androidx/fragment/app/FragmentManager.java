// Stand-in for androidx.fragment's FragmentManager: keeps a FragmentActivity's fragments, places
// their views in their containers and keeps each fragment's state in step with the host's.
// commit() runs on the main looper after the caller returns, commitNow() at once.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity host;
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int hostState = Fragment.INITIALIZING;
    private boolean destroyed;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(fragments);
    }

    public Fragment findFragmentById(int id) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).containerId == id) return fragments.get(i);
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (tag != null && tag.equals(fragment.tag)) return fragment;
        }
        return null;
    }

    /**
     * Always returns false without running queued commits, which stay on the main looper; androidx
     * runs pending transactions at once and returns whether any ran.
     */
    public boolean executePendingTransactions() {
        return false;
    }

    void enqueue(FragmentTransaction transaction) {
        handler.post(() -> execute(transaction));
    }

    void execute(FragmentTransaction transaction) {
        if (destroyed) return;
        for (Runnable op : transaction.ops) op.run();
    }

    void addFragment(int containerId, Fragment fragment, String tag) {
        // A fragment that is already added is skipped silently here; androidx throws
        // IllegalStateException for it.
        if (fragments.contains(fragment)) return;
        fragment.host = host;
        fragment.fragmentManager = this;
        fragment.containerId = containerId;
        fragment.removing = false;
        if (tag != null) fragment.tag = tag;
        fragments.add(fragment);
        moveToHostState(fragment);
    }

    void removeFragment(Fragment fragment) {
        if (!fragments.remove(fragment)) return;
        fragment.removing = true;
        fragment.moveDownTo(Fragment.INITIALIZING);
        fragment.host = null;
    }

    private void moveToHostState(Fragment fragment) {
        if (hostState > fragment.state) {
            fragment.moveUpTo(hostState, container(fragment));
        } else {
            fragment.moveDownTo(hostState);
        }
    }

    private ViewGroup container(Fragment fragment) {
        if (fragment.containerId == 0) return null;
        View view = host.findViewById(fragment.containerId);
        if (view instanceof ViewGroup) return (ViewGroup) view;
        throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(fragment.containerId)
                + " for fragment " + fragment);
    }

    void dispatchState(int state) {
        hostState = state;
        for (Fragment fragment : getFragments()) moveToHostState(fragment);
    }

    void dispatchDestroy() {
        dispatchState(Fragment.INITIALIZING);
        destroyed = true;
        fragments.clear();
    }
}
