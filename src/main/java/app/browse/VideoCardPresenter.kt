/*
 * Builds and fills the focusable cards in each video row. onCreateViewHolder sets a card's colours
 * and image size once, and onBindViewHolder writes one video's title, duration and images into it.
 * onUnbindViewHolder drops the images before the card is reused.
 */
package app.browse

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import app.util.ColorUtils
import com.dorvitia.R
import com.dorvitia.data.database.VideoEntity
import java.util.Locale

/**
 * Presenter para representar el listado de videos en la vista Leanback.
 */
class VideoCardPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val context = parent.context
        // The dp sizes are multiplied by screen density, so at density 2.0 the image area is 626
        // by 352 pixels.
        val cardView = ImageCardView(context).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            setBackgroundColor(ColorUtils.getColor(context, R.color.tv_card_background))
            setInfoAreaBackgroundColor(ColorUtils.getColor(context, R.color.tv_card_background))
            // tarjeta tipo 16:9 (313x176 dp)
            setMainImageDimensions(
                (313 * context.resources.displayMetrics.density).toInt(),
                (176 * context.resources.displayMetrics.density).toInt()
            )
        }
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // Items that are not VideoEntity leave the card untouched.
        val videoEntity = item as? VideoEntity ?: return
        val cardView = viewHolder.view as ImageCardView

        cardView.titleText = videoEntity.name

        // Formato amigable de la duración
        val durationStr = if (videoEntity.duration > 0) {
            // duration is in milliseconds, so 3,725,000 gives 1 h, 2 min, 5 s and "1:02:05", while
            // 125,000 has no hours and gives "2:05". A zero or negative duration shows no text.
            val seconds = (videoEntity.duration / 1000) % 60
            val minutes = (videoEntity.duration / (1000 * 60)) % 60
            val hours = videoEntity.duration / (1000 * 60 * 60)
            if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
            else String.format(Locale.US, "%d:%02d", minutes, seconds)
        } else ""

        cardView.contentText = durationStr

        // Fondo de color sólido e icono de reproducción
        cardView.mainImage = ColorDrawable(ColorUtils.getColor(cardView.context, R.color.tv_card_text_secondary))
        cardView.badgeImage = cardView.context.getDrawable(R.drawable.tv_play_icon)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val cardView = viewHolder.view as ImageCardView
        // Clearing the drawables keeps a recycled card from showing the previous video's images
        // until it is bound again.
        cardView.badgeImage = null
        cardView.mainImage = null
    }
}
