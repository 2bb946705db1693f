package app.reels;

import app.continuation.ArityContinuation;
import app.core.Completion;
import app.core.Outcome;
import app.coroutine.CoroutineCallback;
import app.functions.ResultHandler;
import app.io.ThreadUtils;
import app.result.Results;
import app.scope.TaskScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Coroutine body that GETs the URL and parses the text as a playlist. A non-2xx status, a missing
 * body or a parse error comes back as a failed Outcome instead of being thrown.
 */
public final class TextFetcher extends ArityContinuation implements ResultHandler {
    public Object scope;
    public final String url;

    public TextFetcher(String str, CoroutineCallback completion) {
        super(2, completion);
        this.url = str;
    }

    @Override
    public final CoroutineCallback create(Object obj, CoroutineCallback completion) {
        TextFetcher fetcher = new TextFetcher(this.url, completion);
        fetcher.scope = obj;
        return fetcher;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((TextFetcher) create((TaskScope) p1, (CoroutineCallback) p2)).invokeSuspend(Completion.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Results.throwIfFailure(obj);
        TaskScope scope = (TaskScope) this.scope;
        String str = this.url;
        Object result;
        try {
            Request request = new Request.Builder().url(str).get().build();
            // execute() is synchronous and blocks the calling thread until headers arrive.
            Response response = ((OkHttpClient) HttpClientHolder.client.get()).newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IllegalStateException("HTTP " + response.code());
                }
                ResponseBody body = response.body();
                // A null body counts as an error, the same as a failed status.
                String string = body != null ? body.string() : null;
                if (string != null) {
                    result = ReelsPlaylistParser.parsePlaylist(string);
                } else {
                    throw new IllegalStateException("Empty response body");
                }
            } catch (Throwable th) {
                // Closes the response on the error path, keeping th as the primary exception if
                // close also fails.
                ThreadUtils.closeFinally(response, th);
                throw th;
            }
            // Close on the success path; the error path closed it above.
            response.close();
        } catch (Throwable th2) {
            result = Results.failure(th2);
        }
        return new Outcome(result);
    }
}
