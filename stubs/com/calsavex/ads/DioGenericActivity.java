// Stand-in for the Calsavex ("Dio") ad SDK: its ad activity tells listeners when the orientation changes.
package com.calsavex.ads;

import android.app.Activity;

public class DioGenericActivity extends Activity {
    public interface OrientationListener {
        void onOrientationChanged(int orientation);
    }
}
