// Stand-in for library-internal code that the first commit names lifecycle.EmptyCreationExtras; only the members its callers use.
// Evidently lifecycle-viewmodel's CreationExtras.Empty: extras holding nothing.
package lifecycle;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class EmptyCreationExtras extends CreationExtras {
    public static final EmptyCreationExtras DEFAULT = new EmptyCreationExtras();

    private EmptyCreationExtras() {}

    @Override
    public <T> T get(CreationExtras.Key<T> key) {
        return null;
    }
}
