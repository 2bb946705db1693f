// Stand-in for library-internal code that the first commit names compat.ContentInfoDelegate; only the members its callers use.
// Evidently androidx.core's ContentInfoCompat.Compat: the view of a wrapped ContentInfo.
package compat;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoDelegate {
    ClipData getClip();

    int getFlags();

    ContentInfo getWrapped();

    int getSource();
}
