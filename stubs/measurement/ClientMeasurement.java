// Stand-in for library-internal code that the first commit names measurement.ClientMeasurement; only the members its callers use.
// Evidently Firebase measurement's client-side event logger.
package measurement;

import android.os.Bundle;
import android.util.Log;

public class ClientMeasurement {
    public void logEventWithFlags(String origin, String name, Bundle params, boolean allowInterceptor,
            boolean explicit, long timestamp) {
        Log.v(AnalyticsService.TAG, "Logging event (" + origin + "): " + name + ", " + params
                + " at " + timestamp + (allowInterceptor ? ", interceptable" : "")
                + (explicit ? ", explicit" : ""));
    }
}
