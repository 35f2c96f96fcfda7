/*
 * Shows the "my service" page of the main screen: the signed-in user's avatar, name and phone,
 * menu rows that depend on the user's role, and a strip of data-analysis buttons fetched from a
 * server. The cached user is read in initView and again in each onResume, and the click handlers
 * send a missing user to the login screen. A demo mode stored in the application and in
 * preferences is turned on by five quick taps and turned off through a confirm dialog; it shows or
 * hides the cloud-locker and settings rows. Logout clears the user, resets the cart count and
 * opens login.
 */
package com.belroria.irestarea.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.activity.AppControlPanelActivity;
import com.belroria.irestarea.activity.AppointmentOrdersActivity;
import com.belroria.irestarea.activity.BrowserActivity;
import com.belroria.irestarea.activity.BusPickOrderActivity;
import com.belroria.irestarea.activity.CloudLockerListActivity;
import com.belroria.irestarea.activity.CommandCenterActivity;
import com.belroria.irestarea.activity.FeedbackActivity;
import com.belroria.irestarea.activity.LoginActivity;
import com.belroria.irestarea.activity.MainActivity;
import com.belroria.irestarea.activity.MapCameraActivity;
import com.belroria.irestarea.activity.MyInfoActivity;
import com.belroria.irestarea.activity.MyShopCartActivity;
import com.belroria.irestarea.activity.MyShopOrderActivity;
import com.belroria.irestarea.activity.MySiteActivity;
import com.belroria.irestarea.activity.PurchaseOrderActivity;
import com.belroria.irestarea.bean.DataAnalysisButtonEntity;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.db.entity.ShopEntity;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.DensityUtil;
import com.belroria.irestarea.utils.SPUtils;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.sooonersocket.IBelroriaSocketAck;
import com.belroria.sooonersocket.BelroriaSocket;

import okhttp3.Call;
import okhttp3.Response;

@ContentView(R.layout.myservice_fragment)
public class MyServiceFragment extends BaseFragment {

