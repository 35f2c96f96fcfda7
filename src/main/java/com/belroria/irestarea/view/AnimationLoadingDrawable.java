/*
 * A looping one-frame AnimationDrawable that also paints a percentage label derived from its
 * level. onLevelChange turns the level into the fraction p, and draw writes p as a whole percent
 * centred in the bounds before drawing the frame.
 */
package com.belroria.irestarea.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.belroria.irestarea.R;
import com.belroria.irestarea.utils.LogUtils;

/**
 * 加载动画Drawable，根据level(0～10000)计算进度，并在中心绘制百分比文字
 */
public class AnimationLoadingDrawable extends AnimationDrawable
{
    private String TAG = AnimationLoadingDrawable.class.getSimpleName();
    
    /**
     * Fraction of the 0..10000 level range. It starts at 0, so no label is drawn until a level
     * strictly between 0 and 10000 arrives.
     */
    private float p;
    
    public AnimationLoadingDrawable(Context context)
    {
        Drawable drawable = context.getResources().getDrawable(R.drawable.progress);
        addFrame(drawable, 200);
        setOneShot(false);
        
    }
    
    public void addFrame(Drawable drawable, int duration)
    {
        super.addFrame(drawable, duration);
    }
    
    public void setOneShot(boolean one)
    {
        super.setOneShot(one);
    }
    
    @Override
    protected boolean onLevelChange(int level)
    {
        // Levels of 0, 10000 or outside that range leave p at its last value. Level 2567 gives p
        // 0.2567, which is shown as 25%.
        if (level > 0 && level < 10000) {
            p = (float)level / 10000f;
        }
        LogUtils.d(TAG, "level:" + level + ",p:" + p);
        return super.onLevelChange(level);
    }
    
    @Override
    public void draw(Canvas canvas)
    {
        if (p > 0 && p < 10000) {
            String tip = (int)(p * 100) + "%";
            
            Rect rectBound = getBounds();
            
            int mXCenter = rectBound.centerX();
            int mYCenter = rectBound.centerY();
            
            Paint mRingPaint = new Paint();
            mRingPaint.setAntiAlias(true);
            mRingPaint.setColor(Color.WHITE);
            mRingPaint.setStyle(Paint.Style.STROKE);
            mRingPaint.setTextSize(30);
            mRingPaint.setTextAlign(Paint.Align.CENTER);
            
            Rect bounds = new Rect();
            mRingPaint.getTextBounds(tip, 0, tip.length(), bounds);
            // The baseline is centreY plus half the text height, so the glyphs sit roughly centred
            // vertically.
            canvas.drawText(tip, mXCenter, mYCenter + bounds.height() / 2, mRingPaint);
        }
        // The frame is drawn after the text, so it is painted over the label.
        super.draw(canvas);
    }
}
