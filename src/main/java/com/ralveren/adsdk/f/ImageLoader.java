/*
 * Keeps one loader with a single background thread and a memory cache of the last 16 URLs, so
 * downloads run one at a time in request order. load checks the cache first. Otherwise it
 * downloads and decodes on that thread, caches a good bitmap and posts the outcome to the main
 * thread, where deliver sets the view and calls the callback.
 */
package com.ralveren.adsdk.f;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URLs off the main thread and keeps the last ones in memory, so that an
 * image loaded ahead is at hand when the ad is shown. The result goes into the given view, if
 * any, and to the callback, if any, on the main thread.
 */
public class ImageLoader {
    private static final int ERROR_LOAD = 1;

    private static ImageLoader instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * sizeOf is not overridden, so the limit counts entries: 16 bitmaps, whatever their byte size.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(16);

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void load(final String url, final ImageView target, final BitmapCallback callback) {
        Bitmap cached = url != null ? cache.get(url) : null;
        // A cache hit is delivered at once on the calling thread, not posted.
        if (cached != null) {
            deliver(cached, null, target, callback);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error = null;
                // A null URL fails here too, since the URL constructor throws, and is reported
                // through onError. Two loads of the same URL made before it is cached both
                // download.
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        error = "not an image: " + url;
                    } else {
                        cache.put(url, bitmap);
                    }
                } catch (Exception e) {
                    error = String.valueOf(e);
                }
                final Bitmap loaded = bitmap;
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(loaded, message, target, callback);
                    }
                });
            }
        });
    }

    private static void deliver(Bitmap bitmap, String error, ImageView target, BitmapCallback callback) {
        // On failure the view is left as it was.
        if (bitmap != null && target != null) {
            target.setImageBitmap(bitmap);
        }
        if (callback == null) {
            return;
        }
        if (bitmap != null) {
            callback.onBitmapLoaded(bitmap);
        } else {
            // The code is always ERROR_LOAD; the message is either the exception's text or the
            // not-an-image note.
            callback.onError(ERROR_LOAD, error);
        }
    }
}
