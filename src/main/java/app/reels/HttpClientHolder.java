/*
 * Builds one OkHttpClient through HttpClientFactory on the first getValue; BitmapLoader and
 * TextFetcher then share it.
 */
package app.reels;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class HttpClientHolder {
    public static final Lazy client;

    static {
        HttpClientFactory httpClientFactory = new HttpClientFactory();
        client = LazyKt.lazy(httpClientFactory);
    }
}