    /**
     * Used as the log tag for the socket logout acknowledgement.
     */
    public static final String TAG = MyServiceFragment.class.getSimpleName();
    @BindView(R.id.myService_avatar)
    SimpleDraweeView vAvatar;
    @BindView(R.id.myService_nickName)
    TextView vNickName;
    @BindView(R.id.myService_analyzeBtnContainer)
    LinearLayout vAnalyzeBtnContainer;
    @BindView(R.id.myService_analyzeContainer)
    LinearLayout vAnalyzeContainer;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.ll_admin)
    LinearLayout ll_admin;
    @BindView(R.id.ll_bus)
    LinearLayout ll_bus;
    @BindView(R.id.ll_command)
    LinearLayout ll_command;
    /**
     * The current user, or null when nobody is signed in; the click handlers branch on this null
     * to choose between a feature screen and the login screen.
     */
    private J_Usr j_usr;
    private View vContentView;
    /**
     * Cast from the host activity in initView, so this fragment works only inside MainActivity;
     * logout relies on it to call resetHome.
     */
    private MainActivity mContext;

    /**
     * Tap counter and timestamp of the last tap, used only for turning on demo mode with five
     * quick taps.
     */
    int mClickCount;
    long mPreClickTime;

    public MyServiceFragment() {
    }

    @Override
    public void initView(View contentView) {
        vContentView = contentView;
        mContext = (MainActivity) getActivity();
        // The user is copied here only when the application holds one; otherwise j_usr stays null
        // until onResume reads it again.
        if (RestAreaApplication.getInstance().mUser != null) {
            j_usr = RestAreaApplication.getInstance().mUser.getJ_Usr();
        }

        //演示模式
        if (RestAreaApplication.isDemoMode()) {
            contentView.findViewById(R.id.myService_cloudLocker).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.myService_settings).setVisibility(View.VISIBLE);
            // This long-press shortcut to the control panel is attached only here, when demo mode
            // is already on as the view is built; turning demo mode on later by tapping shows the
            // row without it.
            contentView.findViewById(R.id.myService_settings).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    startActivity(AppControlPanelActivity.class);
                    return true;
                }
            });
        }
    }

    @Override
    public void initData() {
        loadDataAnalysisButton();
    }

    @Override
    public void onResume() {

        // The user is read again on every resume, so changes made on other screens, such as
        // editing the profile or logging in, appear when the user comes back.
        j_usr = RestAreaApplication.getInstance().mUser.getJ_Usr();
        if (j_usr != null) {
            if (StringUtils.isValid(j_usr.getHead_img())) {
                vAvatar.setImageURI(j_usr.getHead_img());
            } else {
                // When isValid rejects the stored image URL, an empty URI is set so a previous
                // user's avatar is not left on screen.
                vAvatar.setImageURI("");
            }
            vNickName.setText(j_usr.getName());
            tv_phone.setText(j_usr.getTel());

            // Type 0 hides the merchant and admin rows, 1 shows only the merchant row and 2 shows
            // both; any other value leaves both rows as they were.
            switch (j_usr.getType()) {
                case 0:
                    ll_bus.setVisibility(View.GONE);
                    ll_admin.setVisibility(View.GONE);
                    break;
                case 1:
                    ll_admin.setVisibility(View.GONE);
                    ll_bus.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ll_admin.setVisibility(View.VISIBLE);
                    ll_bus.setVisibility(View.VISIBLE);
                    break;
            }
            // Control type 0 hides the command-center row and 1 or 2 show it; other values leave
            // it unchanged.
            switch (j_usr.getCtrl_type()) {
                case 0:
                    ll_command.setVisibility(View.GONE);
                    break;
                case 1:
                case 2:
                    ll_command.setVisibility(View.VISIBLE);
                    break;
            }
        }
        super.onResume();
    }

    @Override
    @OnClick({R.id.myService_editMyInfo, R.id.myService_address, R.id.myService_shoppingCart, R.id.myService_order,
            R.id.myService_pickUpOrder, R.id.myService_merchantOrder, R.id.myService_feedback,
            R.id.myService_merchantCount, R.id.myService_cloudLocker, R.id.myService_command, R.id.myService_scanBuy,
            R.id.myService_mapCamera, R.id.myService_demoMode, R.id.myService_purchaseOrder, R.id.myService_logout,
            R.id.myService_merchantPickUpOrder})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myService_editMyInfo:
                if (j_usr != null) {
                    startActivity(MyInfoActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.myService_address:
                if (j_usr != null) {
                    Bundle bundle = new Bundle();
                    // The "from" value of 1 tells the address screen where it was opened from.
                    bundle.putInt("from", 1);
                    startActivity(MySiteActivity.class, bundle);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.myService_shoppingCart:
                if (j_usr != null) {
                    startActivity(MyShopCartActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.myService_order:
                if (j_usr != null) {
                    startActivity(MyShopOrderActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.myService_pickUpOrder:
                startActivity(AppointmentOrdersActivity.class);
                break;
            case R.id.myService_feedback:
                startActivity(FeedbackActivity.class);
                break;
            case R.id.myService_merchantOrder:
                if (j_usr != null) {
                    startActivity(BusPickOrderActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.myService_merchantCount:
                // Opens the in-app browser on a fixed transaction statistics page, with a title,
                // whether or not anyone is signed in.
                startActivity(new Intent(thisActivity, BrowserActivity.class)
                        .putExtra("title", "交易数据统计")
                        .putExtra("url", "http://analysis.restarea.example/templates/realtime_consume_4mobile.html"));
                break;
            case R.id.myService_merchantPickUpOrder:
                // Opens the same appointment list as the pick-up order row, but with type 1 for
                // the merchant's view of those orders.
                Intent intent = new Intent(getActivity(), AppointmentOrdersActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.myService_cloudLocker:
                startActivity(CloudLockerListActivity.class);
                break;
            case R.id.myService_command:
                startActivity(CommandCenterActivity.class);
                break;
            case R.id.myService_purchaseOrder:
                startActivity(PurchaseOrderActivity.class);
                break;

            case R.id.myService_mapCamera:
                startActivity(MapCameraActivity.class);
                break;
            case R.id.myService_scanBuy:
                if (j_usr != null) {
                    // The user's id, name and avatar URL go into the query string; name and avatar
                    // pass through Uri.encode so spaces or "&" in them cannot split the query.
                    startActivity(new Intent(getContext(), BrowserActivity.class)
                            .putExtra("url", "https://www.scanbuy.example/static/scanCode/scanIndex.html?id=" + j_usr
                                    .getId() + "&name=" + Uri.encode(j_usr
                                    .getName()) + "&img=" + Uri.encode(j_usr
                                    .getHead_img()))
                            .putExtra("title", "扫码购")

                    );
                } else {
                    startActivity(LoginActivity.class);
                }

                break;
            case R.id.myService_demoMode:
                if (!RestAreaApplication.isDemoMode()) {
                    // A gap of a second or more since the last tap starts a new run that counts
                    // this tap as the first. Because mPreClickTime starts at 0, the very first tap
                    // skips this reset. Example: taps at 0, 300, 600, 900 and 1200 ms give counts
                    // 1 to 5 and switch demo mode on, while a 1500 ms pause after the third tap
                    // sets the count back to 1.
                    if (mPreClickTime != 0 && System.currentTimeMillis() - mPreClickTime >= 1000) {
                        mClickCount = 1;
                        mPreClickTime = System.currentTimeMillis();
                        return;
                    }
                    mClickCount++;
                    mPreClickTime = System.currentTimeMillis();
                    // On the fifth tap the flag is saved to preferences so it survives a restart,
                    // set in the application for the running process, and the count returns to 0.
                    if (mClickCount == 5) {
                        Toast.makeText(thisActivity, "演示模式已生效，进入演示模式", Toast.LENGTH_SHORT).show();
                        SPUtils.putBoolean(thisActivity, "demoMode", true);
                        RestAreaApplication.setDemoMode(true);
                        mClickCount = 0;
                        vContentView.findViewById(R.id.myService_cloudLocker).setVisibility(View.VISIBLE);
                        vContentView.findViewById(R.id.myService_settings).setVisibility(View.VISIBLE);
                    }
                } else {
                    // Once demo mode is on, the same row asks for confirmation before turning it
                    // off, instead of counting taps.
                    new AlertDialog.Builder(thisActivity)
                            .setTitle("提示")
                            .setMessage("确定要退出演示模式吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Toast.makeText(thisActivity, "已退出演示模式，进入正式模式", Toast.LENGTH_SHORT).show();
                                    SPUtils.putBoolean(thisActivity, "demoMode", false);
                                    RestAreaApplication.setDemoMode(false);
                                    vContentView.findViewById(R.id.myService_cloudLocker).setVisibility(View.GONE);
                                    vContentView.findViewById(R.id.myService_settings).setVisibility(View.GONE);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
                break;

            case R.id.myService_logout:
                // The socket logout acknowledgement only writes a log line; local cleanup below
                // runs at once and does not wait for it.
                BelroriaSocket.logout(new IBelroriaSocketAck() {
                    @Override
                    public void call(Object... args) {
                        Log.d(TAG, "myService_logout:");
                    }
                });

                RestAreaApplication.getInstance().clearUserInfo();
                // Resets the shared cart item count so the next user does not see the previous
                // user's total.
                ShopEntity.setTotalNum(0);
                startActivity(LoginActivity.class);
                // Returns the main activity to its home tab, so the page shown after login is not
                // this profile page.
                mContext.resetHome();
                break;
        }
    }


    /**
     * Posts to the analysis server and builds one icon button for each toolbar entry in the
     * response; it runs once from initData.
     */
    private void loadDataAnalysisButton() {

        OkGo.post("http://analysis.restarea.example/mobile/gettoolbar").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                DataAnalysisButtonEntity entity = JSON.parseObject(s, DataAnalysisButtonEntity.class);
                // A body that parses to null, or one with no toolbar list, hides the whole
                // analysis section rather than showing an empty strip.
                if (entity == null || entity.getToolbar() == null) {
                    vAnalyzeContainer.setVisibility(View.GONE);
                    return;
                }
                // Earlier buttons are removed before new ones are added, so a repeated load does
                // not duplicate them.
                vAnalyzeBtnContainer.removeAllViews();
                // The weight sum equals the number of buttons and each button has weight 1, so
                // they share the row equally; with four entries each gets a quarter of the width.
                vAnalyzeBtnContainer.setWeightSum(entity.getToolbar().size());
                for (DataAnalysisButtonEntity.ToolbarBean bean : entity.getToolbar()) {
                    LinearLayout btnContainer = new LinearLayout(thisActivity);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 1.0f;
                    btnContainer.setLayoutParams(layoutParams);
                    btnContainer.setOrientation(LinearLayout.VERTICAL);
                    btnContainer.setGravity(Gravity.CENTER_HORIZONTAL);

                    ImageView btnIcon = new ImageView(thisActivity);
                    // 8 dp is turned into pixels for the screen density and used as top and bottom
                    // padding around the icon.
                    int dp8 = DensityUtil.dip2px(thisActivity, 8);
                    btnIcon.setPadding(0, dp8, 0, dp8);
                    btnIcon.setLayoutParams(
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                                    .LayoutParams.WRAP_CONTENT));
                    btnIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    Glide.with(thisActivity).load(bean.getImgurl()).into(btnIcon);
                    btnContainer.addView(btnIcon);
                    vAnalyzeBtnContainer.addView(btnContainer);
                    // The entry is stored as the view's tag, so the click listener reads the entry
                    // of the button that was tapped.
                    btnContainer.setTag(bean);
                    btnContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DataAnalysisButtonEntity.ToolbarBean toolbarBean = (DataAnalysisButtonEntity
                                    .ToolbarBean) v.getTag();
                            Intent intent = new Intent(thisActivity, BrowserActivity.class);
                            intent.putExtra("title", toolbarBean.getActname());
                            // The user id is added as a "?userid=" query, so the entry's URL is
                            // assumed to have no query of its own.
                            intent.putExtra("url", toolbarBean.getActurl() + "?userid=" + j_usr.getId());
                            intent.putExtra("titleBarColor", "#094674");
                            // The sub-tool goes to the browser as JSON only when it exists and has
                            // a non-empty URL; otherwise no "details" extra is sent.
                            if (toolbarBean.getSubtool() != null && !TextUtils.isEmpty(toolbarBean.getSubtool()
                                    .getActurl())) {
                                intent.putExtra("details", JSON.toJSONString(toolbarBean.getSubtool()));
                            }
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }
}
