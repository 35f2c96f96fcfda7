/*
 * Shows pickup sites as cells of fixed width and keeps one site marked as checked. The check state
 * lives on the PickSiteEntity objects, and prePostion holds the index of the checked one. A click
 * on another cell moves the flag, passes the new site to MyPickSiteActivity through setService,
 * and redraws the list.
 */
package com.belroria.irestarea.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.activity.MyPickSiteActivity;
import com.belroria.irestarea.db.entity.PickSiteEntity;
import com.belroria.irestarea.utils.DensityUtil;
import com.belroria.irestarea.utils.DeviceUtil;

import java.util.List;

/**
 * 服务站选择
 */
public class MyPickSiteAdapter extends BaseAdapter {
    // 上下文
    private MyPickSiteActivity mContext;

    // 集合
    private List<PickSiteEntity> list;

    // 上次选中的位置
    private int prePostion;

    /**
     * prePostion is not set here and starts at 0. So the first click on any other cell clears the
     * check on item 0, whichever item the data had checked.
     */
    public MyPickSiteAdapter(MyPickSiteActivity mContext,
                             List<PickSiteEntity> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return this.list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_pick_site,
                    null);
            int screenwidth = DeviceUtil.getDisplayWidth(mContext);
            int gapDp = 60;
            // Three cells share the screen width less a 60dp gap. For example, on a 1080px screen
            // at density 3, 60dp is 180px, so each cell is (1080 - 180) / 3 = 300px wide.
            int itemWidth = (screenwidth - DensityUtil.dip2px(mContext, gapDp)) / 3;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_highway = (TextView) view.findViewById(R.id.tv_highway);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final PickSiteEntity pickSiteEntity = list.get(i);
        viewHolder.tv_name.setText(pickSiteEntity.getSr_name());
        viewHolder.tv_highway.setText(pickSiteEntity.getHw_name());
        // Text color and background are set in both branches, because a recycled view keeps the
        // look of the item it last showed.
        if (pickSiteEntity.isCheck()) {
            viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.tv_highway.setTextColor(mContext.getResources().getColor(R.color.white));
            view.setBackgroundResource(R.drawable.shop_bg_select);
        } else {
            viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.black_33));
            viewHolder.tv_highway.setTextColor(mContext.getResources().getColor(R.color.black_33));
            view.setBackgroundResource(R.drawable.shop_bg_unselect);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on the cell already checked does nothing. Otherwise the new cell is
                // checked and the old one is cleared by index. prePostion is updated before
                // notifyDataSetChanged, so the redraw shows exactly one selected cell.
                if (prePostion != i){
                    pickSiteEntity.setCheck(true);
                    list.get(prePostion).setCheck(false);
                    prePostion = i;
                    mContext.setService(pickSiteEntity);
                    notifyDataSetChanged();
                }
            }
        });

        return view;
    }


    class ViewHolder {
        TextView tv_name;
        TextView tv_highway;
    }
}
