/*
 * Shows each navigation history entry as a single line of text in one TextView. The line runs from
 * the start, through waypoint one and waypoint two when StringUtils.isValid accepts them, to the
 * end, with an arrow icon drawn inline between parts. A divider view under each row is hidden on
 * the last row.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.db.entity.HistoryEntity;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.view.VerticalImageSpan;

import java.util.List;

public class NavHistoryAdapter extends BaseAdapter {
    private static final String TAG = NavHistoryAdapter.class.getSimpleName();
    // 上下文
    private Context mContext;
    // 集合
    private List<HistoryEntity> list;

    public NavHistoryAdapter(Context mContext, List<HistoryEntity> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setList(List<HistoryEntity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {

        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_history, null);
            viewHolder.tv_start = (TextView) view.findViewById(R.id.tv_start);
            viewHolder.line = view.findViewById(R.id.view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        HistoryEntity historyEntity = list.get(i);
        SpannableString imgspan = setImage();
        // setText replaces whatever a recycled row showed, so the appends below start fresh on
        // each bind. The start address keeps the TextView's own color, while later parts get
        // black_33 through setSpan. For example, start A, waypoint one B, no waypoint two and end
        // C give "A→B→C".
        viewHolder.tv_start.setText(historyEntity.start_address);
        viewHolder.tv_start.append(imgspan);
        if (StringUtils.isValid(historyEntity.way_one_address)) {
            SpannableString wayone = setSpan(historyEntity.way_one_address);
            SpannableString oneimgspan = setImage();
            viewHolder.tv_start.append(wayone);
            viewHolder.tv_start.append(oneimgspan);
        }
        if (StringUtils.isValid(historyEntity.way_two_address)) {
            SpannableString waytwo = setSpan(historyEntity.way_two_address);
            SpannableString twoimgspan = setImage();
            viewHolder.tv_start.append(waytwo);
            viewHolder.tv_start.append(twoimgspan);
        }
        SpannableString endspan = setSpan(historyEntity.end_address);
        viewHolder.tv_start.append(endspan);
        // Only the final position hides its divider; every other row must make its divider visible
        // again, since a recycled view may come from the last row.
        if (i == list.size() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        return view;
    }


    /**
     * Colors the whole string. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after it from taking
     * on the color.
     */
    private SpannableString setSpan(String address) {
        SpannableString spannableString = new SpannableString(address);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black_33)),
                0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Builds a new drawable and a new span on each call, one for each arrow. The placeholder text
     * "icon" is covered by the image span, so the arrow shows in place of those letters. setBounds
     * gives the drawable its own size; ImageSpan draws using the drawable's bounds.
     */
    private SpannableString setImage() {
        Drawable d = mContext.getResources().getDrawable(R.drawable.icon_arr_gray);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        VerticalImageSpan span = new VerticalImageSpan(d);
        SpannableString spannableString = new SpannableString("icon");
        spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    class ViewHolder {
        TextView tv_start;
        View line;

    }
}
