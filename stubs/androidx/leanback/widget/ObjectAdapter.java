// Stand-in for leanback's ObjectAdapter: items for rows, the presenter that shows them, and
// observers told of every change.
package androidx.leanback.widget;

import java.util.ArrayList;

public abstract class ObjectAdapter {
    private final Presenter presenter;
    private final ArrayList<DataObserver> observers = new ArrayList<>();

    public abstract static class DataObserver {
        public void onChanged() {}
    }

    protected ObjectAdapter(Presenter presenter) {
        this.presenter = presenter;
    }

    public final Presenter getPresenter() {
        return presenter;
    }

    public abstract int size();

    public abstract Object get(int position);

    public final void registerObserver(DataObserver observer) {
        // Duplicates are kept and null is accepted here, so one observer can be told twice;
        // leanback throws when an observer is null or already registered.
        observers.add(observer);
    }

    public final void unregisterObserver(DataObserver observer) {
        observers.remove(observer);
    }

    protected final void notifyChanged() {
        for (DataObserver observer : new ArrayList<>(observers)) observer.onChanged();
    }
}
