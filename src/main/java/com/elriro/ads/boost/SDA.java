package com.elriro.ads.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.elriro.ads.apps.AppEntry;
import com.elriro.ads.apps.AppMonitor;
import com.elriro.ads.countdown.view.CountDownCloseButton;
import com.ralveren.adsdk.analytics.EventBridge;
import com.ralveren.adsdk.log.Logger;
import com.bravotix.adcontrol.AdState;
import com.bravotix.adcontrol.SceneAdManager;

import java.util.ArrayList;
import java.util.List;

public class SDA extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = StringCipher.decrypt("");

    private BottomSheetDialog bottomSheetDialog;
    private ValueAnimator scanAnimator;
    private ValueAnimator countDownAnimator;
    private LottieAnimationView mainAnim;
    private RelativeLayout cleanBtn;
    private AppCompatTextView progressTv;
    private ProgressBar mBtnProgress;

    private TextView titleView;
    private ImageView scanEndImage;
    private LinearLayout bottomLayout;

    private CountDownCloseButton closeBtn;
    private List<AppEntry> appsList;

    private HomeWatcherReceiver mHomeWatcherReceiver;
    private boolean isHomePressed = false;
    private boolean isFinished = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(-1,-1);
        super.onCreate(savedInstanceState);
        EventBridge.logEvent(this, StringCipher.decrypt(""));
        initViews();
        initData();
        showAutoBoostAnimation();
    }

    private void initViews() {
        bottomSheetDialog = new BottomSheetDialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.ci_a_bottom_dialog, null);
        bottomSheetDialog.setContentView(contentView);
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isFinished = true;
                finish();
            }
        });

        mainAnim = contentView.findViewById(R.id.lottieView);
        scanEndImage = contentView.findViewById(R.id.scan_end_image);
        bottomLayout = contentView.findViewById(R.id.bottom_btn_layout);
        titleView = contentView.findViewById(R.id.fast_boost_bottom_title);
        AppCompatTextView cancelView = contentView.findViewById(R.id.ci_btn_cancel);
        if(cancelView != null){
            cancelView.setOnClickListener(this);
        }
        closeBtn = contentView.findViewById(R.id.ci_btn_close);
        mBtnProgress = contentView.findViewById(R.id.scan_btn_progress);
        progressTv = contentView.findViewById(R.id.ci_btn_tv);
        if(closeBtn != null){
            closeBtn.setOnClickListener(this);
            closeBtn.setOnCountDownListener(new CountDownCloseButton.OnCountDownListener() {
                @Override
                public void onCountDownFinished() {
                    if(!isFinishing() && !isFinished) {
                        goToAutoBoost();
                        doFinish(false);
                    }
                }
            });
           if(scanCannotClose()){
               closeBtn.setVisibility(View.INVISIBLE);
            }else {
                closeBtn.setVisibility(View.VISIBLE);
            }
        }

        cleanBtn = contentView.findViewById(R.id.ci_btn_improve);
        if(cleanBtn != null) {
            cleanBtn.setOnClickListener(this);
        }
        bottomSheetDialog.setCancelable(!scanCannotClose());
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing() && bottomSheetDialog != null && !bottomSheetDialog.isShowing()) {
            try {
                bottomSheetDialog.show();
            }catch (Exception e){
                Logger.error(TAG, StringCipher.decrypt("") + e.toString());
            }
        }
    }

    private void initData() {
        isFinished = false;
        appsList = new ArrayList<AppEntry>();
        appsList.addAll(AppMonitor.INSTANCE.getResults());
    }

    private boolean scanCannotClose(){
        AdState state = SceneAdManager.getInstance(this).getState();
        return state != null ? state.isScanCloseDisabled() : false;
    }

    private void showAutoBoostAnimation() {
        // Start the scan once the dialog has been laid out
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                startScan();
            }
        });
    }

    public void startScan() {
        scanAnimator = ValueAnimator.ofInt(0, 100);
        scanAnimator.setDuration(3000);
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(!isFinishing()){
                    int animateValue = (int) animation.getAnimatedValue();
                    if (mBtnProgress != null) {
                        mBtnProgress.setProgress(animateValue);
                    }
                    if (progressTv != null) {
                        if (animateValue == 100) {
                            cleanBtn.setEnabled(true);
                            progressTv.setText(R.string.ci_btn_improve);
                        } else {
                            cleanBtn.setEnabled(false);
                            progressTv.setText(animateValue + StringCipher.decrypt(""));
                        }
                    }
                }
            }
        });
        scanAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                playScanAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation){
                if(!isFinishing()) {
                    showScanResult();
                    if (mainAnim != null) {
                        mainAnim.setVisibility(View.GONE);
                    }
                    if (scanEndImage != null) {
                        scanEndImage.setVisibility(View.VISIBLE);
                    }
                    if (bottomLayout != null) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                    showEndCountdown();
                }
            }
        });
        scanAnimator.start();
    }

    private void showEndCountdown() {
        countDownAnimator = ValueAnimator.ofInt(4, 0);
        countDownAnimator.setDuration(4000);
        countDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animateValue = (int) animation.getAnimatedValue();
                if (progressTv != null) {
                    if (animateValue > 0) {
                        progressTv.setText(getString(R.string.ci_improve_countdown, animateValue));
                    }
                }
            }
        });
        countDownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation){
                if(!isFinishing() && !isFinished) {
                    doFinish(true);
                    if (!isHomePressed || canPopupAfterHome()) {
                        goToAutoBoost();
                    }
                }
            }
        });
        countDownAnimator.start();
    }

    private boolean canPopupAfterHome(){
        AdState state = SceneAdManager.getInstance(this).getState();
        return state != null ? state.isPopupAfterHome() : false;
    }

    private void showScanResult() {
        TextAppearanceSpan spanBig = new TextAppearanceSpan(getApplicationContext(), R.style.ci_BottomMessageNumStyle);
        TextAppearanceSpan spanSmall = new TextAppearanceSpan(getApplicationContext(), R.style.ci_BottomContentTextStyle);

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        int spanStart = spannable.length();
        if(appsList != null) {
            if (appsList.isEmpty()) {
                spannable.append(getApplicationContext().getResources().getString(R.string.ci_battery_running));
            } else {
                spannable.append("" + appsList.size());
                spannable.setSpan(spanBig, spanStart, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanStart = spannable.length();
                spannable.append(getApplicationContext().getResources().getString(R.string.ci_bottom_sheet_info));
                spannable.setSpan(spanSmall, spanStart, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        if (titleView != null) {
            titleView.setText(spannable);
        }
    }

    @SuppressLint("WrongConstant")
    public void playScanAnimation() {
        LottieComposition composition = LottieComposition.Factory.fromFileSync(this, StringCipher.decrypt(""));
        mainAnim.setImageAssetsFolder(StringCipher.decrypt(""));
        mainAnim.setComposition(composition);
        mainAnim.useHardwareAcceleration(true);
        mainAnim.setMaxFrame(32);
        mainAnim.setRepeatMode(LottieDrawable.RESTART);
        mainAnim.setRepeatCount(LottieDrawable.INFINITE);
        mainAnim.playAnimation();
    }


    private void goToAutoBoost() {
        Intent intent = new Intent(this, CIA.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        overridePendingTransition(-1,-1);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ci_btn_close) {
            EventBridge.logEvent(v.getContext(), StringCipher.decrypt(""));
            doFinish(false);
        } else if (v.getId() == R.id.ci_btn_improve) {
            EventBridge.logEvent(v.getContext(), StringCipher.decrypt(""));
            goToAutoBoost();
            doFinish(false);
        } else if (v.getId() == R.id.ci_btn_cancel) {
            Logger.debug(TAG, StringCipher.decrypt(""));
            EventBridge.logEvent(v.getContext(), StringCipher.decrypt(""));
            doFinish(false);
        }
    }

    @Override
    public void onBackPressed() {
        EventBridge.logEvent(this, StringCipher.decrypt(""));
        if(!scanCannotClose()){
            super.onBackPressed();
        }
    }

    // Stops the end countdown unless called from it, dismisses the dialog and closes the screen
    private void doFinish(boolean isTimer){
        isFinished = true;
        try {
            if (!isTimer && countDownAnimator != null) {
                if (countDownAnimator.isRunning()) {
                    countDownAnimator.end();
                    countDownAnimator = null;
                }
            }
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
                bottomSheetDialog = null;
            }
        }catch (IllegalArgumentException e){

        }catch (Exception ex){

        }
        finish();
    }

    private void registerReceiver(){
        mHomeWatcherReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(StringCipher.decrypt(""));
        registerReceiver(mHomeWatcherReceiver, homeFilter);
    }

    private void unregisterReceiver(){
        if(mHomeWatcherReceiver != null) {
            try {
                unregisterReceiver(mHomeWatcherReceiver);
            }catch (Exception e){

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isHomePressed = false;
        registerReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver();
    }

    public class HomeWatcherReceiver extends BroadcastReceiver {
        private final String extraKey = StringCipher.decrypt("");
        private final String homeValue = StringCipher.decrypt("");
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + action);
            if (TextUtils.equals(action, StringCipher.decrypt(""))) {
                String reason = intent.getStringExtra(extraKey);
                Logger.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + reason);
                if (TextUtils.equals(homeValue, reason)) {
                    EventBridge.logEvent(context, StringCipher.decrypt(""));
                    isHomePressed = true;
                }
            }
        }
    }
}
