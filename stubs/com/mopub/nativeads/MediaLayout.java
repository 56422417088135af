// Stand-in for MoPub native ads: the layout a video ad plays in.
package com.mopub.nativeads;

import android.content.Context;
import android.widget.RelativeLayout;

public class MediaLayout extends RelativeLayout {
    public MediaLayout(Context context) {
        super(context);
    }
}
