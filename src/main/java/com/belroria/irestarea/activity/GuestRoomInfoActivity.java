/*
 * Shows a lodging's header and room list, then passes the loaded room data to
 * GuestRoomAppointmentActivity. initData registers with EventBus and requests details by obj_id.
 * Event 8003 stores the GuestRoomInfoBean in roomInfo and fills the list, and 8004 reports
 * failure. roomInfo links the two steps: the booking button works only after it is set.
 */
package com.belroria.irestarea.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.bean.AppointmentInfoBean;
import com.belroria.irestarea.bean.GuestRoomInfoBean;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.net.GetGuestRoomDetailsProtocol;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客房详情。"obj_id" 必传，"bean"（AppointmentInfoBean）可选，有时显示住宿点信息。
 */
@ContentView(R.layout.activity_guest_room_info)
public class GuestRoomInfoActivity extends BaseActivity {
    private int obj_id;
    /**
     * Null until event 8003 arrives; this same object is passed to the booking screen.
     */
    private GuestRoomInfoBean roomInfo;

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_appointment).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("客房详情");
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // A missing extra gives 0, which is still sent as the id.
        obj_id = getIntent().getIntExtra("obj_id", 0);
        AppointmentInfoBean bean = (AppointmentInfoBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            ((SimpleDraweeView) findViewById(R.id.iv_logo)).setImageURI(bean.getThumb());
            ((TextView) findViewById(R.id.tv_name)).setText(bean.getName());
            ((TextView) findViewById(R.id.tv_address)).setText(bean.getAddr());
            ((TextView) findViewById(R.id.tv_phone)).setText(bean.getTel());
        } else {
            // Without the optional bean, the whole info block is hidden rather than shown with
            // empty fields.
            findViewById(R.id.ll_info).setVisibility(View.GONE);
        }
        new GetGuestRoomDetailsProtocol(obj_id).execute(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_appointment:
                // There are three outcomes in order: no data yet shows a toast, no logged-in user
                // opens login, and otherwise the booking screen gets obj_id and this same
                // roomInfo.
                if (roomInfo == null) {
                    ToastUtils.showStringToast(this, "暂无客房信息");
                } else if (RestAreaApplication.getInstance().mUser.getJ_Usr() == null) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(new Intent(this, GuestRoomAppointmentActivity.class)
                            .putExtra("obj_id", obj_id).putExtra("bean", roomInfo));
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBack(BaseEvent baseEvent) {
        switch (baseEvent.getEventId()) {
            case 8003:
                roomInfo = (GuestRoomInfoBean) baseEvent.getObject();
                List<GuestRoomInfoBean.RoomsBean> rooms = roomInfo.getRooms();
                // A null room list is replaced and written back into roomInfo, because the booking
                // screen iterates getRooms() without a null check.
                if (rooms == null) {
                    rooms = new ArrayList<>();
                    roomInfo.setRooms(rooms);
                }
                ((ListView) findViewById(R.id.listView)).setAdapter(new ArrayAdapter<GuestRoomInfoBean.RoomsBean>(this, 0, rooms) {
                    @Override
                    public View getView(int position, View view, ViewGroup parent) {
                        if (view == null) {
                            view = getLayoutInflater().inflate(R.layout.item_room_info, parent, false);
                        }
                        GuestRoomInfoBean.RoomsBean room = getItem(position);
                        ((SimpleDraweeView) view.findViewById(R.id.iv_logo)).setImageURI(room.getUrl());
                        ((TextView) view.findViewById(R.id.iv_name)).setText(room.getFlag());
                        ((TextView) view.findViewById(R.id.iv_desc)).setText(room.getNote());
                        ((TextView) view.findViewById(R.id.tv_breakfast)).setText(room.getBf() == 0 ? "无早餐" : "有早餐");
                        ((TextView) view.findViewById(R.id.tv_money)).setText("¥" + room.getPrice());
                        return view;
                    }
                });
                break;
            case 8004:
                ToastUtils.showStringToast(this, "获取客房信息失败");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
