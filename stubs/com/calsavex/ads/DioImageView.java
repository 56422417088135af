// Stand-in for the Calsavex ("Dio") ad SDK: the image view its templates show images in.
package com.calsavex.ads;

import android.content.Context;
import android.widget.ImageView;

public class DioImageView extends ImageView {
    public DioImageView(Context context) {
        super(context);
    }
}
