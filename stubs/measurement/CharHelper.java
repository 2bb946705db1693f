// Stand-in for library-internal code that the first commit names measurement.CharHelper; only the members its callers use.
// Evidently Firebase measurement: reads a consent status from its stored character.
package measurement;

public final class CharHelper {
    private CharHelper() {}

    /** The state stored as c; UNINITIALIZED for any other character. */
    public static ScalarState fromChar(char c) {
        for (ScalarState state : ScalarState.values()) {
            if (state.code == c) return state;
        }
        return ScalarState.UNINITIALIZED;
    }
}
