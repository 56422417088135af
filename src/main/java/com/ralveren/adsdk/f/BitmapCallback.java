/*
 * For each load that ImageLoader finishes, exactly one of these two methods is called.
 */
package com.ralveren.adsdk.f;

import android.graphics.Bitmap;

/**
 * Told, on the main thread, how loading an image ended.
 */
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onError(int code, String message);
}
