// Stand-in for library-internal code that the first commit names measurement.NetworkCallback; only the members its callers use.
// Evidently Firebase measurement's network response callback.
package measurement;

import java.util.Map;

public interface NetworkCallback {
    void onResponse(String appId, int status, Throwable error, byte[] response, Map<?, ?> headers);
}
