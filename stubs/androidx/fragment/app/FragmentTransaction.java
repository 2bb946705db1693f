// Stand-in for androidx.fragment's FragmentTransaction: add, replace and remove operations that
// its FragmentManager runs on commit.
package androidx.fragment.app;

import java.util.ArrayList;

public final class FragmentTransaction {
    private final FragmentManager manager;
    final ArrayList<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return add(0, fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        ops.add(() -> manager.addFragment(containerViewId, fragment, tag));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        ops.add(() -> {
            for (Fragment old : manager.getFragments()) {
                if (old.containerId == containerViewId) manager.removeFragment(old);
            }
            manager.addFragment(containerViewId, fragment, tag);
        });
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(() -> manager.removeFragment(fragment));
        return this;
    }

    public int commit() {
        manager.enqueue(this);
        // Returns 0 here, where androidx returns a negative number unless the transaction was
        // added to the back stack.
        return 0;
    }

    public int commitAllowingStateLoss() {
        // Identical to commit, which never checks saved state here.
        return commit();
    }

    public void commitNow() {
        manager.execute(this);
    }

    public void commitNowAllowingStateLoss() {
        commitNow();
    }
}
