// Stand-in for library-internal code that the first commit names emoji.FontMetadataLoader; only the members its callers use.
// Evidently EmojiCompat's FontRequestEmojiCompatConfig.FontRequestMetadataLoader: fetches the
// emoji font named by a FontRequest from its font provider.
package emoji;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.FontRequest;
import android.provider.FontsContract;
import emojidata.EmojiMetadata;

public class FontMetadataLoader {
    /** Told once how loading ended. */
    public interface Callback {
        void onLoaded(EmojiMetadata metadata);

        void onFailed(Throwable throwable);
    }

    public final Context context;
    public final Object lock = new Object();
    /** Guarded by lock; null once cleaned up. */
    public Callback loadCallback;
    private final FontRequest request;

    public FontMetadataLoader(Context context, FontRequest request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }

    /** The first font the provider returns for the request. */
    public FontsContract.FontInfo fetchFont() throws PackageManager.NameNotFoundException {
        FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, request);
        if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContract.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return fonts[0];
    }

    /** Drops the callback, so nothing more is reported. */
    public void cleanup() {
        synchronized (lock) {
            loadCallback = null;
        }
    }
}
