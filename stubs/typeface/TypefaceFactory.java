// Stand-in for library-internal code that the first commit names typeface.TypefaceFactory; only the members its callers use.
// Evidently androidx.core's TypefaceCompat and its impl: a typeface from provider fonts.
package typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.FontsContract;

public class TypefaceFactory {
    public static final TypefaceFactory impl = new TypefaceFactory();

    /** The typeface of fonts in the given style; null when none of them can be loaded. */
    public Typeface createFromFontInfo(Context context, FontsContract.FontInfo[] fonts, int style) {
        Typeface typeface = FontsContract.buildTypeface(context, null, fonts);
        if (typeface != null && style != Typeface.NORMAL) {
            typeface = Typeface.create(typeface, style);
        }
        return typeface;
    }
}
