/*
 * This coroutine body returns a Bitmap for a URL. It looks in the shared cache first, keyed by
 * URL; otherwise it downloads the bytes with the shared OkHttp client and decodes them downsampled
 * toward maxWidth in RGB_565. Decoded bitmaps go into the cache. A bad status, a missing body or
 * any exception yields null instead of throwing. create copies url and maxWidth into a new
 * instance bound to the given completion, and invoke runs that instance in one step, since
 * invokeSuspend never suspends.
 */
package app.reels;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.continuation.ArityContinuation;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.io.CloseableKt;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class BitmapLoader extends ArityContinuation implements Function2<Object, Object, Object> {
    public final String url;
    public final int maxWidth;

    public BitmapLoader(String url, int maxWidth, Continuation completion) {
        super(2, completion);
        this.url = url;
        this.maxWidth = maxWidth;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new BitmapLoader(this.url, this.maxWidth, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((BitmapLoader) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the coroutine was resumed with a failure result, this rethrows it before any work is
        // done.
        ResultKt.throwOnFailure(obj);
        // A cache hit skips the network and is returned whatever maxWidth is, because the key is
        // the URL alone.
        Bitmap bitmap = BitmapCacheHolder.cache.get(this.url);
        if (bitmap != null) {
            return bitmap;
        }
        try {
            Request request = new Request.Builder().url(this.url).get().build();
            // execute blocks the calling thread until the response arrives, so this body should be
            // run off the main thread.
            Response response = ((OkHttpClient) HttpClientHolder.client.getValue()).newCall(request).execute();
            byte[] arrayBytes = null;
            try {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    arrayBytes = body != null ? body.bytes() : null;
                }
            } catch (Throwable th) {
                // closeFinally closes the response and then the rethrown error reaches the outer
                // catch, which returns null.
                CloseableKt.closeFinally(response, th);
                throw th;
            }
            response.close();
            // A non-success status and a null body both end here with null.
            if (arrayBytes == null) {
                return null;
            }
            // Read the bounds first, then pick a power-of-two sample size for the width
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This bounds-only decode fills outWidth without allocating pixels.
            BitmapFactory.decodeByteArray(arrayBytes, 0, arrayBytes.length, options);
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            int targetWidth = this.maxWidth;
            int outWidth = options.outWidth;
            int sampleSize = 1;
            // Example: outWidth 1080 and maxWidth 300; 1080/2 = 540 is at least 300, so the sample
            // becomes 2; 1080/4 = 270 is below 300, so it stops at 2 and the bitmap is 540 px
            // wide. A zero width, or maxWidth of zero or less, keeps 1.
            if (outWidth > 0 && targetWidth > 0) {
                while (true) {
                    int next = sampleSize * 2;
                    if (outWidth / next < targetWidth) {
                        break;
                    }
                    sampleSize = next;
                }
            }
            options2.inSampleSize = sampleSize;
            // RGB_565 uses 2 bytes per pixel and has no alpha channel.
            options2.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmapDecodeByteArray = BitmapFactory.decodeByteArray(arrayBytes, 0, arrayBytes.length, options2);
            // Only successful decodes are cached, so a URL whose bytes fail to decode is
            // downloaded again on the next request.
            if (bitmapDecodeByteArray != null) {
                BitmapCacheHolder.cache.put(this.url, bitmapDecodeByteArray);
            }
            return bitmapDecodeByteArray;
        } catch (Throwable e) {
            // Any throwable, network or decode, is reported as null rather than passed to the
            // caller.
            return null;
        }
    }
}
