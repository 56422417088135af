// Stand-in for the Calsavex ("Dio") ad SDK: makes the layout a banner is shown in.
package com.calsavex.ads.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class d {
    public static RelativeLayout a(Context context) {
        return new RelativeLayout(context);
    }
}
