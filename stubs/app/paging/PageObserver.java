// Stand-in for library-internal code that the first commit names app.paging.PageObserver; only the members its callers use.
// Evidently viewpager2's FragmentStateAdapter.FragmentMaxLifecycleEnforcer, told of page changes.
package app.paging;

public interface PageObserver {
    void notifyChanged(boolean dataSetChanged);
}
