// Stand-in for library-internal code that the first commit names provider.ContentQueryWrapper; only the members its callers use.
// Evidently androidx.core's font provider client wrapper (FontProvider.ContentQueryWrapper).
package provider;

import android.database.Cursor;
import android.net.Uri;

public interface ContentQueryWrapper {
    void close();

    Cursor query(Uri uri, String[] projection, String[] selectionArgs);
}
