/*
 * Click listener tied to one list position; a click on its view calls the episode adapter's
 * listener with the position captured at construction.
 */
package app.reels;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    public final EpisodeAdapter adapter;
    public final int position;

    public PositionClickListener(EpisodeAdapter episodeAdapter, int i) {
        this.adapter = episodeAdapter;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.adapter.listener.invoke(this.position);
    }
}
