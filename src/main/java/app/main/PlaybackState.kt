package app.main

/** What the main screen's status line shows; MainActivity.showPlaybackState switches on the order. */
enum class PlaybackState {
    IDLE,
    PLAYING,
    BUFFERING,
    PAUSED,
}
