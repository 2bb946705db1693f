// Stand-in for leanback's ListRowPresenter: a row of item views, each made and bound by the row
// adapter's presenter.
package androidx.leanback.widget;

public class ListRowPresenter extends RowPresenter {}
