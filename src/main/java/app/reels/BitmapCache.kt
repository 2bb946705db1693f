/*
 * Caches bitmaps by string key, counting both capacity and entry size in kilobytes.
 */
package app.reels

import android.graphics.Bitmap
import android.util.LruCache

class BitmapCache(
    maxSizeKb: Int
) : LruCache<String, Bitmap>(maxSizeKb) {
    override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
}
