/*
 * Click listener for a choice dialog. In its only handled kind, it sets the player's speed from
 * the clicked row and then closes the dialog.
 */
package app.player;

/**
 * With kind 0, owner is the ExoPlayer and speeds is a float[] indexed by the clicked row.
 */
public final class DialogClickAction implements android.content.DialogInterface.OnClickListener {

    public final int kind;
    public final Object owner;
    public final Object speeds;

    public DialogClickAction(Object owner, Object speeds, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.speeds = speeds;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int index) {
        // Any kind other than 0 does nothing and leaves the dialog open.
        switch (kind) {
            case 0:
                androidx.media3.common.Player player = (androidx.media3.exoplayer.ExoPlayer) owner;
                float[] speedArr = (float[]) speeds;
                // index must lie within speedArr; otherwise ArrayIndexOutOfBoundsException is
                // thrown before dismiss runs.
                player.setPlaybackSpeed(speedArr[index]);
                dialog.dismiss();
                break;
        }
    }
}
