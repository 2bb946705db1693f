// Stand-in for library-internal code that the first commit names measurement.UploadController; only the members its callers use.
// Evidently Firebase measurement's upload controller: reports how an upload ended.
package measurement;

import android.util.Log;
import java.util.Map;

public class UploadController {
    public void onUploadResponse(String appId, int status, Throwable error, byte[] response,
            Map<?, ?> headers) {
        if (error == null && (status == 200 || status == 204 || status == 304)) {
            Log.v(AnalyticsService.TAG, "Successful upload for " + appId + ". Got network response. code, size: "
                    + status + ", " + (response == null ? 0 : response.length));
        } else {
            Log.w(AnalyticsService.TAG, "Network upload failed for " + appId + ". Will retry later. code, error: "
                    + status + ", " + error);
        }
    }
}
