// Stand-in for library-internal code that the first commit names consent.ConsentProviderImpl; only the members its callers use.
// Evidently UMP consent: the consent provider built on a delegate holder.
package consent;

public class ConsentProviderImpl {
    private final DelegateHolder holder;

    public ConsentProviderImpl(DelegateHolder holder) {
        this.holder = holder;
    }
}
