// Stand-in for library-internal code that the first commit names accessibility.NodeProviderApi26; only the members its callers use.
// Evidently androidx.core's API 26 AccessibilityNodeProviderCompat provider; the holder has no
// extra-data member, so it forwards what NodeProviderBase forwards.
package accessibility;

import app.cast.listener.TypedHolder;

public class NodeProviderApi26 extends NodeProviderBase {
    public NodeProviderApi26(TypedHolder holder) {
        super(holder);
    }
}
