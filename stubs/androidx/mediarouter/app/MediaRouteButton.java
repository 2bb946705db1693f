// Stand-in for mediarouter's MediaRouteButton: the Cast button view the player controls
// inflate from XML. It is a plain view here (no route selector or chooser dialog).
package androidx.mediarouter.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
