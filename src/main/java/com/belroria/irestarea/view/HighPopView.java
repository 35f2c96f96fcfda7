/*
 * A compound view that shows one HighEventEntity as a popup card. The card holds a badge from
 * HighLogoView, a title, a description, a type icon and an optional right-hand panel showing
 * distance or elapsed time. initView inflates the layout once from every constructor. setData
 * fills the card for an entity and can be called repeatedly. A click stores the entity as the
 * current one before opening a detail screen.
 */
package com.belroria.irestarea.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.activity.EventDetailsActivity;
import com.belroria.irestarea.activity.ServiceDetailsActivity;
import com.belroria.irestarea.db.entity.HighEventEntity;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.StringUtils;

public class HighPopView extends RelativeLayout {
    private Context context;
    private View view;
    private TextView tv_title, tv_describe, tv_time, tv_high_pn;
    private ImageView iv_type;
    private LinearLayout ll_right;
    RelativeLayout ll_high_logo;

    public HighPopView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HighPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public HighPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflates with no parent, then adds the result as a child of this layout, so the inflated
     * root's own layout attributes are not applied.
     */
    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_describe = (TextView) view.findViewById(R.id.tv_describe);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_high_pn = (TextView) view.findViewById(R.id.tv_high_pn);
        iv_type = (ImageView) view.findViewById(R.id.iv_type);
        ll_right = (LinearLayout) view.findViewById(R.id.ll_right);
        ll_high_logo = (RelativeLayout) view.findViewById(R.id.ll_high_logo);
        this.addView(view);
    }

    public void setData(final HighEventEntity highEventEntity) {
        // An adminType of "country" selects the country background; any other value selects the
        // province one.
        View viewLogo = HighLogoView.getView(context, highEventEntity.getAdminType().equals("country") ? true : false, highEventEntity.getRc(), highEventEntity.getRn());
        // Clears the previous badge so that repeated calls show exactly one.
        ll_high_logo.removeAllViews();
        ll_high_logo.addView(viewLogo);
        tv_title.setText(highEventEntity.getT());
        tv_describe.setText(highEventEntity.getC());
        // Gray is restored on every call because the toll-station branch below may have left green
        // or red from an earlier entity.
        tv_describe.setTextColor(context.getResources().getColor(R.color.popview_gray));
        iv_type.setImageResource(highEventEntity.getTypeResId());
        int type = highEventEntity.getType();
        // Types 5, 6 and 1 may show the right panel. Type 5 shows the distance and replaces the
        // description with code plus name. Types 6 and 1 keep the panel only when et is 收费站;
        // otherwise it is hidden again.
        if (type == 5 || type == 6 || type == 1) {
            ll_right.setVisibility(View.VISIBLE);
            tv_high_pn.setText(highEventEntity.getPn());
            if (type == 5) {
                tv_time.setText("距您" + highEventEntity.getDis() + "公里");
                tv_describe.setText(highEventEntity.getRc() + highEventEntity.getRn());
            } else if (highEventEntity.getEt().equals("收费站")) {
                HighEventEntity.Box box = highEventEntity.getBox();
                // A missing box leaves the panel visible without box details.
                if (box != null) {
                    tv_describe.setText(box.getD1_c());
                    String aType = box.getA_type();
                    // A 正常 status shows green text and the distance; any other or missing status
                    // shows, in red, how long it has been since pt.
                    if (StringUtils.isValid(aType) && aType.equals("正常")) {
                        tv_describe.setTextColor(context.getResources().getColor(R.color.green));
                        tv_time.setText("距您" + highEventEntity.getDis() + "公里");
                    } else {
                        // Elapsed milliseconds from pt to now, formatted by DateUtil; a pt 90
                        // minutes ago yields 5400000 ms.
                        long time = System.currentTimeMillis() - DateUtil.getLong(box.getPt());
                        tv_time.setText("已持续" + DateUtil.formatCarLocuStopTime(time));
                        tv_describe.setTextColor(context.getResources().getColor(R.color.popview_red));
                    }
                }
            } else {
                ll_right.setVisibility(View.GONE);
            }
        } else {
            ll_right.setVisibility(View.GONE);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in HighEventEntity's static slot before the activity starts, since the
                // Intent carries no extras for the detail screen to read.
                HighEventEntity.setCurHighEventEntity(highEventEntity);
                Intent intent;
                // Only the title 泰安服务区 opens ServiceDetailsActivity; every other title opens
                // EventDetailsActivity.
                if (highEventEntity.getT().equals("泰安服务区")){
                    intent = new Intent(context, ServiceDetailsActivity.class);
                }else{
                    intent = new Intent(context, EventDetailsActivity.class);
                }
                context.startActivity(intent);
            }
        });
    }
}
