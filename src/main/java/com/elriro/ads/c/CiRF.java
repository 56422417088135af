/*
 * Shows a result screen: inflates a layout, looks up its views, reads two dimension resources,
 * then shows an ad in a container. After the first layout pass the image view `yes` is placed
 * centred above the result text and a chained animation runs. First `yes` scales in with a bounce.
 * Then the container shrinks while `yes` shrinks to 35% and slides to the container's top-left.
 * Finally the result text is laid to its right and animated in. The ad is shown at once if already
 * loaded, otherwise loaded and shown from the load callback; `mContext`, set in `initData` and
 * cleared in `onDestroy`, gates the ad and repositioning work.
 */
package com.elriro.ads.c;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elriro.ads.boost.StringCipher;
import com.elriro.ads.countdown.view.DampedCosineInterpolator;
import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.analytics.EventBridge;
import com.ralveren.adsdk.listener.EmptyEventTracker;
import com.ralveren.adsdk.log.Logger;
import com.bravotix.adcontrol.AdState;
import com.bravotix.adcontrol.SceneAdManager;

public class CiRF extends Fragment {
  /**
   * Log tag used by the repositioning step in `scaleYes`.
   */
  public static final String TAG = StringCipher.decrypt("");

  private RelativeLayout adContainer;

  private RelativeLayout mContainer;
  private ImageView yes;
  private Context mContext;
  /**
   * Vertical margin in pixels, set in `initData` and left at zero when no context is attached.
   * Used in the centring formula, as the final top margin of `yes` and twice in the container's
   * final height.
   */
  private int infoMargin;

  private TextView resultText;

  private int cardSpace;

  public static CiRF newInstance() {
    return new CiRF();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Not attached to the parent here, because the fragment system adds the returned view itself.
    View rootView = inflater.inflate(R.layout.ci_frg_result, container, false);
    // `initData` runs after the layout listener is registered, but the listener only fires on a
    // later layout pass, so `infoMargin` is set by then. `showAds` needs `mContext` from
    // `initData`, so it must come last.
    initViews(rootView);
    initData();
    showAds();
    return rootView;
  }

