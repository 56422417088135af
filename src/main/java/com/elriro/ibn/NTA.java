/*
 * Shows one not-yet-shown news item as a full-screen tip page. It can also show a page ad that the
 * ad manager has already loaded, and it preloads a native ad for later use. onCreate pulls the
 * next item from NewsManager, fills the views, sizes the window to the display and wires the
 * clicks. Each button or tap reports an event and then finishes. When the page finishes, onStop
 * records the item as dismissed with NewsManager. The Handler is shared with onDestroy so that a
 * pending placeholder task can be cancelled.
 */
package com.elriro.ibn;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elriro.ibn.ads.AdConfigFactory;
import com.elriro.ibn.ads.EventTracker;
import com.elriro.ibn.model.TipNews;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.listener.EmptyEventTracker;
import com.bravotix.news.NewsConfig;
import com.bravotix.news.NewsManager;

public class NTA extends AppCompatActivity implements View.OnClickListener {

    /**
     * Item shown on this page. It stays null when NewsManager has nothing left, and in that case
     * onCreate finishes early.
     */
    TipNews tipNews;

    TextView mTime;
    TextView mFrom;
    TextView mDesc;
    ImageView mCover;

    AppCompatButton mOpen;
    AppCompatButton mReadMore;
    ViewGroup mAdContainer;
    ViewGroup mAdPlaceholder;

    /**
     * Main-thread handler that delays hiding the ad placeholder. onDestroy clears its queue.
     */
    Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView adds content, or the window raises an
        // error.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // status bar translucent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On Lollipop and newer the layout extends under a colored status bar. On KitKat only
            // the status bar is made translucent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.s_ibn_tip_bg));
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
            // setSystemUiVisibility replaces the whole flag set rather than adding to it. After
            // this call the decor view keeps only LIGHT_STATUS_BAR and LAYOUT_FULLSCREEN, on every
            // version from KitKat up.
            getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
        setContentView(R.layout.s_ibn_tip);
        mHandler = new Handler(Looper.getMainLooper());

        // A null result means there is nothing to show, so the page closes before any view lookup.
        // This keeps the getters below from running on null.
        tipNews = NewsManager.getInstance().nextUnshownNews();

        if (tipNews == null) {
            finish();
            return;
        }

        // Sizes the window to the display's full pixel width and height.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        getWindow().setAttributes(params);

        mTime = (TextView) findViewById(R.id.time);
        mTime.setText(tipNews.getPublishDate());

        mFrom = (TextView) findViewById(R.id.from);
        mFrom.setText(tipNews.getDomain());

        mDesc = (TextView) findViewById(R.id.description);
        mDesc.setText(tipNews.getDescription());

        mCover = (ImageView) findViewById(R.id.cover);
        mOpen = (AppCompatButton) findViewById(R.id.open);
        mReadMore = (AppCompatButton) findViewById(R.id.readmore);
        mAdPlaceholder = (ViewGroup) findViewById(R.id.ad_placeholder);

        mCover.setOnClickListener(this);
        mOpen.setOnClickListener(this);
        mReadMore.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);

        RequestOptions options = new RequestOptions().placeholder(R.drawable.s_ibn_placeholder).centerCrop();
        // The cover keeps whatever the layout gives it when there is no thumbnail URL. Otherwise
        // Glide shows the placeholder drawable while loading and crops the image to fill the view.
        if (!TextUtils.isEmpty(tipNews.getThumbnailUrl())) {
            Glide.with(this).load(tipNews.getThumbnailUrl()).apply(options).into(mCover);
        }

        mAdContainer = (ViewGroup) findViewById(R.id.ad_container);
        NewsConfig config = NewsManager.getInstance().getConfig();
        // The page ad is placed only when a config exists and the named ad view is already loaded.
        // Otherwise the container gets no ad and the placeholder keeps its layout visibility.
        if (config != null) {
            if (AdManager.getInstance(this).isAdViewLoaded(config.getPageAdName())) {
                AdManager.getInstance(this).showAdView(config.getPageAdName(), mAdContainer);
                // A positive alert delay keeps the placeholder visible for that many milliseconds
                // before hiding it. For example, 3000 covers the ad area for three seconds. A
                // delay of zero or less hides it at once.
                if (config.getAlertDelay() > 0) {
                    mAdPlaceholder.setVisibility(View.VISIBLE);
                    if (null != mHandler) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAdPlaceholder.setVisibility(View.GONE);
                            }
                        }, config.getAlertDelay());
                    }
                } else {
                    mAdPlaceholder.setVisibility(View.GONE);
                }
            }
        }

        EventTracker.getInstance().reportEvent(this, "ibn_tip_show");

        // Runs after the tip page is set up, so the native ad is requested only when an item is
        // actually shown.
        preloadLoadingNative();
    }

    @Override
    public void onClick(View view) {
        // Each of the three exits reports its own event and then finishes. The open path passes
        // the item's detail URL and id to NBA.goToLaunchUrl. It also sends the title along with
        // the event.
        if (null != view) {
            int id = view.getId();
            if (R.id.close == id) {
                EventTracker.getInstance().reportEvent(this, "ibn_tip_click_close");
                finish();
            } else if (R.id.open == id || R.id.cover == id) {
                // go to article detail
                NBA.goToLaunchUrl(this, tipNews.getDetailUrl(), tipNews.getId());
                EventTracker.getInstance().reportEventWithValue(this, "ibn_tip_click_open", tipNews.getTitle());
                finish();
            } else if (R.id.readmore == id) {
                // open the news list
                try {
                    // A failure to start the list screen is swallowed, and the event and finish
                    // below still run.
                    Intent intent = new Intent(this, NLA.class);
                    startActivity(intent);
                } catch (Exception e) { }
                EventTracker.getInstance().reportEvent(this, "ibn_tip_click_more");
                finish();
            }
        }
    }

    /**
     * Back does nothing here, so the page is left through its close, open or read-more controls or
     * by other system navigation.
     */
    @Override
    public void onBackPressed() {
        // disable back button
    }

    @Override
    protected void onStop() {
        // The item is marked dismissed only when the page is really finishing. Pressing home stops
        // the activity without finishing it, so the item is not recorded as dismissed. The null
        // check covers the early finish in onCreate.
        if (this.isFinishing()) {
            if (null != tipNews) {
                NewsManager.getInstance().addDismissed(tipNews.getId());
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops the delayed placeholder task so it cannot touch views after the activity is
        // destroyed.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Loads a native ad ahead of time under the tag from getLoadingNativeName. It is skipped when
     * the config is null or the tag is empty.
     */
    private void preloadLoadingNative() {
        NewsConfig config = NewsManager.getInstance().getConfig();
        if (config != null) {
            if (!TextUtils.isEmpty(config.getLoadingNativeName())) {
                AdManager.getInstance(this).loadAdView(config.getLoadingNativeName(), AdConfigFactory.createNativeAdConfig(), new EmptyEventTracker());
            }
        }
    }
}
