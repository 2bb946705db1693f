/*
 * Builds the shared OkHttp client with a 15 s connect timeout and a 20 s read timeout. It retries
 * failed connections and follows redirects, including switches between HTTP and HTTPS.
 */
package app.reels;

import kotlin.jvm.functions.Function0;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class HttpClientFactory implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        return new OkHttpClient.Builder().connectTimeout(15L, timeUnit).readTimeout(20L, timeUnit).retryOnConnectionFailure(true).followRedirects(true).followSslRedirects(true).build();
    }
}
