package com.elriro.ads.boost;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elriro.ads.apps.AppEntry;
import com.elriro.ads.apps.AppScanner;
import com.elriro.ads.c.CiRF;
import com.elriro.ads.countdown.view.CountDownCloseButton;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.analytics.EventBridge;
import com.ralveren.adsdk.log.Logger;
import com.bravotix.adcontrol.AdState;
import com.bravotix.adcontrol.SceneAdManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CIA extends AppCompatActivity implements View.OnClickListener {

	private static final String TAG = StringCipher.decrypt("");

	private List<AppEntry> runningAppInfos = new ArrayList<AppEntry>();

	private ObjectAnimator turboAnimator;

	private int scanCounter = 0;

	private TextView cleanText;

	private RelativeLayout contentContainer;

	private ImageView turboView;

	private CountDownCloseButton closeButton;

	private static final int MSG_MIN_BOOST_DURATION = 1000;
	private static final int MIN_AUTO_BOOST_DURATION = 6000;// minimum time before the result page is shown
	private boolean minBoostDurationReached;
	private boolean boostFinished;
	
	private static final int MSG_KILL_NEXT = 1001;
	private static final long TIME_DELAY = 100;
	private MessageHandler localHandler;

	private View mRootView;
	private HomeWatcherReceiver mHomeWatcherReceiver;
	private View turboGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(-1, -1);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ci_a_auto_ci);
		/**
		report analytics
		*/
		EventBridge.logEvent(this, StringCipher.decrypt(""));
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		initView();
		initData();
	}

	private void initView() {
		mRootView = findViewById(android.R.id.content);
		mRootView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						mRootView.getViewTreeObserver().removeOnPreDrawListener(this);
						startTurboAnim();
						return true;
					}
				});
		cleanText = findViewById(R.id.ci_clean_info);
		turboView = findViewById(R.id.turbo);
		contentContainer = findViewById(R.id.content_container);
		turboGroup = findViewById(R.id.turbo_group);

		closeButton = findViewById(R.id.btn_close);
		if (closeButton != null) {
			closeButton.setOnClickListener(this);
			closeButton
					.setOnCountDownListener(new CountDownCloseButton.OnCountDownListener() {
						@Override
						public void onCountDownFinished() {
							if (!isFinishing()) {
								finish();
							}
						}
					});

			// hide the close button while the animation may not be closed
			if (animationCannotClose()) {
				closeButton.setVisibility(View.INVISIBLE);
			} else {
				closeButton.setVisibility(View.VISIBLE);
			}

		}


		findViewById(R.id.btn_more).setOnClickListener(this);
	}

	private void initData() {
		localHandler = new MessageHandler(this);
		localHandler.sendMessageDelayed(
				localHandler.obtainMessage(MSG_MIN_BOOST_DURATION),
				MIN_AUTO_BOOST_DURATION);

		minBoostDurationReached = false;
		boostFinished = false;
		/**
		 * start app scanning
		 */
		AppScanner.INSTANCE.init(this);
		AppScanner.INSTANCE.startScan(localHandler);
	}

	private void startTurboAnim() {
		stopTurboAnim();
		if (turboView != null) {
			turboAnimator = ObjectAnimator.ofFloat(
					turboView,
					StringCipher.decrypt(""),
					0.0F, -360.0F);
			turboAnimator.setDuration(500);
			turboAnimator.setInterpolator(new LinearInterpolator());
			turboAnimator.setRepeatCount(ObjectAnimator.INFINITE);
			turboAnimator.start();
		}
	}

	private void stopTurboAnim() {
		if (turboAnimator != null) {
			turboAnimator.cancel();
			turboAnimator = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_close) {
			if (!isFinishing()) {
				/**
				 * report
				 */
				EventBridge.logEvent(this, StringCipher.decrypt(""));
				finish();
			}
		} else if (v.getId() == R.id.btn_more) {
			showMenu(v);
		}
	}

	public void showMenu(View view) {
	}

	private void showIntOnClose(){
		String displayId = null;
		AdState state = SceneAdManager.getInstance(this).getState();
		if(state != null){
			displayId = state.getInterstitialId();
		}
		if(!TextUtils.isEmpty(displayId)){
			if(AdManager.getInstance(this).isInterstitialLoaded(displayId)) {
				/**
				report
				 */
				EventBridge.logEvent(this, StringCipher.decrypt(""));
				AdManager.getInstance(this).showInterstitial(displayId);
			}
		}
	}

	private boolean animationCannotClose(){
		AdState state = SceneAdManager.getInstance(this).getState();
		return (state != null) ? state.isAnimationCloseDisabled() : false;
	}

	@Override
	public void onBackPressed() {
		/**
		 * report
		 */
		EventBridge.logEvent(this, StringCipher.decrypt(""));
		if(!animationCannotClose() || turboAnimator == null || !turboAnimator.isRunning()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		stopTurboAnim();
		AppScanner.INSTANCE.stopKilling();
		localHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(-1, -1);
	}

	private void onScanStart(){
	}

	private void onScanFinished(){
		//scan result apps
		if(runningAppInfos.size() > 0){
			/**
			 * start killing
			 */
			AppScanner.INSTANCE.startKilling(runningAppInfos, localHandler, 100);
			AppScanner.INSTANCE.triggerKill();
		}else{
			boostFinished = true;
			showFastBoostResultIfNeeded(AppScanner.INSTANCE.getApps().size());
		}
	}

	private void onGetApp(AppEntry app){
		runningAppInfos.add(app);
	}

	private void onKillSingleApp(AppEntry appEntry, int currCount, int total){
		Logger.debug(TAG, StringCipher.decrypt("") + appEntry.getLabel());
	}
	private void onSingleAppKilled(AppEntry appEntry, int currCount, int total){
		Logger.debug(TAG, StringCipher.decrypt("") + appEntry.getLabel()+StringCipher.decrypt("") + currCount + StringCipher.decrypt("")+ total);

		animAppIcon(appEntry);
		updateResultInfo(currCount);

		if(currCount+1 == total){
			AppScanner.INSTANCE.stopKilling();
			boostFinished = true;
			showFastBoostResultIfNeeded(total);
		}else{
			if(localHandler.hasMessages(MSG_KILL_NEXT)){
				localHandler.removeMessages(MSG_KILL_NEXT);
			}
			localHandler.sendEmptyMessageDelayed(MSG_KILL_NEXT, TIME_DELAY);
		}
	}

	private void showFastBoostResultIfNeeded(final int total){
		if(minBoostDurationReached && boostFinished){
			updateResultInfo(total - 1);
			YoYo.with(Techniques.ZoomOut).duration(500).delay(500).withListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if(!isFinishing()) {
						if(closeButton != null) {
							closeButton.setVisibility(View.VISIBLE);//显示关闭图标
						}

						gotoResult();
						showIntOnClose();
						stopTurboAnim();
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			}).playOn(turboGroup);
		}
	}

	private void gotoResult() {
		if(!isFinishing()) {
			CiRF fragment = CiRF.newInstance();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_container, fragment, null)
					.commitAllowingStateLoss();
		}
	}

	private void updateResultInfo(int apps) {
		if (cleanText != null && !isFinishing()) {
			cleanText.setText(getString(R.string.ci_auto_optimizing, apps + 1));
		}
	}

	private static final class MessageHandler extends Handler {

		private WeakReference<CIA> activityRef;

		public MessageHandler(CIA activity) {
			activityRef = new WeakReference<CIA>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			CIA activity = activityRef.get();
			if (activity != null && !activity.isFinishing()) {
				switch (msg.what) {
					case 0: {
						//scanning started
						Logger.debug(StringCipher.decrypt(""), StringCipher.decrypt(""));
						activity.onScanStart();
					}
					break;
					case 1: {
						//get one app
						Logger.debug(StringCipher.decrypt(""), StringCipher.decrypt(""));
						activity.onGetApp((AppEntry) msg.obj);
					}
					break;
					case 2: {
						//scanning finished
						Logger.debug(StringCipher.decrypt(""), StringCipher.decrypt(""));
						activity.onScanFinished();
					}
					break;
					case 7:
					{
						//start killing one app
						activity.onKillSingleApp((AppEntry) msg.obj, msg.arg1, msg.arg2);
					}
					break;

					case 8:
					{
						//one app killed
						activity.onSingleAppKilled((AppEntry)msg.obj, msg.arg1, msg.arg2);
					}
					break;
					case MSG_MIN_BOOST_DURATION:
					{
						Logger.debug(StringCipher.decrypt(""), StringCipher.decrypt(""));
						activity.minBoostDurationReached = true;
						activity.showFastBoostResultIfNeeded(AppScanner.INSTANCE.getApps().size());
					}
					break;
					case MSG_KILL_NEXT:
					{
						AppScanner.INSTANCE.triggerKill();
					}
					break;
				}
			}
		}
	}



	private void animAppIcon(AppEntry appEntry){
		if(contentContainer != null && appEntry != null){
			ImageView imageView = new ImageView(getApplicationContext());
			imageView.setImageDrawable(appEntry.getIcon());
			contentContainer.addView(imageView);

			AnimationSet as = new AnimationSet(true);

			AlphaAnimation aaIn = new AlphaAnimation(0.0f, 1.0f);
			aaIn.setDuration(300);
			as.addAnimation(aaIn);

			AlphaAnimation aaOut = new AlphaAnimation(1.0f, 0.0f);
			aaOut.setDuration(600);
			aaOut.setStartOffset(300);
			as.addAnimation(aaOut);

			Random random = new Random();
			Float startX = random.nextFloat();
			Float startY = random.nextFloat();

			// Adjust y Animation
			if (startX > 0.16f && startX < 0.83f && startY > 0.16f && startY < 0.83f) {
				if (startY < 0.33f) {
					startY = startY - 0.16f;
				} else if (startY >= 0.33f && startY <= 0.50f) {
					startY = startY - 0.33f;
				} else if (startY > 0.50f && startY < 0.67f) {
					startY = 1.0f - (startY - 0.50f);
				} else if (startY >= 0.67f) {
					startY = 1.0f - (startY - 0.67f);
				}
			}
			TranslateAnimation ta = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, startX, Animation.RELATIVE_TO_PARENT, 0.5f,
					Animation.RELATIVE_TO_PARENT, startY, Animation.RELATIVE_TO_PARENT, 0.5f);

			ta.setDuration(900);
			as.addAnimation(ta);

			ScaleAnimation sa = new ScaleAnimation(1,0.1f,1,0.1f,Animation.RELATIVE_TO_PARENT,0.5f,Animation.RELATIVE_TO_PARENT,0.5f);
			sa.setDuration(900);
			as.addAnimation(sa);

			as.setFillAfter(true);
			imageView.startAnimation(as);
		}
	}

	private void registerReceiver() {
		mHomeWatcherReceiver = new HomeWatcherReceiver();
		final IntentFilter filter = new IntentFilter(StringCipher.decrypt(""));
		registerReceiver(mHomeWatcherReceiver, filter);
	}

	private void unregisterReceiver() {
		if (mHomeWatcherReceiver != null) {
			try {
				unregisterReceiver(mHomeWatcherReceiver);
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver();
	}

	public static class HomeWatcherReceiver extends BroadcastReceiver {

		private static final String extraKey = StringCipher.decrypt("");
		private static final String expectedExtraValue = StringCipher.decrypt("");

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.info(StringCipher.decrypt(""), StringCipher.decrypt("") + action);
			if (TextUtils.equals(action, StringCipher.decrypt(""))) {
				String extraValue = intent.getStringExtra(extraKey);
				Logger.info(StringCipher.decrypt(""), StringCipher.decrypt("") + extraValue);
				if (TextUtils.equals(expectedExtraValue, extraValue)) {
					//report
					EventBridge.logEvent(context, StringCipher.decrypt(""));
				}
			}
		}
	}
}
