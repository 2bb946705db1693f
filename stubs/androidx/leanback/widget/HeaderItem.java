// Stand-in for leanback's HeaderItem: a row header's id and name.
package androidx.leanback.widget;

public class HeaderItem {
    private final long id;
    private final String name;

    public HeaderItem(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public final long getId() {
        return id;
    }

    public final String getName() {
        return name;
    }
}
