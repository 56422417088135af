/*
 * Abstract base holding the layout, aspect, orientation, images and density that the pager adapter
 * and page transformer read. An orientation change stores the new value before applyLayout runs,
 * so subclasses see it.
 */
package com.calsavex.ads.ads.components.templates;

import android.net.Uri;

import com.calsavex.ads.DioGenericActivity;

import java.util.ArrayList;

public abstract class ImagePagerTemplate implements DioGenericActivity.OrientationListener {
    protected String layout, aspect;
    protected int orientation;
    protected ArrayList<Uri> images;
    protected int density;

    @Override
    public void onOrientationChanged(int orientation){
        this.orientation = orientation;
        applyLayout();
    }

    protected abstract void applyLayout();
}
