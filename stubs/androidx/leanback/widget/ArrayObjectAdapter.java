// Stand-in for leanback's ArrayObjectAdapter: a list of items.
package androidx.leanback.widget;

import java.util.ArrayList;

public class ArrayObjectAdapter extends ObjectAdapter {
    private final ArrayList<Object> items = new ArrayList<>();

    public ArrayObjectAdapter(Presenter presenter) {
        super(presenter);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object get(int position) {
        return items.get(position);
    }

    public void add(Object item) {
        items.add(item);
        // Reports a whole-list change, whereas leanback reports only the inserted range.
        notifyChanged();
    }

    public void clear() {
        items.clear();
        notifyChanged();
    }
}
