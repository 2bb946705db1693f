// Stand-in for library-internal code that the first commit names widgets.PositionTracker; only the members its callers use.
// Evidently a RecyclerView layout manager's pending scroll position (-1 is none).
package widgets;

public class PositionTracker {
    public int pendingPosition = -1;
}
