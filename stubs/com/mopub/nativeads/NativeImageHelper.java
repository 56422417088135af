// Stand-in for MoPub native ads: loads an ad image into a view; no network, so only local URIs show.
package com.mopub.nativeads;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

public class NativeImageHelper {
    public static void loadImageView(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url) && imageView != null) {
            imageView.setImageURI(Uri.parse(url));
        }
    }
}
