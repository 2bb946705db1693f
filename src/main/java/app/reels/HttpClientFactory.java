package app.reels;

import app.functions.Producer;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class HttpClientFactory implements Producer {
    @Override // app.functions.Producer
    public final Object invoke() {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // 15 s to connect and 20 s per read. Redirects, including HTTP to HTTPS, are followed.
        return new OkHttpClient.Builder().connectTimeout(15L, timeUnit).readTimeout(20L, timeUnit).retryOnConnectionFailure(true).followRedirects(true).followSslRedirects(true).build();
    }
}
