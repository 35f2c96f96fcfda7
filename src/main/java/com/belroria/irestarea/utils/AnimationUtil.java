/*
 * Builds a linear full-turn rotation about the view's own centre.
 */
package com.belroria.irestarea.utils;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimationUtil {

    /**
     * 绕自身中心匀速旋转一圈，repeatCount 为 -1（Animation.INFINITE）时一直转
     */
    public static RotateAnimation rotateAnimation(long duration, int repeatCount) {
        // RELATIVE_TO_SELF with 0.5f puts the pivot at half the view's width and height.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setRepeatCount(repeatCount);
        // Constant speed lets repeats join without slowing at each turn.
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
