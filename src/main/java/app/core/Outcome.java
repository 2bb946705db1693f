package app.core;

import kotlin.ResultKt;

/**
 * A coroutine body's kotlin.Result in boxed form: the value, or the failure ResultKt.createFailure
 * made. The decompiled bodies build it with {@code new Outcome(value)}, which Java cannot do with
 * kotlin.Result itself.
 */
public final class Outcome {
    public final Object value;

    public Outcome(Object value) {
        this.value = value;
    }

    /** The raw form of a failed kotlin.Result, as the decompiled bodies receive it. */
    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** The value, or the failure's exception thrown. */
    public Object getOrThrow() {
        ResultKt.throwOnFailure(value);
        return value;
    }
}
