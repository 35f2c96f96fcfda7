/*
 * Lists service areas, each row showing a road badge, the area name and its distance. getView
 * reuses rows and the holder cached in each row's tag, then setBean rebinds the views to the item
 * at that position.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belroria.irestarea.R;
import com.belroria.irestarea.bean.ServiceAreaEntity;
import com.belroria.irestarea.utils.DensityUtil;

import java.util.List;

public class ServiceAdapter extends ArrayAdapter<ServiceAreaEntity.ListBean> {

    public ServiceAdapter(@NonNull Context context, @NonNull List<ServiceAreaEntity.ListBean> objects) {
        super(context, R.layout.item_service, objects);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ServiceItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_service, parent, false);
            holder = new ServiceItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ServiceItemHolder) convertView.getTag();
        }
        holder.setBean(getItem(position));
        return convertView;
    }

    /**
     * Looks up the row's views once in its constructor; setBean writes the current item into them.
     */
    public class ServiceItemHolder {
        private ServiceAreaEntity.ListBean bean;
        TextView vName;
        TextView vDistance;
        TextView tv_high_num;
        TextView tv_high_name;
        RelativeLayout rl_bg;

        public ServiceItemHolder(View itemView) {
            vName = (TextView) ButterKnife.findById(itemView, R.id.service_item_name);
            vDistance = (TextView) ButterKnife.findById(itemView, R.id.service_item_distance);
            tv_high_num = (TextView) ButterKnife.findById(itemView, R.id.tv_high_num);
            tv_high_name = (TextView) ButterKnife.findById(itemView, R.id.tv_high_name);
            rl_bg = (RelativeLayout) ButterKnife.findById(itemView, R.id.rl_bg);
        }


        public void setBean(ServiceAreaEntity.ListBean bean) {
            this.bean = bean;
            // The badge background is set to the same drawable for every item.
            rl_bg.setBackgroundResource(R.drawable.high_province);
            // Codes of four or more characters get their last two characters drawn at 8dp,
            // converted to pixels by DensityUtil.dip2px. For "G1501" the span covers indexes 3 to
            // 5, so "01" is drawn smaller. Shorter codes are shown unchanged.
            if (bean.getRoad_code().length() >= 4) {
                SpannableString builder = new SpannableString(bean.getRoad_code());
                builder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getContext(), 8.0F)), bean.getRoad_code().length() - 2, bean.getRoad_code().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_high_num.setText(builder);
            } else {
                tv_high_num.setText(bean.getRoad_code());
            }
            tv_high_name.setText(bean.getRoad_name());
            vName.setText(bean.getSa_name());
            // The distance is concatenated as returned, between a prefix and a kilometre suffix,
            // with no rounding.
            vDistance.setText("距离服务区：" + bean.getDistance() + "公里");
        }
    }
}
