// Stand-in for library-internal code that the first commit names accessibility.NodeProviderBase; only the members its callers use.
// Evidently androidx.core's AccessibilityNodeProviderCompat platform provider: it hands the
// framework's node requests to the holder's createNodeInfo, findFocus and handleCommand.
package accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import app.cast.listener.TypedHolder;

public class NodeProviderBase extends AccessibilityNodeProvider {
    final TypedHolder holder;

    public NodeProviderBase(TypedHolder holder) {
        this.holder = holder;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        NodeInfo info = holder.createNodeInfo(virtualViewId);
        return info == null ? null : info.unwrap();
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        NodeInfo info = holder.findFocus(focus);
        return info == null ? null : info.unwrap();
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return holder.handleCommand(virtualViewId, action, arguments);
    }
}
