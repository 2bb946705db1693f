/*
 * Holds the display name and URL for one demo entry.
 */
package app.startup

data class DemoEntry(val name: String, val url: String)
