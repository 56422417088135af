// Stand-in for Facebook Audience Network: the view that holds an ad's media (here nothing is drawn in it).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
