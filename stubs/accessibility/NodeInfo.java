// Stand-in for library-internal code that the first commit names accessibility.NodeInfo; only the members its callers use.
// Evidently androidx.core's AccessibilityNodeInfoCompat: a wrapped platform node.
package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public class NodeInfo {
    private final AccessibilityNodeInfo info;

    public NodeInfo(AccessibilityNodeInfo info) {
        this.info = info;
    }

    /** The platform node this wraps. */
    public AccessibilityNodeInfo unwrap() {
        return info;
    }
}
