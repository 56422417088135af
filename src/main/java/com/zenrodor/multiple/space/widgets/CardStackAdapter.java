/*
 * Places a stack of card views, supplied by a subclass, inside a CardStackLayout and animates them
 * into their stacked positions. attachLayout must run before any addCardView call: it reads gaps,
 * padding and flags from the layout, sizes the view array by getItemCount and works out one shared
 * card height. addCardView then puts each card either near the screen bottom, ready for an opening
 * animation, or straight at its stacked offset. animateToPositions moves every card to its stacked
 * Y over 600 ms, then turns interaction back on and clears the active position.
 */
package com.zenrodor.multiple.space.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.zenrodor.multiple.space.R;

import java.util.ArrayList;
import java.util.List;

public abstract class CardStackAdapter implements View.OnClickListener, View.OnTouchListener {

    private CardStackLayout cardStackLayout;

    /**
     * False while cards wait at the bottom for the opening animation; set true on direct placement
     * or when an animation set ends.
     */
    private boolean interactive = false;
    private float touchDownX = -1;
    private float touchDownY = -1;
    private float cardGapBottom;
    private float cardGap;
    private float touchOffset = 0;
    private boolean parallaxEnabled;
    private int parallaxScale;
    /**
     * -1 means no card is active; hasActivePosition tests for it, and playAnimators with
     * resetActive sets it back.
     */
    private int activePosition = -1;
    private View[] cardViews;

    private boolean showInitAnimation;

    private int cardHeight;
    private int stackPaddingTop = 0; //top start position of card
    /**
     * Top padding of the most recently added card view, subtracted in getBottomCardY.
     */
    private int cardPaddingTop = 0;
    private final int screenHeight;
    private final int bottomMargin;
    private float topSpacing;
    private float bottomSpacing;

    public CardStackAdapter(Context context) {
        Resources resources = context.getResources();
        // Taken from the system resources' display metrics rather than from the context's
        // resources.
        screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        bottomMargin = (int) resources.getDimension(R.dimen.dp30);
        // The dp8 dimensions are cut to whole pixels, then stored as floats.
        topSpacing = (int) resources.getDimension(R.dimen.dp8);
        bottomSpacing = (int) resources.getDimension(R.dimen.dp8);

    }

    private void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * Needs attachLayout to have run first, since cardViews and cardHeight come from it; position
     * must be below getItemCount or the array store throws.
     */
    void addCardView(int position) {
        final View v = getView(position, cardStackLayout);
        v.setOnTouchListener(this);
        v.setTag(R.id.cardstack_internal_position_tag, position);
        v.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Must be read before getBottomCardY below, which subtracts it.
        cardPaddingTop = v.getPaddingTop();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cardHeight);

        v.setLayoutParams(lp);
        if (showInitAnimation) {

            v.setY(getBottomCardY(position));
            setInteractive(false);

        } else {

            // getCardY already adds stackPaddingTop, so subtracting it here gives, with padding 20
            // and cardGap 50, card 2 at Y 100.
            v.setY(getCardY(position) - stackPaddingTop);
            setInteractive(true);

        }
        cardViews[position] = v;
        cardStackLayout.addView(v);

    }

    /**
     * Example: screen 1920, bottomMargin 90, cardGapBottom 40, 3 items, padding 0 gives card 0 at
     * 1710 and card 2 at 1790, so later cards sit lower, 40 px apart.
     */
    protected float getBottomCardY(int index) {
        return screenHeight - bottomMargin - ((getItemCount() - index) * cardGapBottom) - cardPaddingTop;
    }

    protected float getCardY(int index) {
        return stackPaddingTop + index * cardGap;
    }


    public abstract int getItemCount();

    public abstract View getView(int position, ViewGroup container);


    public void animateToPositions(final Runnable endAction) {
        List<Animator> animators = new ArrayList<Animator>(getItemCount());
        for (int i = 0; i < getItemCount(); i++) {
            View v = cardViews[i];
            // The start value is cut to an int, while the target stays a float.
            int fromVal = (int) v.getY();
            float toVal = getCardY(i);
            animators.add(ObjectAnimator.ofFloat(v, View.Y, fromVal, toVal));
        }
        playAnimators(animators, endAction, true);
    }


    private void playAnimators(List<Animator> animators, final Runnable endAction, final boolean resetActive) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(600);
        // A decelerate factor of 2 slows the cards sharply near the end.
        set.setInterpolator(new DecelerateInterpolator(2));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // endAction runs before interaction is turned back on and the active position is
                // cleared.
                if (endAction != null) endAction.run();
                setInteractive(true);
                if (resetActive) activePosition = -1;
            }
        });
        set.start();
    }

    void attachLayout(CardStackLayout cardStackLayout) {
        this.cardStackLayout = cardStackLayout;
        cardViews = new View[getItemCount()];
        this.cardGapBottom = cardStackLayout.getCardGapBottom();
        this.cardGap = cardStackLayout.getCardGap();
        this.parallaxScale = cardStackLayout.getParallaxScale();
        this.parallaxEnabled = cardStackLayout.isParallaxEnabled();
        // A scale of zero turns parallax off even when the layout enables it.
        if (parallaxEnabled && parallaxScale == 0) parallaxEnabled = false;
        this.showInitAnimation = cardStackLayout.isShowInitAnimation();

        stackPaddingTop = cardStackLayout.getPaddingTop();

        // Example: 1920 - 90 - 24 - 3 * 40 = 1686 px for every card; more items make each card
        // shorter.
        cardHeight =
                (int) (screenHeight - bottomMargin - bottomSpacing - getItemCount() * cardGapBottom);

    }

    public void relayout() {
        animateToPositions(null);
    }

    public boolean hasActivePosition() {
        return activePosition != -1;
    }
}
