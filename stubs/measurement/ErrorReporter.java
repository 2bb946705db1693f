// Stand-in for library-internal code that the first commit names measurement.ErrorReporter; only the members its callers use.
// Evidently Firebase measurement's error event reporter.
package measurement;

import android.os.Bundle;

public interface ErrorReporter {
    void logErrorEvent(String appId, String name, Bundle params);
}
