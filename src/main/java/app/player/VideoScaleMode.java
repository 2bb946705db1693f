/*
 * Enum of three scale modes, FIT, FILL and ZOOM, with no behaviour of its own.
 */
package app.player;

public enum VideoScaleMode {
    FIT,
    FILL,
    ZOOM;
}