  private void initViews(final View rootView) {
    if (getContext() != null) {
      EventBridge.logEvent(getContext(), StringCipher.decrypt(""));
    }
    adContainer = rootView.findViewById(R.id.ad_container);
    mContainer = rootView.findViewById(R.id.boost_info_container);
    yes = rootView.findViewById(R.id.yes);
    resultText = rootView.findViewById(R.id.scan_result);

    // once laid out, centre the check mark inside the container and start its animation
    ViewTreeObserver vto = rootView.getViewTreeObserver();
    // The listener removes itself on its first call, so positioning and the animation start run
    // once; the older API only offers the deprecated method name.
    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

      @Override public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
          rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        int viewHeight = mContainer.getHeight();
        int imageHeight = yes.getHeight();
        int textHeight = resultText.getHeight();

        // Centres the block of image, text and two margins vertically. Example: container 600,
        // image 200, text 40, margin 20 gives (600 - 200 - 40 - 40) / 2 = 160.
        int top = (viewHeight - imageHeight - 2 * infoMargin - textHeight) / 2;
        int imageWidth = yes.getWidth();
        int width = mContainer.getWidth();
        int left = (width - imageWidth) / 2;
        // New params replace any rules from the XML layout, so the position is set only by the
        // margins below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(yes.getWidth(), yes.getHeight());
        // The container's own left and top are added so that the centring computed inside the
        // container becomes margins from the parent's edge.
        params.setMargins(left + mContainer.getLeft(), top + mContainer.getTop(), 0, 0);
        yes.setLayoutParams(params);
        animateYes();
      }
    });
  }

  private void initData() {
    mContext = getContext();
    if (mContext != null) {
      infoMargin = mContext.getResources().getDimensionPixelSize(R.dimen.ci_container_vertical_margin);
      cardSpace = mContext.getResources().getDimensionPixelSize(R.dimen.ci_card_space);
    }
  }

  private void showAds() {
    if (mContext == null) {
      return;
    }
    // With no state or an empty unit id, no ad is shown and nothing is logged.
    AdState state = SceneAdManager.getInstance(mContext).getState();
    String unitId = null;
    if (state != null) {
      unitId = state.getAdUnitId();
    }
    if (!TextUtils.isEmpty(unitId)) {
      if (AdManager.getInstance(mContext).isAdViewLoaded(unitId)) {
        showAdsWithDelay(unitId);
      } else {
        EventBridge.logEvent(mContext, StringCipher.decrypt(""));
        // On failure the tracker only logs, so the container stays empty; on success it shows the
        // ad id passed back by the callback.
        EmptyEventTracker tracker = new EmptyEventTracker() {
          @Override public void reportLoaded(String adId, String adServer, String extra) {
            EventBridge.logEvent(mContext, StringCipher.decrypt(""));
            showAdsWithDelay(adId);
          }

          @Override
          public void reportFailed(String adId, String adServer, String extra) {
            EventBridge.logEvent(mContext, StringCipher.decrypt(""));
            Logger.debug(StringCipher.decrypt(""),
                StringCipher.decrypt("") + adId + StringCipher.decrypt("") + adServer + StringCipher.decrypt("")
                    + extra);
          }
        };
        AdManager.getInstance(mContext).loadAdView(unitId, null, tracker);
      }
    }
  }

  /**
   * No timer is involved: the ad is shown immediately, but only while the activity exists and is
   * not finishing, which guards callbacks that arrive late.
   */
  private void showAdsWithDelay(String unitId) {
    if (getActivity() != null && !getActivity().isFinishing()) {
      SceneAdManager.getInstance(mContext).prepare();
      EventBridge.logEvent(mContext, StringCipher.decrypt(""));
      AdManager.getInstance(getActivity()).showAdView(unitId, adContainer);
    }
  }

  private void animateYes() {
    // Both axes use the same values, delay and duration, so they end together; only the Y
    // animator's end starts the next stage.
    ObjectAnimator yesScaleY = ObjectAnimator.ofFloat(yes, View.SCALE_Y, 0.2f, 1f);
    ObjectAnimator yesScaleX = ObjectAnimator.ofFloat(yes, View.SCALE_X, 0.2f, 1f);
    yesScaleY.setInterpolator(new DampedCosineInterpolator(0.2, 12.0));
    yesScaleX.setInterpolator(new DampedCosineInterpolator(0.2, 12.0));
    yesScaleY.setStartDelay(800);
    yesScaleX.setStartDelay(800);
    yesScaleY.setDuration(600);
    yesScaleX.setDuration(600);
    yesScaleY.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        // Both read the full-size height of `yes` now, before the shrink below changes it on later
        // frames.
        scaleContainer();
        scaleYes();
      }
    });
    yesScaleY.start();
    yesScaleX.start();
  }

  private void scaleYes() {
    // Size, padding and position are captured up front because the animations below change them
    // every frame.
    final int width = yes.getWidth();
    final int padding = yes.getPaddingLeft();
    int top = yes.getTop();
    int left = yes.getLeft();
    // Shrinks to 35%: a width of 200 with padding 20 ends at 70 with padding 7. Height is set to
    // the width, so the image stays square.
    ValueAnimator scale = ValueAnimator.ofFloat(1F, 0.35F);
    scale.setInterpolator(new DecelerateInterpolator());
    scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        int currentWidth = (int) (value * width);
        int currentPadding = (int) (value * padding);
        ViewGroup.LayoutParams params = yes.getLayoutParams();
        params.width = currentWidth;
        params.height = currentWidth;
        yes.setLayoutParams(params);
        Logger.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + params.height);
        yes.setPadding(currentPadding, currentPadding, currentPadding, currentPadding);
      }
    });
    scale.setDuration(600);
    scale.start();
    // The text is hidden while `yes` moves and measured with unspecified size specs.
    resultText.setVisibility(View.INVISIBLE);
    resultText.measure(0, 0);
    // Without a context only the shrink runs; `yes` keeps its position and the text stays hidden.
    if (mContext != null) {
      final int titleMargin = mContext.getResources().getDimensionPixelSize(R.dimen.ci_title_margin);
      Logger.debug(TAG, StringCipher.decrypt("") + top + StringCipher.decrypt("") + infoMargin);
      // Moves the top margin to `infoMargin`; with margin 20 and final size 70 this fits the
      // container's target height of 20 + 70 + 20 = 110.
      ValueAnimator topAnim = ValueAnimator.ofInt(top, infoMargin);
      topAnim.setInterpolator(new DecelerateInterpolator());
      topAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override public void onAnimationUpdate(ValueAnimator animation) {
          int margin = (int) animation.getAnimatedValue();
          RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) yes.getLayoutParams();
          params.topMargin = margin;
          Logger.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + params.topMargin);
          yes.setLayoutParams(params);
        }
      });
      topAnim.setDuration(600);
      topAnim.addListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animation) {
          resultText.setVisibility(View.VISIBLE);
          // The text gets fresh params placing it right of `yes` and vertically centred, which
          // needs `yes` to have a real view id.
          RelativeLayout.LayoutParams params =
              new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                  RelativeLayout.LayoutParams.WRAP_CONTENT);
          params.leftMargin = titleMargin / 2;
          params.addRule(RelativeLayout.RIGHT_OF, yes.getId());
          params.addRule(RelativeLayout.CENTER_VERTICAL);
          resultText.setLayoutParams(params);
          ObjectAnimator anim =
              ObjectAnimator.ofFloat(resultText, StringCipher.decrypt(""), 0, 1F);
          anim.setInterpolator(new DecelerateInterpolator());
          anim.setDuration(300);
          anim.start();
        }
      });
      // Animated as a float and rounded each frame to an integer margin.
      ValueAnimator leftAnim = ValueAnimator.ofFloat(left, titleMargin);
      leftAnim.setInterpolator(new DecelerateInterpolator());
      leftAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override public void onAnimationUpdate(ValueAnimator animation) {
          float value = (float) animation.getAnimatedValue();
          int margin = Math.round(value);
          RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) yes.getLayoutParams();
          params.leftMargin = margin;
          Logger.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + params.leftMargin);
          yes.setLayoutParams(params);
        }
      });
      leftAnim.setDuration(600);
      leftAnim.start();
      topAnim.start();
    }
    if (getActivity() != null) {
    }
    // The text is set now, while still invisible, so it has its content before it reappears.
    showResult();
  }

  private void scaleContainer() {
    float value = mContainer.getHeight();
    // Target height is two margins plus the shrunken image, e.g. 2 × 20 + 200 × 0.35 = 110,
    // starting from the current height.
    ValueAnimator viewScale = ValueAnimator.ofFloat(value, infoMargin * 2 + yes.getHeight() * 0.35F);
    viewScale.setInterpolator(new DecelerateInterpolator());
    viewScale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        float currentValue = (float) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = mContainer.getLayoutParams();
        params.height = Math.round(currentValue);
        Logger.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + params.height);
        mContainer.setLayoutParams(params);
      }
    });
    viewScale.setDuration(600);
    viewScale.start();
  }

  private void showResult() {
    updateRemainSize();
  }

  private void updateRemainSize() {
    // Sets the text to a fixed string resource only when a context and the text view are both
    // available.
    if (getContext() != null) {
      if (mContext != null) {
        if (resultText != null) {
          resultText.setText(mContext.getResources().getString(R.string.ci_btn_result));
        }
      }
    }
  }

  @Override public void onDestroy() {
    // After this, ad callbacks that still fire see a null context in their logging calls.
    mContext = null;
    super.onDestroy();
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
}
