package playback

import android.app.PictureInPictureParams
import app.player.BuilderSettersKt

/** Lets the player enter picture-in-picture on its own when the user leaves it (API 31). */
fun PictureInPictureParams.Builder.setAutoEnterEnabled() = BuilderSettersKt.setAutoEnterEnabled(this)
