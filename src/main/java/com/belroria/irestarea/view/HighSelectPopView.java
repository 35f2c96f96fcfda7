/*
 * A dropdown filter menu for event categories, built on PopupWindow. The constructor creates seven
 * checked entries from string resources into the static popList. initView then binds them to a
 * ListView through PopViewAdapter and sets size, focus and outside-touch dismissal. getSelect
 * hands back that same list.
 */
package com.belroria.irestarea.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belroria.irestarea.R;
import com.belroria.irestarea.db.entity.PopViewCheckEvent;
import com.belroria.irestarea.utils.DensityUtil;
import com.belroria.irestarea.view.adapter.PopViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HighSelectPopView extends PopupWindow {
    private View popView;
    private ListView listView;
    private LinearLayout ll_bg;
    private Activity context;
    private PopViewAdapter popViewAdapter;

    /**
     * Static, so every new HighSelectPopView replaces the list for all readers and resets each
     * entry to checked.
     */
    public static List<PopViewCheckEvent> popList;

    public HighSelectPopView(Activity context) {
        this.context = context;
        String[] list = {context.getString(R.string.wisdom_high_traffic_accident), context.getString(R.string.wisdom_high_traffic_control), context.getString(R.string.wisdom_high_road_repair), context.getString(R.string.wisdom_high_road_construction), context.getString(R.string.wisdom_high_road_congestion), context.getString(R.string.wisdom_high_service), context.getString(R.string.wisdom_high_toll_station)};
        popList = new ArrayList<PopViewCheckEvent>();
        for (int i = 0; i < list.length; i++) {
            // Each entry's id is its index in the array, from 0 for the first category to 6 for
            // the last.
            PopViewCheckEvent popViewCheckEvent = new PopViewCheckEvent(i, list[i], true);
            popList.add(popViewCheckEvent);
        }
        initView();
    }

    private void initView() {
        popView = LayoutInflater.from(context).inflate(R.layout.layout_popview, null);
        ll_bg = (LinearLayout) popView.findViewById(R.id.ll_bg);
        listView = (ListView) popView.findViewById(R.id.listview);
        popViewAdapter = new PopViewAdapter(context, popList);
        listView.setAdapter(popViewAdapter);
        // A tap on the background container dismisses the popup.
        ll_bg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(popView);
        // Width is fixed at 170dp converted to pixels; height wraps the list.
        setWidth(DensityUtil.dip2px(context, 170));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 可以获得焦点
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background gives the window no visible frame of its own; with
        // focusable and outside-touchable set, touches outside dismiss it.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
    }

    /**
     * Returns the static list itself, not a copy.
     */
    public List<PopViewCheckEvent> getSelect() {
        return popList;
    }

}
