package app.util

object MathUtils {
    /** [value] kept within 0..[max]. */
    fun clamp(value: Int, max: Int): Int = value.coerceIn(0, max)
}
