// Stand-in for library-internal code that the first commit names support.CompatImpl; only the members its callers use.
// Evidently two merged library classes: lifecycle-viewmodel's ViewModelProviderImpl (store,
// factory, extras; getViewModel) and androidx.core's InputContentInfoCompat base impl (content
// uri, description, link uri).
package support;

import android.content.ClipDescription;
import android.net.Uri;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public class CompatImpl {
    private final ViewModelStore store;
    private final ViewModelProvider.Factory factory;
    private final CreationExtras extras;

    private final Uri contentUri;
    private final ClipDescription description;
    private final Uri linkUri;
    private final int kind;

    public CompatImpl(ViewModelStore store, ViewModelProvider.Factory factory, CreationExtras extras) {
        this.store = store;
        this.factory = factory;
        this.extras = extras;
        this.contentUri = null;
        this.description = null;
        this.linkUri = null;
        this.kind = 0;
    }

    public CompatImpl(Uri contentUri, ClipDescription description, Uri linkUri, int kind) {
        this.store = null;
        this.factory = null;
        this.extras = null;
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
        this.kind = kind;
    }

    /**
     * The view model stored under key when it has the asked class; otherwise the factory creates
     * one, which replaces whatever was stored under key.
     */
    @SuppressWarnings("unchecked")
    public ViewModel getViewModel(KClass<?> modelClass, String key) {
        Class<? extends ViewModel> javaClass =
                (Class<? extends ViewModel>) JvmClassMappingKt.getJavaClass(modelClass);
        ViewModel existing = store.get(key);
        if (javaClass.isInstance(existing)) return existing;
        MutableCreationExtras creationExtras = new MutableCreationExtras(extras);
        creationExtras.set(ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY, key);
        ViewModel created = factory.create(javaClass, creationExtras);
        store.put(key, created);
        return created;
    }
}
