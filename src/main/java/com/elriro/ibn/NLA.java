/*
 * Shows the news list screen with a toolbar, a banner ad, and an interstitial shown on resume. The
 * ad names are read from NewsConfig in onCreate; when the config is null, both names stay null and
 * are passed to AdManager as they are. The banner is requested through the application context and
 * placed into its container only when the load report arrives while the activity is not finishing.
 * Item taps from the list fragment open NBA with the item's URL and id, and the close menu item
 * finishes the screen.
 */
package com.elriro.ibn;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.elriro.ibn.ads.EventTracker;
import com.elriro.ibn.model.TipNews;
import com.ralveren.adsdk.AdConfigs;
import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.AdIdentifier;
import com.ralveren.adsdk.AdStrings;
import com.ralveren.adsdk.listener.EmptyEventTracker;
import com.bravotix.news.NewsConfig;
import com.bravotix.news.NewsManager;

public class NLA extends AppCompatActivity
        implements Toolbar.OnMenuItemClickListener, NLF.OnListFragmentInteractionListener {

    private Toolbar mToolbar;
    private ViewGroup mAdBannerContainer;
    /**
     * Both names are set once in onCreate, before loadAdBanner uses mBannerName and before the
     * first onResume uses mInterstitialName.
     */
    private String mBannerName;
    private String mInterstitialName;

    public NLA() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_ibn_list);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mAdBannerContainer = (ViewGroup) findViewById(R.id.ad_banner_container);
        if (mToolbar != null) {
            mToolbar.setTitle(R.string.s_ibn_top_stories);
            setSupportActionBar(mToolbar);
            mToolbar.setOnMenuItemClickListener(this);
        }

        NewsConfig config = NewsManager.getInstance().getConfig();
        if (config != null) {
            mInterstitialName = config.getInterstitialName();
            mBannerName = config.getBannerName();
        }

        loadAdBanner();

        EventTracker.getInstance().reportEvent(this, "ibn_list_show");
    }

    /**
     * NLF passes this activity, as its listener, to the list adapter; a null item is ignored, and
     * the item's title is reported as the event value.
     */
    @Override
    public void onListFragmentInteraction(TipNews item) {
        if (item != null) {
            NBA.goToLaunchUrl(this, item.getDetailUrl(), item.getId());
            EventTracker.getInstance().reportEventWithValue(this, "ibn_list_click_item", item.getTitle());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from NBA, which preloads an interstitial
        // under the same config name; if nothing is loaded, no ad is shown.
        if (AdManager.getInstance(this.getApplicationContext()).isInterstitialLoaded(mInterstitialName)) {
            AdManager.getInstance(this.getApplicationContext()).showInterstitial(mInterstitialName);
        }
    }

    private void loadAdBanner() {
        AdConfigs.AdConfigsBuilder builder = new AdConfigs.AdConfigsBuilder();
        // The main and the backup source both take the 320x50 banner size (1000).
        builder.setBannerSize(AdStrings.SOURCE_MAIN, 1000);
        builder.setBannerSize(AdStrings.SOURCE_BACKUP, 1000);

        // The request goes through the application context, so it is not tied to this activity;
        // the callback checks that the activity is not finishing before it touches any view.
        AdManager.getInstance(this.getApplicationContext()).loadAdView(mBannerName, builder.build(), new EmptyEventTracker() {
            @Override
            public void reportLoaded(String action, String label, String extra) {
                // The container is made visible only here, and a banner that arrives after the
                // activity began finishing is not shown.
                if (mAdBannerContainer != null && !NLA.this.isFinishing()) {
                    mAdBannerContainer.setVisibility(View.VISIBLE);
                    AdManager.getInstance(NLA.this.getApplicationContext())
                            .showAdView(mBannerName, mAdBannerContainer);
                }
            }

            // This screen ignores all other ad events.
            @Override
            public void reportDismiss(String action, String label, String extra) {
            }

            @Override
            public void reportClick(String action, String label, String extra) {
            }

            @Override
            public void reportShow(String action, String label, String extra) {
            }

            @Override
            public void reportNoFill(String action, String label, String extra) {
            }

            @Override
            public void reportFailed(String action, String label, String extra) {
            }

            @Override
            public void reportError(String action, String label, String extra, int error) {
            }

            @Override
            public void reportReward(String action, String label, String extra, AdIdentifier reward) {
            }

            @Override
            public void reportStarted(String action, String label, String extra) {
            }

            @Override
            public void reportCompleted(String action, String label, String extra) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.s_ibn_toolbar_close_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Unlike NBA, closing here only finishes and does not open another screen.
        if (item.getItemId() == R.id.ibn_toolbar_close) {
            EventTracker.getInstance().reportEvent(this, "ibn_list_click_close");
            finish();
        }
        return true;
    }
}
