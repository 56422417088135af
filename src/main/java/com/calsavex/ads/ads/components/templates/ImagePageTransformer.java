/*
 * Scales each ViewPager page by its distance from the centre, using the orientation, layout and
 * aspect held by the shared ImagePagerTemplate to choose the scale range.
 */
package com.calsavex.ads.ads.components.templates;

import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

class ImagePageTransformer implements ViewPager.PageTransformer {
    final ImagePagerTemplate template;

    private final float lowScale,
            peakScale,
            highScale, highScaleAlt;

    ImagePageTransformer(ImagePagerTemplate pagerTemplate) {
        this.template = pagerTemplate;

        lowScale = 0.6f;
        highScale = 0.7f;
        highScaleAlt = highScale;
        peakScale = 0.9f;
    }

    @Override
    public void transformPage(View view, float position) {
        float minScale = lowScale;
        float maxScale = highScale;
        if(template.orientation != Configuration.ORIENTATION_PORTRAIT &&
                !(template.layout.equals("horizontal") && template.aspect.equals("landscape"))
                ){
            minScale = highScaleAlt;
            maxScale = peakScale;
        }

        // Pages within one position of centre get 1 minus their distance, but never less than
        // minScale; all other pages get 0. For example, in portrait a position of 0.5 gives
        // max(0.6, 0.5) = 0.6.
        float scale = (position >= -1 && position <= 1)? Math.max(minScale, 1-Math.abs(position)) : 0;



        //if the view is the centered
        if (scale > maxScale) {
            // Near the centre the result is capped: in portrait, position 0.2 gives 0.8, which is
            // capped to 0.7.
            scale = maxScale;
        }

        // setScaleX and setScaleY need API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
