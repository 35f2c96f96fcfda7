// Stand-in for SmartRefreshLayout 1.0.x: a pull-to-refresh container around one content view,
// with a header above it (pull down at the top: refresh) and a footer below it (pull up at the bottom: load more).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;
    private final int mThreshold;
    private final int mTouchSlop;
    private View mContent, mHeader, mFooter;
    private int[] mColors;
    private boolean mEnableRefresh = true, mEnableLoadmore = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private int mState = IDLE;
    private int mOffset;
    private float mDownY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mContent == null && getChildCount() > 0) mContent = getChildAt(0);
        if (mHeader == null && sHeaderCreater != null) {
            mHeader = addEdge((View) sHeaderCreater.createRefreshHeader(getContext(), this));
        }
        if (mFooter == null && sFooterCreater != null) {
            mFooter = addEdge((View) sFooterCreater.createRefreshFooter(getContext(), this));
        }
    }

    private View addEdge(View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        applyColors(view);
        return view;
    }

    private void applyColors(View view) {
        if (view == null || mColors == null || mColors.length == 0) return;
        view.setBackgroundColor(mColors[0]);
        if (mColors.length > 1 && view instanceof TextView) ((TextView) view).setTextColor(mColors[1]);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, child == mContent ? heightMeasureSpec
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (child == mContent) {
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        if (mContent != null) mContent.layout(0, mOffset, width, mOffset + height);
        if (mHeader != null) mHeader.layout(0, mOffset - mHeader.getMeasuredHeight(), width, mOffset);
        if (mFooter != null) {
            mFooter.layout(0, mOffset + height, width, mOffset + height + mFooter.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mState == IDLE && mContent != null) {
            float dy = ev.getY() - mDownY;
            return dy > mTouchSlop && mEnableRefresh && !mContent.canScrollVertically(-1)
                    || dy < -mTouchSlop && mEnableLoadmore && !mContent.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState != IDLE) break;
                int offset = (int) ((ev.getY() - mDownY) / 2);
                if (offset > 0 && !mEnableRefresh || offset < 0 && !mEnableLoadmore) offset = 0;
                moveTo(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState != IDLE) break;
                if (mOffset >= mThreshold) startRefresh();
                else if (-mOffset >= mThreshold) startLoadmore();
                else moveTo(0);
                break;
        }
        return true;
    }

    private void startRefresh() {
        mState = REFRESHING;
        moveTo(mThreshold);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        else finishRefresh();
    }

    private void startLoadmore() {
        mState = LOADING;
        moveTo(-mThreshold);
        if (mLoadmoreListener != null) mLoadmoreListener.onLoadmore(this);
        else finishLoadmore(0);
    }

    /**
     * Children jump straight to the new offset, with no animation. The library instead animates
     * the header, content and footer to each position, including the move back to rest after a
     * refresh or load-more finishes.
     */
    private void moveTo(int offset) {
        int delta = offset - mOffset;
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).offsetTopAndBottom(delta);
        invalidate();
    }

    private void finish(final int state, int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == state) {
                    mState = IDLE;
                    moveTo(0);
                }
            }
        }, delayed);
    }

    public void finishRefresh() {
        finishRefresh(0);
    }

    @Override
    public void finishRefresh(int delayed) {
        finish(REFRESHING, delayed);
    }

    @Override
    public void finishLoadmore(int delayed) {
        finish(LOADING, delayed);
    }

    @Override
    public void setPrimaryColorsId(int... colorIds) {
        mColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) mColors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        applyColors(mHeader);
        applyColors(mFooter);
    }

    @Override
    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }
}
