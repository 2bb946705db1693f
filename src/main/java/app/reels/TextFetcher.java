/*
 * This coroutine body downloads a URL's text with the shared OkHttp client and parses it with
 * ReelsPlaylistParser.parsePlaylist, wrapping the result in an Outcome. Errors do not escape the
 * try: a non-success status, a null body, a network error or a parse exception becomes a failure
 * value inside the Outcome. It runs to completion in one blocking call and never suspends.
 */
package app.reels;

import app.continuation.ArityContinuation;
import kotlin.Unit;
import app.core.Outcome;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.io.CloseableKt;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class TextFetcher extends ArityContinuation implements Function2<Object, Object, Object> {
    /**
     * Holds the scope passed to create; invokeSuspend never reads it.
     */
    public Object scope;
    public final String url;

    public TextFetcher(String url, Continuation completion) {
        super(2, completion);
        this.url = url;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        TextFetcher fetcher = new TextFetcher(this.url, completion);
        fetcher.scope = obj;
        return fetcher;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((TextFetcher) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result from resume is rethrown here; this is outside the try, so it is not
        // turned into an Outcome.
        ResultKt.throwOnFailure(obj);
        Object result;
        try {
            Request request = new Request.Builder().url(this.url).get().build();
            Response response = ((OkHttpClient) HttpClientHolder.client.getValue()).newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    // The message carries the status code, for example "HTTP 404".
                    throw new IllegalStateException("HTTP " + response.code());
                }
                ResponseBody body = response.body();
                // string() reads the whole body into memory before parsing.
                String string = body != null ? body.string() : null;
                if (string != null) {
                    result = ReelsPlaylistParser.parsePlaylist(string);
                } else {
                    throw new IllegalStateException("Empty response body");
                }
            } catch (Throwable th) {
                // The response is closed and the error is rethrown to the outer catch, which
                // stores it as a failure.
                CloseableKt.closeFinally(response, th);
                throw th;
            }
            response.close();
        } catch (Throwable e) {
            // createFailure wraps the exception, so the Outcome holds it as a failure and not as a
            // parsed value.
            result = ResultKt.createFailure(e);
        }
        return new Outcome(result);
    }
}
