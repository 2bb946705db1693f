package app.reels;

public abstract class BitmapCache2 {

    public static final BitmapCache cache;

    static {
        // One cache shared by every BitmapLoader, keyed by URL.
        BitmapCache imageCache = new BitmapCache(8192);
        cache = imageCache;
    }
}
