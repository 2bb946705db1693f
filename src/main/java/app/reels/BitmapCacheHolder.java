/*
 * Holds one shared BitmapCache, built with 8192 when the class first loads; BitmapLoader reads
 * from it and fills it.
 */
package app.reels;

public abstract class BitmapCacheHolder {

    public static final BitmapCache cache;

    static {
        cache = new BitmapCache(8192);
    }
}
