/*
 * Shows a rating dialog with no title that first plays a star animation, then lets the user pick a
 * rating, with each change swapping in a matching face image. Half a second after a pick, and only
 * if the host activity is not finishing, the top rating of 4 opens the app's store page and
 * ratings 0 to 3 open an email chooser. Both outcomes store the not-show-again flag and record an
 * analytics event when a context is present. The dialog then dismisses itself.
 */
package com.zenrodor.multiple.space.rateus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zenrodor.multiple.space.R;
import com.zenrodor.multiple.space.analytics.Analytics;
import com.zenrodor.multiple.space.util.ActivityUtils;
import com.zenrodor.multiple.space.util.AppContextHolder;
import com.zenrodor.multiple.space.util.PreferenceStore;

public class RateUsDialog extends DialogFragment {
    public static final String TAG = "RateUs";

    public static final String PREFS_NAME = "rate_us";
    public static final String PREFS_KEY_OPEN_APP_TIMES = "open_app_times";
    public static final String PREFS_KEY_NOTIFICATION_CLEAN_TIMES = "notification_clean_times";
    public static final String
            PREFS_KEY_NOT_SHOW_AGAIN = "not_show_again";
    public static final String PREFS_KEY_NOT_SHOW_WHEN_EXIT = "not_show_when_exit";



    private CustomRatingBar ratingBar;
    private ImageView rateIndicator;
    private ImageView ivCancel;

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments.
     */
    public static RateUsDialog newInstance() {
        RateUsDialog fragment = new RateUsDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.RatingDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.d_rating, container, false);

        ratingBar = root.findViewById(R.id.ratingBar);
        rateIndicator = root.findViewById(R.id.rate_indicator);
        ivCancel = root.findViewById(R.id.rateClose);

        ivCancel.setOnClickListener(v -> dismiss());

        ratingBar.setOnRatingChangeListener(rating -> {
            // The face changes at once, while the action waits 500 ms so the chosen stars and face
            // stay on screen before the dialog closes.
            setRateIndication(rating);

            ratingBar.postDelayed(() -> {
                // The action and the dismiss run only when ActivityUtils.isFinishing reports false
                // for the host activity.
                if (!ActivityUtils.isFinishing(getActivity())) {
                    switch (rating) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            onNotFiveStars(rating);
                            break;
                        case 4:
                            onFiveStars();
                            break;
                        // A value outside 0 to 4 starts nothing, but the dialog still dismisses
                        // below.
                        default:
                            break;
                    }
                    dismiss();
                }
            }, 500);

        });

        startAnim();

        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press or an outside touch also ends in dismiss.
        Log.d(TAG, "onCancel");
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void startAnim() {

        // Counts from 4 toward -1 over one second, and the single repeat plays it twice. Negative
        // values are clamped to 0, so each pass sweeps the stars from five down to one.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(4, -1);

        valueAnimator.setDuration(1000);
        valueAnimator.setRepeatCount(1);
        valueAnimator.setInterpolator(new LinearInterpolator());

        valueAnimator.addUpdateListener(animation -> {
            int curValue = (int) animation.getAnimatedValue();
            if (curValue < 0) {
                curValue = 0;
            }
            ratingBar.setRating(curValue);
            setRateIndication(curValue);
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Whatever value the last update left, the bar ends on the top rating of 4 with
                // the matching face.
                ratingBar.setRating(4);
                setRateIndication(4);
            }
        });

        valueAnimator.start();

    }

    /**
     * Maps a zero-based rating to a face, from cry at 0 to excellent at 4; any other value leaves
     * the current image unchanged.
     */
    private void setRateIndication(int rating) {
        switch (rating) {
            case 0:
                rateIndicator.setImageResource(R.drawable.cry);
                break;
            case 1:
                rateIndicator.setImageResource(R.drawable.sad);
                break;
            case 2:
                rateIndicator.setImageResource(R.drawable.normal);
                break;
            case 3:
                rateIndicator.setImageResource(R.drawable.happy);
                break;
            case 4:
                rateIndicator.setImageResource(R.drawable.excellent);
                break;
            default:
                break;
        }
    }

    public void setNotShowAgain() {
        // Stores true under PREFS_KEY_NOT_SHOW_AGAIN through PreferenceStore; both rating outcomes
        // call this before launching anything.
        PreferenceStore.putBoolean(PREFS_KEY_NOT_SHOW_AGAIN, true);
    }


    private void onFiveStars() {
        setNotShowAgain();
        Context context = getContext();
        if (context != null) {
            // Tries the market: scheme first. If no app handles it, startActivity throws
            // ActivityNotFoundException and the store's web page opens instead.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen out of the back stack once the user leaves it;
            // MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + context.getPackageName())));
            }
            // The event is recorded only when a context exists, after the store launch has been
            // attempted.
            Analytics.getInstance(AppContextHolder.getContext()).trackEvent("rateFiveStar");
        }
    }

    private void onNotFiveStars(int rating) {
        setNotShowAgain();
        Context context = getContext();

        // The intent is built before the context check, but it is launched and the event recorded
        // only when the fragment still has a context.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));

        if (context != null) {
            // Wrapping the intent in a chooser makes the user pick a mail app each time.
            context.startActivity(Intent.createChooser(intent, "Email Us"));
            Analytics.getInstance(AppContextHolder.getContext()).trackEvent("rateUs");
        }
    }

}
