// Stand-in for library-internal code that the first commit names emojidata.EmojiMetadata; only the members its callers use.
// Evidently EmojiCompat's MetadataRepo: the emoji typeface and the metadata read from its file.
package emojidata;

import android.graphics.Typeface;
import java.nio.ByteBuffer;

public class EmojiMetadata {
    private final Typeface typeface;
    private final ByteBuffer metadata;

    public EmojiMetadata(Typeface typeface, ByteBuffer metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
