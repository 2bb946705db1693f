// Stand-in for leanback's BrowseSupportFragment: a title with a search affordance, a headers
// column and one row of item views per ListRow of its adapter, rebuilt whenever the adapter or a
// row's adapter changes; item clicks reach the item-clicked listener. Back handling reveals the
// headers through startHeadersTransition.
package androidx.leanback.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import java.util.ArrayList;

public class BrowseSupportFragment extends Fragment {
    public static final int HEADERS_ENABLED = 1;
    public static final int HEADERS_HIDDEN = 2;
    public static final int HEADERS_DISABLED = 3;

    private CharSequence title;
    private int brandColor;
    private int searchAffordanceColor;
    private int headersState = HEADERS_ENABLED;
    private boolean showingHeaders = true;
    private boolean headersTransitionOnBack = true;
    private ObjectAdapter adapter;
    private OnItemViewClickedListener itemClickedListener;
    private View.OnClickListener searchClickedListener;
    private LinearLayout root;
    private TextView titleView;
    private TextView searchView;
    private LinearLayout headersColumn;
    private LinearLayout rowsColumn;
    private final ArrayList<Presenter.ViewHolder> boundItems = new ArrayList<>();
    private final ArrayList<ObjectAdapter> observed = new ArrayList<>();
    private final ObjectAdapter.DataObserver rebuild = new ObjectAdapter.DataObserver() {
        @Override
        public void onChanged() {
            rebuildRows();
        }
    };

    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) titleView.setText(title);
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setBrandColor(int color) {
        brandColor = color;
        // Here the brand color fills the whole root, while in leanback it colors the background of
        // the headers column.
        if (root != null) root.setBackgroundColor(color);
    }

    public int getBrandColor() {
        return brandColor;
    }

    public void setSearchAffordanceColor(int color) {
        searchAffordanceColor = color;
        if (searchView != null) searchView.setBackgroundColor(color);
    }

    public int getSearchAffordanceColor() {
        return searchAffordanceColor;
    }

    public void setHeadersState(int headersState) {
        this.headersState = headersState;
        showingHeaders = headersState == HEADERS_ENABLED;
        applyHeaders();
    }

    public int getHeadersState() {
        return headersState;
    }

    public void setHeadersTransitionOnBackEnabled(boolean enabled) {
        headersTransitionOnBack = enabled;
    }

    public boolean isHeadersTransitionOnBackEnabled() {
        return headersTransitionOnBack;
    }

    public boolean isShowingHeaders() {
        return showingHeaders;
    }

    public void startHeadersTransition(boolean withHeaders) {
        // A disabled headers state makes this call do nothing here, whereas leanback throws
        // IllegalStateException when headers cannot be shown.
        if (headersState == HEADERS_DISABLED) return;
        showingHeaders = withHeaders;
        applyHeaders();
    }

    public void setAdapter(ObjectAdapter adapter) {
        this.adapter = adapter;
        rebuildRows();
    }

    public ObjectAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        itemClickedListener = listener;
    }

    public OnItemViewClickedListener getOnItemViewClickedListener() {
        return itemClickedListener;
    }

    public void setOnSearchClickedListener(View.OnClickListener listener) {
        searchClickedListener = listener;
        if (searchView != null) searchView.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Brand and search affordance colors set before this point are not applied to the new
        // views, whereas leanback applies them when the view is created.
        root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(requireContext());
        searchView = new TextView(requireContext());
        searchView.setText("Search");
        searchView.setVisibility(searchClickedListener == null ? View.GONE : View.VISIBLE);
        searchView.setOnClickListener(v -> {
            if (searchClickedListener != null) searchClickedListener.onClick(v);
        });
        titleView = new TextView(requireContext());
        titleView.setText(title);
        titleBar.addView(searchView);
        titleBar.addView(titleView);
        root.addView(titleBar);
        LinearLayout body = new LinearLayout(requireContext());
        headersColumn = new LinearLayout(requireContext());
        headersColumn.setOrientation(LinearLayout.VERTICAL);
        rowsColumn = new LinearLayout(requireContext());
        rowsColumn.setOrientation(LinearLayout.VERTICAL);
        body.addView(headersColumn);
        body.addView(rowsColumn);
        root.addView(body);
        applyHeaders();
        rebuildRows();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbindAll();
        root = null;
        titleView = null;
        searchView = null;
        headersColumn = null;
        rowsColumn = null;
    }

    private void applyHeaders() {
        if (headersColumn != null) headersColumn.setVisibility(showingHeaders ? View.VISIBLE : View.GONE);
    }

    private void unbindAll() {
        for (ObjectAdapter a : observed) a.unregisterObserver(rebuild);
        observed.clear();
        for (Presenter.ViewHolder holder : boundItems) {
            Object presenter = holder.view.getTag();
            if (presenter instanceof Presenter) ((Presenter) presenter).onUnbindViewHolder(holder);
        }
        boundItems.clear();
    }

    private void observe(ObjectAdapter a) {
        a.registerObserver(rebuild);
        observed.add(a);
    }

    private void rebuildRows() {
        unbindAll();
        if (adapter != null) observe(adapter);
        if (rowsColumn == null || adapter == null) return;
        headersColumn.removeAllViews();
        rowsColumn.removeAllViews();
        for (int r = 0; r < adapter.size(); r++) {
            Object rowItem = adapter.get(r);
            // Rows that are not ListRow are skipped, whereas leanback presents every row through
            // the adapter's presenter; all item views are also built at once rather than recycled.
            if (!(rowItem instanceof ListRow)) continue;
            ListRow row = (ListRow) rowItem;
            TextView header = new TextView(requireContext());
            header.setText(row.getHeaderItem() == null ? "" : row.getHeaderItem().getName());
            headersColumn.addView(header);
            TextView rowTitle = new TextView(requireContext());
            rowTitle.setText(header.getText());
            rowsColumn.addView(rowTitle);
            LinearLayout items = new LinearLayout(requireContext());
            HorizontalScrollView scroller = new HorizontalScrollView(requireContext());
            scroller.addView(items);
            rowsColumn.addView(scroller);
            ObjectAdapter rowAdapter = row.getAdapter();
            observe(rowAdapter);
            Presenter presenter = rowAdapter.getPresenter();
            for (int i = 0; i < rowAdapter.size(); i++) {
                Object item = rowAdapter.get(i);
                Presenter.ViewHolder holder = presenter.onCreateViewHolder(items);
                holder.view.setTag(presenter);
                presenter.onBindViewHolder(holder, item);
                holder.view.setOnClickListener(v -> {
                    // The row view holder passed here is always null, whereas leanback passes the
                    // holder of the row that contains the item.
                    if (itemClickedListener != null) itemClickedListener.onItemClicked(holder, item, null, row);
                });
                items.addView(holder.view);
                boundItems.add(holder);
            }
        }
    }
}
