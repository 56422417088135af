/*
 * LinearLayout whose children can be sized as percentages of the parent, using the support percent
 * library's PercentLayoutHelper. Children inflated from XML get the nested LayoutParams, which
 * read the percentage attributes. Each measure pass first rewrites the children's params from
 * those percentages. Each layout pass then restores the declared values, so the next measure
 * starts from them again.
 */
package com.zenrodor.multiple.space.abs.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.percent.PercentLayoutHelper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PercentLinearLayout extends LinearLayout {
    private PercentLayoutHelper percentHelper = new PercentLayoutHelper(this);

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Apply the percentage sizes to the children before the regular measurement.
        percentHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measure again if a child ended up too small for its content.
        if (percentHelper.handleMeasuredStateTooSmall()) {
            // The second pass measures again with the params the helper just enlarged for a child
            // that was too small.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This keeps each child's declared params between passes instead of the percentage-derived
        // sizes.
        percentHelper.restoreOriginalParams();
    }

    @Override
    public PercentLinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PercentLinearLayout.LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams implements PercentLayoutHelper.PercentLayoutParams {

        private PercentLayoutHelper.PercentLayoutInfo percentInfo;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);

            percentInfo = PercentLayoutHelper.getPercentLayoutInfo(context, attrs);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return percentInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // Width and height are read through the helper instead of the base attributes reader,
            // so they can be left out in XML when percentages are given.
            PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
        }
    }
}
