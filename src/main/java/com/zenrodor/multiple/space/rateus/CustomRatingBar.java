/*
 * Shows a row of five stars, built from a layout once the view's XML inflation finishes, and
 * reports taps as a zero-based rating. A tap on star i calls setRating(i) to redraw the row, then
 * passes i to the registered listener. setRating can also be called on its own, as an animation
 * does, to show a value without calling the listener.
 */
package com.zenrodor.multiple.space.rateus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrodor.multiple.space.R;

import java.util.ArrayList;
import java.util.List;

public class CustomRatingBar extends LinearLayout {


    /**
     * Stars in left-to-right order, so a star's list index is the rating it stands for; this is
     * null until onFinishInflate has run.
     */
    List<ImageView> stars;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private OnRatingChangeListener ratingListener;

    public void setOnRatingChangeListener(OnRatingChangeListener ratingListener) {
        this.ratingListener = ratingListener;
    }

    public CustomRatingBar(Context context) {
        super(context);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Because the stars are built here and not in a constructor, they exist only after XML
        // inflation has finished.
        initStars();
    }

    private void initStars() {
        inflate(getContext(), R.layout.v_custom_ratingbar, this);
        stars = new ArrayList<>();


        star1 = findViewById(R.id.star_1);
        star2 = findViewById(R.id.star_2);
        star3 = findViewById(R.id.star_3);
        star4 = findViewById(R.id.star_4);
        star5 = findViewById(R.id.star_5);

        stars.add(star1);
        stars.add(star2);
        stars.add(star3);
        stars.add(star4);
        stars.add(star5);

        for (int i = 0; i < stars.size(); i++) {
            stars.get(i).setImageResource(R.drawable.star);
            // Copied into a final local so that each click lambda captures its own index.
            final int position = i;
            stars.get(i).setOnClickListener(v -> {
                setRating(position);
                ratingListener.onRatingChanged(position);
            });
        }


    }

    /**
     * rating is zero-based; setRating(2), for example, grays stars 3 and 4, then shows stars 0, 1
     * and 2 in the full image.
     */
    public void setRating(int rating) {

        for (int i = rating + 1; i < stars.size(); i++) {
            stars.get(i).setImageResource(R.drawable.star_gray);
        }

        for (int i = 0; i <= rating; i++) {
            stars.get(i).setImageResource(R.drawable.star);
        }
    }

    public interface OnRatingChangeListener {
        /**
         * @param rating 0~4
         */
        void onRatingChanged(int rating);
    }
}
