// Stand-in for library-internal code that the first commit names text.StringTrimmer; only the members its callers use.
package text;

public final class StringTrimmer {
    private StringTrimmer() {}

    /** True when s holds nothing but whitespace. */
    public static boolean isBlank(String s) {
        return s.trim().isEmpty();
    }
}
