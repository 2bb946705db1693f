package com.dorvitia.data.database

import android.database.Cursor

/** Room's CursorUtil facade, which Kotlin code reaches only through its top-level functions. */
internal object CursorUtil {
    fun getColumnIndexOrThrow(c: Cursor, name: String): Int = androidx.room.util.getColumnIndexOrThrow(c, name)
}
