/*
 * Supplies a ViewPager with one image view per URI in the shared template's image list. Each view
 * is created on demand and removed from the container when the pager discards it, and the view
 * itself serves as the page key.
 */
package com.calsavex.ads.ads.components.templates;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calsavex.ads.DioConfig;
import com.calsavex.ads.DioImageView;

class ImagePagerAdapter extends PagerAdapter {
    final ImagePagerTemplate template;

    ImagePagerAdapter(ImagePagerTemplate pagerTemplate){
        this.template = pagerTemplate;
    }

    @Override
    public int getCount() {
        return template.images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new DioImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Above API 17 the view loads straight from the URI. Otherwise the file is decoded here,
        // which needs the URI to carry a file path.
        if (DioConfig.getInstance().getApiLevel() > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            imageView.setImageURI(template.images.get(position));
        } else {
            Bitmap bitmap;
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // BitmapFactory scales by target density over source density, so setting both to the
            // same value keeps it from rescaling the decoded bitmap.
            bitmapOptions.inDensity = template.density;
            bitmapOptions.inTargetDensity = template.density;
            bitmap = BitmapFactory.decodeFile(template.images.get(position).getPath(), bitmapOptions);
            imageView.setImageBitmap(bitmap);
        }
        container.addView(imageView);
        return imageView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
