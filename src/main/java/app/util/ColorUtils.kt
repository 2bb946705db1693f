/*
 * Looks up a colour resource's int value through the given context.
 */
package app.util

import android.content.Context

object ColorUtils {
    fun getColor(context: Context, colorRes: Int): Int = context.getColor(colorRes)
}
