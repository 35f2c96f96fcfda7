/*
 * Supplies the cards of a cover-flow carousel of route plans, one card per entry of the driverMode
 * array given at construction. Each card's layout is inflated once, sized from the screen width
 * measured in the constructor, and reused through a ViewHolder kept in the view's tag. The plan
 * number image and mode label are set for each position on every bind. Time, distance, route and
 * congestion are filled only after setListInfo supplies plan data, which also redraws the
 * carousel. Taps on a card's detail and start-navigation areas go to the registered
 * OnClickListener as ACTION_DETAIL or ACTION_NAV, with the card's position.
 */
package com.belroria.irestarea.nav.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.nav.entity.RouteLinePlanBean;
import com.belroria.irestarea.nav.view.FancyCoverFlow;
import com.belroria.irestarea.nav.view.FancyCoverFlowAdapter;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.DensityUtil;
import com.belroria.irestarea.utils.NumberUtil;

import java.util.List;

public class RoutePlanningAdapter extends FancyCoverFlowAdapter {

    private static final String TAG = RoutePlanningAdapter.class.getSimpleName();

    private Activity mContext;
    /**
     * Only its length is used, as the card count; getItem returns the element at the given index.
     */
    private int driverMode[];
    /**
     * Screen width in pixels, read once in the constructor and used to size each newly inflated
     * card.
     */
    private int screen_width;

    private List<RouteLinePlanBean> listInfo;

    /**
     * Action codes passed to OnClickListener.onClick: ACTION_NAV for the start-navigation area and
     * ACTION_DETAIL for the detail area.
     */
    public static final int ACTION_NAV = 1;     // 导航
    public static final int ACTION_DETAIL = 2; // 查看详情

    public RoutePlanningAdapter(int driverMode[], Activity context) {
        this.driverMode = driverMode;
        mContext = context;

        DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display's metrics through the Activity's window manager, which is why
        // the constructor takes an Activity rather than a plain Context.
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_width = dm.widthPixels;
    }


    /**
     * Receives taps as one of the ACTION_ constants plus the card position; taps are dropped while
     * no listener is set.
     */
    public interface OnClickListener {
        void onClick(int action, int position);
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return driverMode.length;
    }

    @Override
    public Object getItem(int i) {
        return driverMode[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getCoverFlowItem(final int position, View reusableView, ViewGroup viewGroup) {
        View view = null;
        ViewHolder viewHolder = null;
        // A null reusableView means a fresh card must be built; otherwise the holder stored in its
        // tag is reused, and the lookups and sizing below are skipped.
        if (reusableView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_nav_plan, null);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tv_numkm = (TextView) view.findViewById(R.id.tv_numkm);
            viewHolder.tv_driver_mode = (TextView) view.findViewById(R.id.tv_driver_mode);
            viewHolder.iv_plannum = (ImageView) view.findViewById(R.id.iv_plannum);
            viewHolder.tv_result = (TextView) view.findViewById(R.id.tv_result);
            viewHolder.tv_wayof = (TextView) view.findViewById(R.id.tv_wayof);
            viewHolder.ll_look_details = (LinearLayout) view.findViewById(R.id.ll_look_details);
            viewHolder.ll_startnav = (LinearLayout) view.findViewById(R.id.ll_startnav);
            viewHolder.rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);

            // 设置条目的大小
            ViewGroup.LayoutParams layoutParams = viewHolder.rl_root.getLayoutParams();
            // Each card is the screen width divided by 1.2, truncated to an int: a 1080-pixel-wide
            // screen gives 900 pixels.
            int width = (int) (screen_width / 1.2);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = width;
            viewHolder.rl_root.setLayoutParams(layoutParams);
            // The inflated view has no parent yet, so it is given cover-flow LayoutParams copied
            // from the sized root params.
            view.setLayoutParams(new FancyCoverFlow.LayoutParams(layoutParams));

            view.setTag(viewHolder);
        } else {
            view = reusableView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // Positions 0 to 2 get their numbered plan image, set on every bind because a recycled
        // card may still show another position's picture.
        if (position == 0) {
            viewHolder.iv_plannum.setImageResource(R.drawable.nav_plan1);
        } else if (position == 1) {
            viewHolder.iv_plannum.setImageResource(R.drawable.nav_plan2);
        } else if (position == 2) {
            viewHolder.iv_plannum.setImageResource(R.drawable.nav_plan3);
        }
        // Position 0 is labelled as the fastest plan and position 1 as the shortest distance;
        // other positions keep whatever label the card already holds.
        if (position == 0) {
            viewHolder.tv_driver_mode.setText("最快速度");
        } else if (position == 1) {
            viewHolder.tv_driver_mode.setText("最短距离");
        }

        // Plan details are skipped until setListInfo supplies a non-empty list, which is indexed
        // by the same position as driverMode.
        if (listInfo != null && listInfo.size() > 0) {
            RouteLinePlanBean linePlanBean = listInfo.get(position);

            // The plan time is parsed as an integer, with 0 passed as the fallback, then
            // multiplied by 60 before being formatted into display text.
            String time = DateUtil.formatDownLoadVideoTime(NumberUtil.parseInt(linePlanBean.getTime(), 0) * 60);
            SpannableString spannableString = new SpannableString(time);
            // The last character of the time text is drawn at 12dp. For a text such as "1小时20分",
            // the final "分" is shrunk here, and the branch below also shrinks "小时", from its first
            // character through its second.
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 12)), time.length() - 1, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (time.contains("小时")) {
                spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 12)), time.indexOf("小"), time.indexOf("时") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            viewHolder.tv_time.setText(spannableString);
            viewHolder.tv_numkm.setText(linePlanBean.getKm());
            viewHolder.tv_wayof.setText(linePlanBean.getByWay());

            String result = linePlanBean.getCongestion();
            viewHolder.tv_result.setText(result);
            // Known congestion labels map to colours: green for clear, a second green for mostly
            // clear, and yellow for light congestion. Any other text is shown in red.
            if (result.equals("畅通")) {
                viewHolder.tv_result.setTextColor(mContext.getResources().getColor(R.color.nav_result_green));
            } else if (result.equals("基本畅通")) {
                viewHolder.tv_result.setTextColor(mContext.getResources().getColor(R.color.green_8b));
            } else if (result.equals("轻度拥堵")) {
                viewHolder.tv_result.setTextColor(mContext.getResources().getColor(R.color.nav_result_yellow));
            } else {
                viewHolder.tv_result.setTextColor(mContext.getResources().getColor(R.color.nav_result_red));
            }
        }

        // Listeners are set on every bind, not only at inflation, so a recycled card reports its
        // current position rather than the one it was built for.
        viewHolder.ll_look_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(ACTION_DETAIL, position);
                }
            }
        });
        viewHolder.ll_startnav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(ACTION_NAV, position);
                }
            }
        });
        return view;
    }

    /**
     * Replaces the plan data and calls notifyDataSetChanged so the visible cards are rebound; the
     * card count still comes from driverMode.
     */
    public void setListInfo(List<RouteLinePlanBean> listInfo) {
        this.listInfo = listInfo;
        this.notifyDataSetChanged();
    }

    /**
     * Caches the card's child views in the root view's tag, so recycled cards skip the
     * findViewById lookups.
     */
    static class ViewHolder {
        TextView tv_time;
        TextView tv_numkm;
        TextView tv_driver_mode;
        ImageView iv_plannum;
        TextView tv_result;
        TextView tv_wayof;
        LinearLayout ll_look_details;
        LinearLayout ll_startnav;
        RelativeLayout rl_root;
    }

}
