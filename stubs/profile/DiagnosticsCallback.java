// Stand-in for library-internal code that the first commit names profile.DiagnosticsCallback; only the members its callers use.
// Evidently profileinstaller's ProfileInstaller.DiagnosticsCallback.
package profile;

public interface DiagnosticsCallback {
    void onDiagnosticReceived();

    void onResultReceived(int code, Object data);
}
