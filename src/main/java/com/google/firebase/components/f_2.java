package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class f_2 implements Runnable {
    public final int u;
    public final Object w;
    public final Object v;

    public f_2(Object o, Object o1, int i) {
        this.u = i;
        this.w = o;
        this.v = o1;
    }

    @Override
    public final void run() {
        // u selects which of the three deferred calls runs with the two stored arguments
        switch (this.u) {
            case 0:
                ComponentRuntime.b((OptionalProvider) this.w, (Provider) this.v);
                return;
            case 1:
                ComponentRuntime.d((LazySet) this.w, (Provider) this.v);
                return;
            // Any u other than 0 or 1 lands here, so w and v must then be a Map.Entry and an
            // Event, or the casts throw ClassCastException.
            default:
                EventBus.a((Map.Entry) this.w, (Event) this.v);
                return;
        }
    }
}
