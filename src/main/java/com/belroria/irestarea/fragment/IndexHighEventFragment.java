/*
 * Builds one highway event card from a HighEventEntity that the caller hands in through the setter
 * before the view is created. The card shows a road logo, the event text, the direction and the
 * distance, plus a coloured label chosen by event type. For a toll-station control event, the box
 * data can replace that label. Tapping the card puts the entity in a static holder on
 * HighEventEntity and opens EventDetailsActivity.
 */
package com.belroria.irestarea.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.activity.EventDetailsActivity;
import com.belroria.irestarea.db.entity.HighEventEntity;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.view.HighLogoView;

public class IndexHighEventFragment extends Fragment{


    /**
     * Kept as a field so the click listener can build its Intent after onCreateView returns.
     */
    private Context context;
    /**
     * Lives only in this field, not in the fragment arguments, so a fragment the system recreates
     * has it null and shows the bare layout.
     */
    private HighEventEntity highEventEntity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Must be called before onCreateView runs, or the card stays empty and has no click handler.
     */
    public void setHighEventEntity(HighEventEntity highEventEntity) {
        this.highEventEntity = highEventEntity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        context = getActivity();
        // A null root with attachToRoot false returns the inflated layout unattached, and the
        // root's XML layout params are not applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_index_high, null,false);
        TextView tv_high_des = (TextView) itemView.findViewById(R.id.tv_high_des);
        TextView tv_direction = (TextView) itemView.findViewById(R.id.tv_high_direction);
        TextView tv_high_info = (TextView) itemView.findViewById(R.id.tv_high_info);
        ImageView iv_type = (ImageView) itemView.findViewById(R.id.iv_type);
        TextView tv_press = (TextView) itemView.findViewById(R.id.tv_press);
        TextView tv_dis = (TextView) itemView.findViewById(R.id.tv_dis);

        if(highEventEntity != null) {

            // The boolean is true only when the admin type equals "country"; rc and rn are passed
            // through unchanged.
            View view = HighLogoView.getView(context, highEventEntity.getAdminType().equals("country"), highEventEntity.getRc(), highEventEntity.getRn());

            RelativeLayout ll_high_logo = (RelativeLayout)itemView.findViewById(R.id.ll_high_logo);

            ll_high_logo.addView(view);

            tv_high_info.setText(highEventEntity.getC());
            iv_type.setImageResource(highEventEntity.getTypeResId());
            tv_high_des.setText(highEventEntity.getT());
            tv_direction.setText(highEventEntity.getDn());
            // Wraps the raw distance in fixed text, e.g. a distance of 12 gives "距离12公里".
            tv_dis.setText("距离"+ highEventEntity.getDis()+"公里");

            int type = highEventEntity.getType();

            // Types 0 to 5 each set a label string and a matching background colour; any other
            // value leaves tv_press as the layout defines it.
            switch (type) {
                case 0:
                    tv_press.setText(context.getString(R.string.wisdom_high_traffic_accident));
                    tv_press.setBackgroundColor(context.getResources().getColor(R.color.press_accident));
                    break;

                case 1:
                    tv_press.setText(context.getString(R.string.wisdom_high_traffic_control));
                    tv_press.setBackgroundColor(context.getResources().getColor(R.color.press_control));
                    break;
                case 2:
                    tv_press.setText(context.getString(R.string.wisdom_high_road_repair));
                    tv_press.setBackgroundColor(context.getResources().getColor(R.color.press_repair));
                    break;
                case 3:
                    tv_press.setText(context.getString(R.string.wisdom_high_road_construction));
                    tv_press.setBackgroundColor(context.getResources().getColor(R.color.press_construction));
                    break;
                case 4:
                    tv_press.setText(context.getString(R.string.wisdom_high_road_congestion));
                    tv_press.setBackgroundColor(context.getResources().getColor(R.color.press_congestion));
                    break;

                // Last case, so the missing break cannot fall into anything.
                case 5:
                    tv_press.setText(context.getString(R.string.wisdom_high_service));
                    tv_press.setBackgroundColor(context.getResources().getColor(R.color.press_service));
            }

            //如果是收费站
            if(type == 1) {
                // Only type 1 events whose et equals "收费站" can have the label overridden from the
                // box.
                if (highEventEntity.getEt().equals("收费站")) {
                    HighEventEntity.Box box = highEventEntity.getBox();
                    if(box != null) {
                        String aType = box.getA_type();
                        // For example, a_type "临时关闭" shows that text on red instead of the control
                        // label, and "限行" shows it on orange; any other a_type keeps the type 1
                        // label and colour.
                        if(StringUtils.isValid(aType) && aType.equals("限行")) {
                            tv_press.setText(aType);
                            tv_press.setBackgroundColor(context.getResources().getColor(R.color.press_orange));
                        }
                        else if(StringUtils.isValid(aType) && aType.equals("临时关闭")) {
                            tv_press.setText(aType);
                            tv_press.setBackgroundColor(context.getResources().getColor(R.color.press_red));
                        }
                    }
                }
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entity goes to the details screen through this static setter, since the
                    // Intent carries no extras.
                    HighEventEntity.setCurHighEventEntity(highEventEntity);
                    Intent intent = new Intent(context, EventDetailsActivity.class);
                    startActivity(intent);
                }
            });
        }
        // Returned even when no entity was set, so the container always receives a view.
        return itemView;
    }
}
