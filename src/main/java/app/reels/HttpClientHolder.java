package app.reels;

import app.core.LazyValue;

public abstract class HttpClientHolder {
    public static final LazyValue client;

    static {
        HttpClientFactory httpClientFactory = new HttpClientFactory();
        // One client shared by every text fetch and bitmap load.
        client = new LazyValue(httpClientFactory);
    }
}
