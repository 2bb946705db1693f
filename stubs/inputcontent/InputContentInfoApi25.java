// Stand-in for library-internal code that the first commit names inputcontent.InputContentInfoApi25; only the members its callers use.
// Evidently androidx.core's InputContentInfoCompat API 25 impl: wraps the platform InputContentInfo.
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public class InputContentInfoApi25 {
    private final InputContentInfo info;

    public InputContentInfoApi25(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }
}
