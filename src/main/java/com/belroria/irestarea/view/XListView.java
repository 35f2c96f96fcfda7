/*
 * The header is a TextView whose layout height is the pull distance. The footer keeps its pull in
 * mFooterPull and only changes its text. onTouchEvent grows one of them on moves and decides on
 * release whether to start a refresh or a load-more. mRefreshing and mLoading then block new
 * triggers until the owner calls stopRefresh or stopLoadMore. Every touch event is still passed to
 * ListView, so normal scrolling goes on.
 */
package com.belroria.irestarea.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh and pull-up (or footer tap) load-more. The header row is always
 * present, so adapter item i sits at list position i + 1. In pull-down-load-more mode the pull-down
 * reads as loading older items; it still calls onRefresh.
 */
public class XListView extends ListView {

    /**
     * Damps finger travel: a 90px drag moves the header or footer pull by 50px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private final TextView mHeader;
    private final TextView mFooter;
    /**
     * 60dp in pixels. The header must pass it to refresh, and the footer pull must pass half of it
     * to load more.
     */
    private final int mTriggerHeight;
    private IXListViewListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = true;
    private boolean mPullDownIsLoadMore;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mFooterAdded;
    /**
     * -1 marks that no gesture is being tracked; the next event then sets the starting point.
     */
    private float mLastY = -1;
    private float mFooterPull;
    private String mRefreshTime;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTriggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = row(context);
        mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Added at height 0 and not selectable; this fixed first row is why adapter positions are
        // shifted by one.
        addHeaderView(mHeader, null, false);
        mFooter = row(context);
        // Two thirds of the trigger height, which is 40dp.
        mFooter.setMinHeight(mTriggerHeight * 2 / 3);
        mFooter.setText("查看更多");
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private static TextView row(Context context) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.GRAY);
        return row;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only on the first setAdapter, so later calls such as
        // setAdapter(null) followed by a new adapter do not stack extra footers.
        if (!mFooterAdded) {
            mFooterAdded = true;
            // Wrapped so that hiding the text leaves a row of no height.
            FrameLayout footer = new FrameLayout(getContext());
            footer.addView(mFooter, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // GONE inside the wrapper collapses the footer row to no height.
        mFooter.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullDownIsLoadMoreMode() {
        mPullDownIsLoadMore = true;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    public void stopRefresh() {
        // Only a running refresh is collapsed, so a call during a drag leaves the header alone.
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooter.setText("查看更多");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int headerHeight = mHeader.getLayoutParams().height;
                // The header grows while the list is at the top and the finger pulls down or the
                // header is already open. setSelection(0) keeps the header in view.
                if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (headerHeight + deltaY / OFFSET_RADIO));
                    setSelection(0);
                } else if (mPullLoadEnable && !mLoading && getLastVisiblePosition() == getCount() - 1
                        && (mFooterPull > 0 || deltaY < 0)) {
                    // Pulling up gives a negative delta, which raises mFooterPull; the value never
                    // drops below 0. At density 2 the release hint appears after 60px of pull,
                    // which is 108px of finger travel.
                    mFooterPull = Math.max(0, mFooterPull - deltaY / OFFSET_RADIO);
                    mFooter.setText(mFooterPull > mTriggerHeight / 2 ? "松开载入更多" : "查看更多");
                }
                break;
            default:
                // Any action other than down or move, such as up or cancel, ends the gesture.
                mLastY = -1;
                if (mPullRefreshEnable && !mRefreshing && mHeader.getLayoutParams().height > mTriggerHeight) {
                    mRefreshing = true;
                    // While refreshing, the header is held at the trigger height until
                    // stopRefresh.
                    setHeaderHeight(mTriggerHeight);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (!mRefreshing) {
                    // Below the trigger the header collapses, unless a refresh is already showing.
                    setHeaderHeight(0);
                }
                if (mFooterPull > mTriggerHeight / 2) {
                    startLoadMore();
                }
                mFooterPull = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        // mLoading keeps repeated pulls or footer taps from calling onLoadMore again before
        // stopLoadMore.
        if (mPullLoadEnable && !mLoading) {
            mLoading = true;
            mFooter.setText("正在加载...");
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    private void setHeaderHeight(int height) {
        // Negative heights from upward drags are clamped to 0.
        height = Math.max(0, height);
        String hint;
        if (mRefreshing) {
            hint = "正在加载...";
        } else if (height > mTriggerHeight) {
            hint = mPullDownIsLoadMore ? "松开加载更多" : "松开刷新数据";
        } else {
            hint = mPullDownIsLoadMore ? "下拉加载更多" : "下拉刷新";
        }
        // The last refresh time is added only in normal refresh mode and only when it has been
        // set.
        mHeader.setText(!TextUtils.isEmpty(mRefreshTime) && !mPullDownIsLoadMore ? hint + "\n上次更新时间：" + mRefreshTime : hint);
        mHeader.getLayoutParams().height = height;
        mHeader.requestLayout();
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
