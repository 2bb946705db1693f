// Stand-in for androidx.core's ServiceCompat: foreground start and stop on the platform Service.
package androidx.core.app;

import android.app.Notification;
import android.app.Service;

public final class ServiceCompat {
    public static final int STOP_FOREGROUND_REMOVE = Service.STOP_FOREGROUND_REMOVE;
    public static final int STOP_FOREGROUND_DETACH = Service.STOP_FOREGROUND_DETACH;

    private ServiceCompat() {}

    public static void startForeground(Service service, int id, Notification notification, int foregroundServiceType) {
        // Always passes the type; androidx drops it below API 29.
        service.startForeground(id, notification, foregroundServiceType);
    }

    public static void stopForeground(Service service, int flags) {
        service.stopForeground(flags);
    }
}
