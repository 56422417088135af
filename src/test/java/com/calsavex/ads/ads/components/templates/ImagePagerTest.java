/*
 * Shows three local PNGs in a ViewPager through ImagePagerAdapter and ImagePageTransformer under
 * Robolectric. It checks the scale the transformer gives pages from their position and from the
 * template's layout, aspect and orientation. The test configures the template by writing its
 * fields directly. It overrides the template's applyLayout hook to move the pager to page 1
 * without smooth scrolling. An orientation change afterwards must rescale the pages in place.
 */
package com.calsavex.ads.ads.components.templates;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.calsavex.ads.DioImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ViewPager pager;

    @Test
    public void showsLocalImagesScaledByPositionAndOrientation() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The pager is a field so the anonymous template's applyLayout can reach it.
        pager = new ViewPager(activity);
        ImagePagerTemplate template = new ImagePagerTemplate() {
            @Override
            protected void applyLayout() {
                pager.setCurrentItem(1, false);
            }
        };
        template.layout = "vertical";
        template.aspect = "portrait";
        template.orientation = Configuration.ORIENTATION_PORTRAIT;
        template.images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Parsing a bare absolute path gives a URI with only a path and no scheme.
            template.images.add(Uri.parse(image(i).getAbsolutePath()));
        }
        ImagePageTransformer transformer = new ImagePageTransformer(template);
        pager.setAdapter(new ImagePagerAdapter(template));
        pager.setPageTransformer(false, transformer);
        activity.setContentView(pager);
        // Runs the posted layout work so the page views exist and have been transformed before the
        // assertions.
        shadowOf(getMainLooper()).idle();

        assertEquals(2, pager.getChildCount());
        ImageView first = (ImageView) pager.getChildAt(0);
        ImageView second = (ImageView) pager.getChildAt(1);
        // The adapter's page views are DioImageView, and the first has loaded its file into a
        // drawable.
        assertTrue(first instanceof DioImageView);
        assertNotNull(first.getDrawable());
        assertEquals(0.7f, first.getScaleX(), 0.001f);
        assertEquals(0.6f, second.getScaleY(), 0.001f);

        // Switching to landscape changes only the second page's vertical scale, from 0.6 to 0.9.
        // The first page's horizontal scale stays at 0.7.
        template.onOrientationChanged(Configuration.ORIENTATION_LANDSCAPE);
        shadowOf(getMainLooper()).idle();
        assertEquals(0.7f, first.getScaleX(), 0.001f);
        assertEquals(0.9f, second.getScaleY(), 0.001f);
    }

    private File image(int index) throws Exception {
        File file = folder.newFile("page" + index + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each image is 4 px tall and 4 + index px wide, so the three files differ. PNG is
            // lossless and ignores the quality value of 100.
            Bitmap.createBitmap(4 + index, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
