/*
 * Binder holding a PlayerService, so clients bound locally can reach it.
 */
package app.player;

import android.os.Binder;

import com.dorvitia.player.PlayerService;

public final class PlayerBinder extends Binder {
    public final PlayerService service;

    public PlayerBinder(PlayerService service) {
        this.service = service;
    }
}
