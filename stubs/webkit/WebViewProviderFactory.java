// Stand-in for library-internal code that the first commit names webkit.WebViewProviderFactory; only the members its callers use.
// Evidently androidx.webkit's WebViewProviderFactory.
package webkit;

import android.webkit.WebView;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public interface WebViewProviderFactory {
    WebViewProviderBoundaryInterface createWebView(WebView webView);

    String[] getSupportedFeatures();

    StaticsBoundaryInterface getStatics();
}
