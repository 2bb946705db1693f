// Stand-in for leanback's ImageCardView: a card with a main image, a badge, a title and content
// text.
package androidx.leanback.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Extends LinearLayout here, whereas leanback's ImageCardView is a BaseCardView.
 */
public class ImageCardView extends LinearLayout {
    private final ImageView mainImageView;
    private final ImageView badgeView;
    private final LinearLayout infoArea;
    private final TextView titleView;
    private final TextView contentView;

    public ImageCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mainImageView = new ImageView(context);
        addView(mainImageView);
        infoArea = new LinearLayout(context);
        infoArea.setOrientation(VERTICAL);
        titleView = new TextView(context);
        contentView = new TextView(context);
        badgeView = new ImageView(context);
        infoArea.addView(titleView);
        infoArea.addView(contentView);
        infoArea.addView(badgeView);
        addView(infoArea);
    }

    public void setMainImageDimensions(int width, int height) {
        mainImageView.setLayoutParams(new LayoutParams(width, height));
    }

    public void setInfoAreaBackgroundColor(int color) {
        infoArea.setBackgroundColor(color);
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public CharSequence getTitleText() {
        return titleView.getText();
    }

    public void setContentText(CharSequence text) {
        contentView.setText(text);
    }

    public CharSequence getContentText() {
        return contentView.getText();
    }

    public void setMainImage(Drawable drawable) {
        mainImageView.setImageDrawable(drawable);
    }

    public Drawable getMainImage() {
        return mainImageView.getDrawable();
    }

    public void setBadgeImage(Drawable drawable) {
        badgeView.setImageDrawable(drawable);
    }

    public Drawable getBadgeImage() {
        return badgeView.getDrawable();
    }
}
