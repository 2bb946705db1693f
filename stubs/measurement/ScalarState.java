// Stand-in for library-internal code that the first commit names measurement.ScalarState; only the members its callers use.
// Evidently Firebase measurement's consent status, each state with the character that stores it.
package measurement;

public enum ScalarState {
    UNINITIALIZED('-'),
    POLICY('+'),
    DENIED('0'),
    GRANTED('1');

    final char code;

    ScalarState(char code) {
        this.code = code;
    }
}
