/*
 * Shows one door id per row and reuses rows through a holder kept in the view tag.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belroria.irestarea.R;
import com.belroria.irestarea.bean.OpenDoorListEntity;

import java.util.List;

public class OpenDoorListAdapter extends ArrayAdapter<OpenDoorListEntity.DataBean> {
    public OpenDoorListAdapter(@NonNull Context context, @NonNull List<OpenDoorListEntity.DataBean> objects) {
        super(context, R.layout.item_open_door, objects);
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        OpenDoorListItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_open_door, parent, false);
            holder = new OpenDoorListItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OpenDoorListItemHolder) convertView.getTag();
        }
        // Each bind replaces the holder's bean, so a recycled row shows the item at its new
        // position.
        holder.setBean(getItem(position));

        return convertView;
    }

    public class OpenDoorListItemHolder {
        private OpenDoorListEntity.DataBean bean;

        TextView vDoorId;

        public OpenDoorListItemHolder(View itemView) {
            vDoorId = (TextView) ButterKnife.findById(itemView, R.id.openDoor_item_doorId);
        }

        public void setBean(OpenDoorListEntity.DataBean bean) {
            this.bean = bean;
            // The value of getId goes straight to setText, so the row shows it with no formatting.
            vDoorId.setText(bean.getId());
        }
    }
}
