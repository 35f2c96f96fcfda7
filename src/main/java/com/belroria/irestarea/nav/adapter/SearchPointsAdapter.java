/*
 * Supplies the cards of a cover-flow carousel of search results, one per PoiDetailBean in the list
 * given at construction. A card layout is inflated and sized once from the screen width, then
 * reused through a ViewHolder tag, while the name, distance and address are rebound each time.
 * Taps on a card's navigation area are passed to the onItemSelect callback with the card's
 * position.
 */
package com.belroria.irestarea.nav.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.nav.entity.PoiDetailBean;
import com.belroria.irestarea.nav.view.FancyCoverFlow;
import com.belroria.irestarea.nav.view.FancyCoverFlowAdapter;

import java.util.List;

public class SearchPointsAdapter extends FancyCoverFlowAdapter {

    private static final String TAG = SearchPointsAdapter.class.getSimpleName();

    private Activity mContext;
    private List<PoiDetailBean> listInfo;
    private int screen_width;

    public SearchPointsAdapter(List<PoiDetailBean> listInfo, Activity context) {
        this.listInfo = listInfo;
        mContext = context;

        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_width = dm.widthPixels;
    }



    public interface onItemSelect {
        void onItemClick(int position);
    }

    private onItemSelect onItemSelect;

    public void setOnItemSelect(onItemSelect onItemSelect) {
        this.onItemSelect = onItemSelect;
    }

    @Override
    public int getCount() {
        // The count is read from the stored list reference on each call, so it follows the list
        // the caller passed in.
        return listInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getCoverFlowItem(final int position, View reusableView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        View view = null;
        if (reusableView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_nav_points, null);
            viewHolder.tv_poiname = (TextView) view.findViewById(R.id.tv_poiname);
            viewHolder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_location);

            viewHolder.rl_navi = (RelativeLayout) view.findViewById(R.id.rl_navi);
            viewHolder.rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);

            // 设置条目的大小
            ViewGroup.LayoutParams layoutParams = viewHolder.rl_root.getLayoutParams();
            // Cards are the screen width divided by 1.1, truncated to an int: a 1080-pixel screen
            // gives 981 pixels.
            int width = (int) (screen_width / 1.1);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = width;
            viewHolder.rl_root.setLayoutParams(layoutParams);
            view.setLayoutParams(new FancyCoverFlow.LayoutParams(layoutParams));

            view.setTag(viewHolder);
        } else {
            view = reusableView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // The position is also stored as the navigation area's tag on every bind.
        viewHolder.rl_navi.setTag(position);

        // Names get a 1-based index, so position 0 shows as "1." before the address; the distance
        // gets a kilometre suffix.
        viewHolder.tv_poiname.setText((position + 1) + "." + listInfo.get(position).getAddress());
        viewHolder.tv_distance.setText(listInfo.get(position).getDistance() + "千米");
        viewHolder.tv_address.setText(listInfo.get(position).getAddressDetail());
        // Set on every bind so that a recycled card reports its current position; taps are ignored
        // while no callback is registered.
        viewHolder.rl_navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemSelect != null) {
                    onItemSelect.onItemClick(position);
                }
            }
        });
        return view;
    }

    static class ViewHolder {
        TextView tv_poiname;
        TextView tv_distance;
        TextView tv_address;
        RelativeLayout rl_navi;
        public RelativeLayout rl_root;
    }
}
