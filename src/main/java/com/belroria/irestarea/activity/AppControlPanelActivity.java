/*
 * Sends test control commands from a panel screen to one or more user IDs and reports whether each
 * send succeeded. Every command button is tagged with its list index; a tap builds a JSON object
 * from that index, and for some indexes it adds a navigation target. The JSON, the typed command
 * type and the receiver IDs are passed to SendControlCommandNet. A non-cancellable progress HUD
 * stays up until an EventBus event with id -1001 or -1000 arrives in onRequestCallback. The
 * receiver IDs are saved on destroy and restored on the next start.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.net.SendControlCommandNet;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.SPUtils;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * APP通信测试
 */
@ContentView(R.layout.activity_control_panel)
public class AppControlPanelActivity extends BaseActivity {

    @BindView(R.id.appControlPanel_commandType)
    EditText vCommandType;

    @BindView(R.id.appControlPanel_userIds)
    EditText vUserIds;

    @BindView(R.id.appControlPanel_navAddress)
    EditText vNavAddress;

    @BindView(R.id.appControlPanel_navLatlng)
    EditText vNavLatLng;

    @BindView(R.id.appControlPanel_currentUserId)
    TextView vCurrentUserId;

    /**
     * initView reads this list by index, so the position of each id here is the command number
     * that button sends.
     */
    @BindViews({
            R.id.appControlPanel_nav,
            R.id.appControlPanel_command1, R.id.appControlPanel_command2, R.id.appControlPanel_command3, R.id.appControlPanel_command4,
            R.id.appControlPanel_command5, R.id.appControlPanel_command6, R.id.appControlPanel_command7, R.id.appControlPanel_command8,
            R.id.appControlPanel_command9, R.id.appControlPanel_command10, R.id.appControlPanel_command11, R.id.appControlPanel_command12,
            R.id.appControlPanel_command13, R.id.appControlPanel_command14, R.id.appControlPanel_command15, R.id.appControlPanel_command16,
            R.id.appControlPanel_command17, R.id.appControlPanel_command18, R.id.appControlPanel_command19, R.id.appControlPanel_command20,
            R.id.appControlPanel_command21, R.id.appControlPanel_command22, R.id.appControlPanel_command23, R.id.appControlPanel_command24,
            R.id.appControlPanel_nav01, R.id.appControlPanel_nav02, R.id.appControlPanel_nav03, R.id.appControlPanel_nav04,
            R.id.appControlPanel_nav05, R.id.appControlPanel_nav06, R.id.appControlPanel_nav07, R.id.appControlPanel_nav08
    })
    List<TextView> vCommandButtons;

    /**
     * Set up once in initView; shown before each send and dismissed only in onRequestCallback.
     */
    KProgressHUD vHUD;

    @Override
    public void initView() {
        vHUD = new KProgressHUD(thisActivity);
        vHUD.setCancellable(false);

        // Requires the list to be bound already; the tag stores the boxed index so the shared
        // listener can recover it.
        for (int i = 0; i < vCommandButtons.size(); i++) {
            TextView commandButton = vCommandButtons.get(i);
            commandButton.setTag(i);
            commandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unboxes the Integer tag; tapping the nav02 button, at index 26, gives
                    // command 26.
                    int commandId = (int) v.getTag();
                    sendCommand(commandId);
                }
            });
        }
    }

    @Override
    public void initData() {
        // Needed for onRequestCallback to receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Restores the IDs that onDestroy saved under the same key; when nothing is stored, the
        // field keeps its layout text.
        String userIds = SPUtils.getString(thisActivity, "receiveCommandUserIds");
        if (StringUtils.isNotEmpty(userIds)) {
            vUserIds.setText(userIds);
        }

        vCurrentUserId.setText(RestAreaApplication.getInstance().mUser.getJ_Usr().getId());
    }

    @OnClick({R.id.appControlPanel_back, R.id.appControlPanel_userId004, R.id.appControlPanel_userId006, R.id.appControlPanel_userId007})
    @Override
    public void onClick(View v) {
        // The three preset buttons replace the receiver field with one fixed ID each; they do not
        // append to it.
        switch (v.getId()) {
            case R.id.appControlPanel_back:
                // Finishing leads to onDestroy, which stores whatever is in the receiver field at
                // that point.
                finish();
                break;
            case R.id.appControlPanel_userId004:
                vUserIds.setText("100127");
                break;
            case R.id.appControlPanel_userId006:
                vUserIds.setText("100126");
                break;
            case R.id.appControlPanel_userId007:
                vUserIds.setText("100125");
                break;
            default:
                break;
        }
    }

    /**
     * 发送指令，指令号为按钮在列表中的序号；0 和 25~28 附带导航终点信息
     *
     * @param commandId
     */
    public void sendCommand(int commandId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("command", commandId);
        // Index 0 takes its target from the two text fields as typed, without validation; 25 to 28
        // use fixed name and coordinate strings.
        switch (commandId) {
            case 0: {//自定义导航目标
                jsonObject.put("targetName", StringUtils.getString(vNavAddress));
                jsonObject.put("targetLatlng", StringUtils.getString(vNavLatLng));
                break;
            }
            case 25: {
                jsonObject.put("targetName", "济南");
                jsonObject.put("targetLatlng", "36.6512,117.120098");
                break;
            }
            case 26: {
                jsonObject.put("targetName", "泰山名胜风景区 红门");
                jsonObject.put("targetLatlng", "36.211012,117.127803");
                break;
            }
            case 27: {
                jsonObject.put("targetName", "德州");
                jsonObject.put("targetLatlng", "37.453968,116.307428");
                break;
            }
            case 28: {
                jsonObject.put("targetName", "曲阜市 孔府");
                jsonObject.put("targetLatlng", "35.598062,116.99131");
                break;
            }
            // Commands 1 to 24 and 29 to 32 carry only the "command" key.
            default:
                break;
        }
        sendCommand(jsonObject);
    }


    public void sendCommand(JSONObject jsonObject) {

        // Without receiver IDs, nothing is sent and the HUD is not shown.
        if (StringUtils.isEmpty(vUserIds)) {
            ToastUtils.showToast(thisActivity, "请输入接收指令的用户ID，多个ID用“,”分隔。");
            return;
        }

        vHUD.show();
        // Arguments are the command type text, an empty string, the serialized JSON and the
        // receiver IDs as entered, for example "100127,100126".
        SendControlCommandNet sendControlCommandNet = new SendControlCommandNet(
                StringUtils.getString(vCommandType),
                "",
                jsonObject.toJSONString(),
                StringUtils.getString(vUserIds)
        );

        sendControlCommandNet.execute();
    }

    /**
     * Delivered on the main thread, so the HUD and toast can be touched directly. Every posted
     * BaseEvent arrives here, but only ids -1001 (success) and -1000 (failure) are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestCallback(BaseEvent baseEvent) {
        if (baseEvent.getEventId() == -1001) {
            // The check avoids dismissing a HUD that is not showing.
            if (vHUD.isShowing()) {
                vHUD.dismiss();
            }
            ToastUtils.showToast(thisActivity, "发送指令成功");
        } else if (baseEvent.getEventId() == -1000) {
            if (vHUD.isShowing()) {
                vHUD.dismiss();
            }
            ToastUtils.showToast(thisActivity, "发送指令失败");
        }
    }

    @Override
    protected void onDestroy() {
        // Saved before unregistering and before super.onDestroy, while the field is still
        // readable.
        SPUtils.putString(thisActivity, "receiveCommandUserIds", StringUtils.getString(vUserIds));
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
