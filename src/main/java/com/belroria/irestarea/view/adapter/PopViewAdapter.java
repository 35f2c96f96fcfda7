/*
 * Binds a list of PopViewCheckEvent items to checkable rows, each showing the item's text, an icon
 * picked by its type code and a checkbox. Ticking a box writes the new state into the same item in
 * the shared list, publishes that list to HighSelectPopView's static popList field and posts the
 * item on the default EventBus, so subscribers see each change as it happens.
 */
package com.belroria.irestarea.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.db.entity.PopViewCheckEvent;
import com.belroria.irestarea.view.HighSelectPopView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PopViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<PopViewCheckEvent> popList;

    public PopViewAdapter(Context mContext, List<PopViewCheckEvent> popList) {
        this.mContext = mContext;
        this.popList = popList;
    }

    @Override
    public int getCount() {
        return popList.size();
    }

    @Override
    public Object getItem(int position) {
        return popList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they do not stay attached to an item when the list is
        // reordered or changed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_popview, null);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
        ImageView iv_type = (ImageView) view.findViewById(R.id.iv_type);
        TextView tv_type = (TextView) view.findViewById(R.id.tv_type);

        final PopViewCheckEvent pop = popList.get(position);
        tv_type.setText(pop.getEt());
        // Codes 0 to 6 each pick an icon; any other type matches no case, so the row keeps
        // whatever image item_popview sets.
        switch (pop.getType()) {
            case 0:
                // 交通事件
                iv_type.setImageResource(R.drawable.ic_select_traffic);
                break;
            case 1:
                // 禁限行
                iv_type.setImageResource(R.drawable.ic_select_limit);
                break;
            case 2:
                // 抢修信息
                iv_type.setImageResource(R.drawable.ic_select_repair);
                break;
            case 3:
                // 施工信息
                iv_type.setImageResource(R.drawable.ic_select_construction);
                break;
            case 4:
                // 拥堵
                iv_type.setImageResource(R.drawable.ic_select_congestion);
                break;
            case 5:
                iv_type.setImageResource(R.drawable.ic_select_service);
                break;
            case 6:
                iv_type.setImageResource(R.drawable.ic_select_station);
                break;
        }

        // The initial state is set before the listener is attached, so showing the row never
        // counts as a user change and posts nothing.
        checkBox.setChecked(pop.isCheck());

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pop.setCheck(isChecked);
                // pop is the object already stored at position, so setCheck has already updated
                // the list and this set leaves its content the same.
                popList.set(position, pop);

                HighSelectPopView.popList = popList;
                // 通知勾选状态变化
                EventBus.getDefault().post(pop);
            }
        });

        return view;
    }

}
