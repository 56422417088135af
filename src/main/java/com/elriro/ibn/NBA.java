/*
 * Hosts a news page in a web view, with a toolbar whose title follows the page title and a
 * progress bar driven by the chrome client. When launched with a URL, it may first cover the page
 * with a loading overlay that holds a native ad. The overlay moves from LOADING to LOADED when
 * progress reaches 100 and slides away on HIDE, and a back interstitial is preloaded for the list
 * screen. The close menu item, and any back press the web view answers with true, open NLA and
 * finish. When the activity stops while finishing, its news id is recorded as dismissed in
 * NewsManager.
 */
package com.elriro.ibn;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.elriro.ibn.ads.EventTracker;
import com.elriro.ibn.v.AdvancedWebView;
import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.listener.EmptyEventTracker;
import com.bravotix.news.NewsConfig;
import com.bravotix.news.NewsManager;

public class NBA extends AppCompatActivity implements Toolbar.OnMenuItemClickListener, AdvancedWebView.Listener {

    /**
     * Intent extra keys that goToLaunchUrl writes and onCreate reads; the EXTRA_NID value is the
     * id marked dismissed when this screen finishes.
     */
    public static final String EXTRA_URL = "NEWS_BROWSER_EXTRA_URL";
    public static final String EXTRA_NID = "NEWS_BROWSER_EXTRA_NID";

    /**
     * Overlay states. updateLayout moves only from HIDE to LOADING and from LOADING to LOADED,
     * while HIDE can be entered from either other state.
     */
    private enum LoadingStatus {
        HIDE, LOADING, LOADED
    }

    private Toolbar mToolbar;
    private AdvancedWebView mWebView;
    private ProgressBar mProgressbar;
    private ViewGroup mAdContainer;
    private View mAdContainerClose;
    private View mWebViewFg;
    private ViewGroup mAdContainLayout;
    private ViewGroup mLoadingLayout;
    private TextView mLoadingAction;
    private LottieAnimationView mLoadingLott;
    /**
     * Starts at HIDE, so the overlay appears only if showLoadingNativeAd finds a loaded ad; if the
     * state stays HIDE, the LOADED request at 100 percent progress is ignored.
     */
    private LoadingStatus mCurrLoadingStatus = LoadingStatus.HIDE;

    private String mNid;

