/*
 * A FrameLayout that holds the card views a CardStackAdapter adds to it. The adapter reads the
 * gaps and flags from here to place and animate the cards. setAdapter clears the old cards,
 * attaches this layout to the adapter and has it add one view per item. setShowInitAnimation must
 * therefore be called before setAdapter to take effect.
 */
package com.zenrodor.multiple.space.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenrodor.multiple.space.R;

/**
 * Stacks the cards of a CardStackAdapter, each card gap below the one before; with the init
 * animation the cards start collapsed at the bottom and move up into place.
 */
public class CardStackLayout extends FrameLayout {

    private final float cardGap;
    private final float cardGapBottom;
    private boolean showInitAnimation;

    public CardStackLayout(Context context) {
        this(context, null);
    }

    public CardStackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both dimensions are read once, in pixels for the current density, when the view is
        // constructed.
        cardGap = getResources().getDimension(R.dimen.dp30);
        cardGapBottom = getResources().getDimension(R.dimen.dp8);
    }

    public void setShowInitAnimation(boolean showInitAnimation) {
        this.showInitAnimation = showInitAnimation;
    }

    public void setAdapter(CardStackAdapter adapter) {
        removeAllViews();
        adapter.attachLayout(this);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.addCardView(i);
        }
        if (showInitAnimation) {
            // Posted, so the animation runs on the UI thread after this call has added every card.
            // The adapter receives null as its argument.
            post(() -> adapter.animateToPositions(null));
        }
    }

    public float getCardGap() {
        return cardGap;
    }

    public float getCardGapBottom() {
        return cardGapBottom;
    }

    /**
     * Parallax is always off: the scale is 0 and isParallaxEnabled is false.
     */
    public int getParallaxScale() {
        return 0;
    }

    public boolean isParallaxEnabled() {
        return false;
    }

    public boolean isShowInitAnimation() {
        return showInitAnimation;
    }
}
