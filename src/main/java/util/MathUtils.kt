package util

import android.os.Trace
import android.view.View
import android.view.ViewGroup
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

object MathUtils {
    /** The view with [id] among [rootView]'s descendants, as view binding looks it up. */
    @JvmStatic
    fun <T : View> findChildViewById(id: Int, rootView: View): T? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            val found = rootView.getChildAt(i).findViewById<T>(id)
            if (found != null) return found
        }
        return null
    }

    /** Starts a trace section named [sectionName], ended by android.os.Trace.endSection. */
    @JvmStatic
    fun beginTraceSection(sectionName: String) {
        Trace.beginSection(sectionName)
    }

    /**
     * The emoji metadata in [buffer], a font file: the data of the "Emji" entry of the font's
     * "meta" table, as a little-endian buffer starting there. Throws IOException when the font
     * has no such entry.
     */
    @JvmStatic
    fun readMetadata(buffer: ByteBuffer): ByteBuffer {
        val font = buffer.duplicate().order(ByteOrder.BIG_ENDIAN)
        // Offset table: sfntVersion (4), numTables (2), searchRange, entrySelector, rangeShift (6).
        font.position(4)
        val numTables = font.short.toInt() and 0xFFFF
        font.position(12)
        var metaOffset = -1L
        for (i in 0 until numTables) {
            // Table record: tag, checksum, offset, length.
            val tag = font.int
            font.int
            val offset = font.int.toLong() and 0xFFFFFFFFL
            font.int
            if (tag == 0x6D657461) metaOffset = offset // "meta"
        }
        if (metaOffset >= 0) {
            // meta table: version, flags, reserved, dataMapsCount, then tag/offset/length maps.
            font.position((metaOffset + 12).toInt())
            val mapsCount = font.int.toLong() and 0xFFFFFFFFL
            for (i in 0 until mapsCount) {
                val tag = font.int
                val dataOffset = font.int.toLong() and 0xFFFFFFFFL
                font.int
                if (tag == 0x456D6A69) { // "Emji"
                    font.position((metaOffset + dataOffset).toInt())
                    return font.slice().order(ByteOrder.LITTLE_ENDIAN)
                }
            }
        }
        throw IOException("Cannot read metadata.")
    }
}