    public NBA() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_ibn_browser);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mWebView = (AdvancedWebView) findViewById(R.id.webview);
        mProgressbar = (ProgressBar) findViewById(R.id.progressBar);
        mAdContainer = (ViewGroup) findViewById(R.id.ad_container);
        mAdContainerClose = findViewById(R.id.ad_container_close);
        // The close control hides the overlay early, even while the page is still loading.
        mAdContainerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateLayout(LoadingStatus.HIDE);
            }
        });
        mWebViewFg = findViewById(R.id.webview_loading_fg);
        mAdContainLayout = (ViewGroup) findViewById(R.id.ad_container_layout);
        mLoadingLayout = (ViewGroup) findViewById(R.id.loading_layout);
        mLoadingAction = (TextView) findViewById(R.id.loading_action);
        mLoadingLott = (LottieAnimationView) findViewById(R.id.lottie_view);

        if (mToolbar != null) {
            mToolbar.setTitle(R.string.s_ibn_loading);
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationIcon(R.drawable.s_ibn_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBA.this.onBackPressed();
                }
            });
            mToolbar.setOnMenuItemClickListener(this);
        }

        Intent intent = getIntent();
        if (mWebView != null) {
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    // An empty title leaves the toolbar showing its loading placeholder text.
                    if (TextUtils.isEmpty(title)) {
                        super.onReceivedTitle(view, title);
                    } else if (mToolbar != null) {
                        mToolbar.setTitle(title);
                    }
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At 100 percent the overlay switches to its done state with a view-site
                    // action; repeated 100 events are dropped by updateLayout's equal-state check.
                    if (newProgress == 100) {
                        mProgressbar.setVisibility(View.GONE);
                        updateLayout(LoadingStatus.LOADED);
                    } else {
                        mProgressbar.setVisibility(View.VISIBLE);
                        mProgressbar.setProgress(newProgress);
                    }

                    super.onProgressChanged(view, newProgress);
                }
            });
            mWebView.setListener(this, this);
            if (intent != null) {
                String url = intent.getStringExtra(EXTRA_URL);
                if (!TextUtils.isEmpty(url)) {
                    // The ad overlay is requested before loadUrl, so it is in place for the first
                    // progress events; without a URL, neither the overlay nor a page load happens.
                    showLoadingNativeAd();
                    mWebView.loadUrl(url);
                }
                // The id is read even when the URL is empty, so a dismissal can still be recorded
                // on finish.
                mNid = intent.getStringExtra(EXTRA_NID);
            }
        }
        // The interstitial is loaded through the application context under the config's
        // interstitial name; NLA shows an interstitial of that same name in onResume when the user
        // returns to the list.
        preloadBackInterstitial();

        EventTracker.getInstance().reportEvent(this, "ibn_browser_show");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.s_ibn_toolbar_close_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.ibn_toolbar_close) {
            EventTracker.getInstance().reportEvent(this, "ibn_browser_click_close");
            // goToList starts the list screen and finishes this activity, after the close event
            // has been reported.
            goToList();
            finish();
        }
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // The web view gets the back press first; only when it returns true does the activity
        // leave for the list, otherwise the activity stays.
        if (mWebView.onBackPressed()) {
            goToList();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // The toolbar home item takes the same path as a hardware back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    private void goToList() {
        // A failure to start the list screen is swallowed, and this activity still finishes
        // without a transition either way.
        try {
            Intent intent = new Intent(this.getApplicationContext(), NLA.class);
            startActivity(intent);
        } catch (Exception e) {
        }

        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Called by NLA with an item's detail URL and id; a failure to start the activity is caught
     * and ignored, so callers get no signal.
     */
    public static void goToLaunchUrl(final Context context, String launchUrl, String nid) {
        try {
            Intent intent = new Intent(context, NBA.class);
            intent.putExtra(NBA.EXTRA_URL, launchUrl);
            intent.putExtra(NBA.EXTRA_NID, nid);
            context.startActivity(intent);

        } catch (Exception ignore) {

        }
    }

    @Override
    protected void onStop() {
        // Only a stop that ends the activity counts as a dismissal; a stop caused by moving to the
        // background records nothing, and so does an empty or missing id.
        if (isFinishing() && !TextUtils.isEmpty(mNid)) {
            // dismiss
            NewsManager.getInstance().addDismissed(mNid);
        }
        super.onStop();
    }

    private void showLoadingNativeAd() {
        NewsConfig config = NewsManager.getInstance().getConfig();
        if (config != null) {
            // Skipped while finishing or without a container; the overlay appears only when the
            // loading native ad is already loaded, so no waiting state is shown for an ad that is
            // still loading.
            if (!isFinishing() && mAdContainer != null) {
                String adId = config.getLoadingNativeName();
                if (AdManager.getInstance(this).isAdViewLoaded(adId)) {
                    updateLayout(LoadingStatus.LOADING);
                    AdManager.getInstance(this).showAdView(adId, mAdContainer);
                }
            }
        }
    }

    /**
     * preload
     */
    private void preloadBackInterstitial() {
        NewsConfig config = NewsManager.getInstance().getConfig();
        if (config != null) {
            AdManager.getInstance(this.getApplicationContext())
                    .loadInterstitial(config.getInterstitialName(), new EmptyEventTracker());
        }
    }

    private void updateLayout(LoadingStatus status) {
        // Re-entering the current state does nothing, so repeated 100 percent events do not
        // restart the done animation.
        if (status == mCurrLoadingStatus) {
            return;
        }

        switch (status) {
            case LOADING: {
                // LOADING is entered only from HIDE; since this class requests it only from
                // onCreate, the overlay does not reappear once it has been hidden.
                if (mCurrLoadingStatus == LoadingStatus.HIDE) {
                    mCurrLoadingStatus = LoadingStatus.LOADING;
                    mAdContainLayout.setVisibility(View.VISIBLE);
                    mLoadingLayout.setVisibility(View.VISIBLE);
                    mWebViewFg.setVisibility(View.VISIBLE);
                    mLoadingLott.setRepeatMode(LottieDrawable.RESTART);
                    mLoadingLott.setRepeatCount(LottieDrawable.INFINITE);
                    mLoadingLott.setAnimation("s_ibn_lott_loading.json");
                    mLoadingLott.playAnimation();
                    mLoadingAction.setText(R.string.s_ibn_wait);
                    mLoadingLott.setOnClickListener(null);
                }
                break;
            }
            case LOADED: {
                // LOADED is entered only from LOADING; if no ad overlay was shown, the state stays
                // HIDE and page completion changes nothing here.
                if (mCurrLoadingStatus == LoadingStatus.LOADING) {
                    mCurrLoadingStatus = LoadingStatus.LOADED;
                    mAdContainLayout.setVisibility(View.VISIBLE);
                    mLoadingLayout.setVisibility(View.VISIBLE);
                    mWebViewFg.setVisibility(View.VISIBLE);

                    mLoadingLott.setAnimation("s_ibn_lott_done.json");
                    mLoadingLott.setRepeatCount(LottieDrawable.INFINITE);
                    mLoadingLott.playAnimation();
                    mLoadingAction.setText(R.string.s_ibn_view_site);
                    mLoadingAction.setBackgroundResource(R.drawable.s_ibn_loaded_action_bg);
                    // The action text becomes the control that dismisses the overlay, replacing
                    // the wait message.
                    mLoadingAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateLayout(LoadingStatus.HIDE);
                        }
                    });
                }
                break;
            }
            case HIDE: {
                // The state changes before the slide-out ends, so a LOADED request that arrives
                // mid-animation is ignored; the layout slides down by its own height over 400 ms,
                // and the three views go GONE only in onAnimationEnd.
                mCurrLoadingStatus = LoadingStatus.HIDE;
                mAdContainLayout.animate()
                        .translationY(mAdContainLayout.getHeight())
                        .setDuration(400)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mAdContainLayout.setVisibility(View.GONE);
                                mLoadingLayout.setVisibility(View.GONE);
                                mWebViewFg.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
                // The animation is paused at once, while the slide-out is still running.
                mLoadingLott.pauseAnimation();
                break;
            }
            default:
                break;
        }
    }
}
