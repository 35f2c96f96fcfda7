/*
 * Shows the first-launch guide by building a ViewPager of full-screen images from drawableIds,
 * adding it to container so that it fills it, and making container visible. The adapter creates
 * each page on demand and removes it when ViewPager releases it. Only the last page gets a
 * bottom-centered button, and each tap on it calls the callback's go(). This class never hides or
 * removes the pager afterwards.
 */
package com.belroria.irestarea.utils;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 首次启动的引导页：在 container 上铺一个 ViewPager 显示引导图，最后一页点 "立即体验" 回调 go()
 */
public class GuideUtil {

    public void init(final Activity activity, ViewGroup container, final int[] drawableIds, final OnCallback callback) {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // An empty array gives zero pages and no button, so go() can never be called.
                return drawableIds.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key object for each position is the page's root view, as returned by
                // instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int position) {
                FrameLayout page = new FrameLayout(activity);
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(drawableIds[position]);
                page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Only the final index gets the button; with a single image, the first page is
                // also the last.
                if (position == drawableIds.length - 1) {
                    TextView go = new TextView(activity);
                    go.setText("立即体验");
                    go.setTextColor(Color.WHITE);
                    // White text sits on translucent black, where alpha 0x99 is 153 of 255, about
                    // 60 percent.
                    go.setBackgroundColor(0x99000000);
                    int pad = DensityUtil.dip2px(activity, 10);
                    // Horizontal padding is twice the vertical, giving 20dp at the sides and 10dp
                    // at the top and bottom.
                    go.setPadding(pad * 2, pad, pad * 2, pad);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    lp.bottomMargin = DensityUtil.dip2px(activity, 48);
                    go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.go();
                        }
                    });
                    page.addView(go, lp);
                }
                // PagerAdapter requires instantiateItem to attach its own view to the parent
                // before returning it.
                parent.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup parent, int position, Object object) {
                // Removes the page that instantiateItem added, once ViewPager no longer keeps that
                // position.
                parent.removeView((View) object);
            }
        });
        container.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The container is shown only after the pager is in it; nothing here hides it again.
        container.setVisibility(View.VISIBLE);
    }

    /**
     * The caller implements this, and go() runs on every tap of the last page's button, so it can
     * run more than once.
     */
    public interface OnCallback {
        void go();
    }
}
