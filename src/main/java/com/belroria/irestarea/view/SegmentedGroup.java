/*
 * Styling runs once, in onFinishInflate, so it covers only the RadioButtons present after
 * inflation. Each button gets a state-list background and state-based text colours built from TINT
 * and white.
 */
package com.belroria.irestarea.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A horizontal RadioGroup drawn as a segmented control: the buttons sit side by side in one
 * outlined bar, the checked one filled with the tint colour, the outer ends rounded.
 */
public class SegmentedGroup extends RadioGroup {

    private static final int TINT = 0xFFEF6050;

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A 5dp corner radius; at density 2 this is 10px.
        float r = 5 * getResources().getDisplayMetrics().density;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (!(child instanceof RadioButton)) {
                continue;
            }
            // The position is counted among all children, so only index 0 gets rounded left
            // corners and only the last index gets rounded right ones. A single button gets both.
            float left = i == 0 ? r : 0;
            float right = i == count - 1 ? r : 0;
            // Radii come in x,y pairs clockwise from the top-left: top-left, top-right,
            // bottom-right, bottom-left.
            float[] radii = {left, left, right, right, right, right, left, left};
            StateListDrawable background = new StateListDrawable();
            // The checked entry goes first because a StateListDrawable uses the first match, and
            // the empty state matches anything. The text colours follow the same order.
            background.addState(new int[]{android.R.attr.state_checked}, segment(radii, TINT));
            background.addState(new int[]{}, segment(radii, Color.WHITE));
            RadioButton button = (RadioButton) child;
            button.setBackground(background);
            // Removes the radio circle so only the segment shows.
            button.setButtonDrawable(null);
            button.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{Color.WHITE, TINT}));
        }
    }

    private GradientDrawable segment(float[] radii, int fill) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(fill);
        // The outline is one dp wide, truncated to whole pixels.
        drawable.setStroke((int) getResources().getDisplayMetrics().density, TINT);
        return drawable;
    }
}
