/*
 * Checkout screen for a list of cart items: it shows the items, their total price and weight, lets
 * the user switch between mail and pickup, choose an address or pickup site and a pickup hour,
 * then places the order and pays through the WeChat SDK. Server calls run asynchronously and
 * report back as EventBus events that onDataBack handles on the main thread. The payment path is a
 * chain: the pay tap starts ApplyPayProtocol, the order-success event posts for payment
 * parameters, sendReq hands them to WeChat, onWxPayCallBack asks the server to confirm, and the
 * confirm events open the order detail and close the shopping screens. deliveryMethod, curr_type,
 * mailId, pickId, ptime and prepay_id are state shared across these steps. Only the pickup mode
 * can reach the order request; mail only shows a notice.
 */
package com.belroria.irestarea.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.adapter.ShopPaydapter;
import com.belroria.irestarea.bean.WxPayBean;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.AddressEntity;
import com.belroria.irestarea.db.entity.PickSiteEntity;
import com.belroria.irestarea.db.entity.ShopEntity;
import com.belroria.irestarea.net.ApplyPayProtocol;
import com.belroria.irestarea.net.DealDoneProtocol;
import com.belroria.irestarea.net.GetPickSiteListProtocol;
import com.belroria.irestarea.net.GetSiteListProtocol;
import com.belroria.irestarea.utils.AppActivityManager;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.NumberUtil;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.utils.ToastUtils;
import com.belroria.irestarea.view.FixHeightListView;
import com.belroria.irestarea.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentView(R.layout.activity_market_to_pay)
public class MarketToPayActivity extends BaseActivity implements WXPayEntryActivity.WXPayCallBack {

    /**
     * Tag for the log line written when a pickup time is checked.
     */
    private final String TAG = MarketToPayActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    ImageView iv_back;//返回
    @BindView(R.id.list_shop)
    FixHeightListView shopList; //商品列表展示
    @BindView(R.id.ll_extraction)
    LinearLayout ll_extraction;//提货方式
    @BindView(R.id.ll_mail)
    LinearLayout ll_mail;//邮递
    @BindView(R.id.li_shop)
    LinearLayout li_shop;//地址布局

    @BindView(R.id.rl_shop_receive)
    RelativeLayout rl_shop_receive;//领取地址
    @BindView(R.id.li_shop_extraction)
    LinearLayout li_shop_extraction;//提货地址
    @BindView(R.id.li_receive)
    LinearLayout li_receive;//领取布局
    @BindView(R.id.li_extraction)
    LinearLayout li_extraction;//提货布局
    @BindView(R.id.tv_marker_to_mail)
    TextView tv_marker_to_mail;//邮寄到
    @BindView(R.id.tv_marker_to_extraction)
    TextView tv_marker_to_extraction;//提货到服务点
    @BindView(R.id.tv_select_address)
    TextView tv_select_address;//选择地址
    @BindView(R.id.tv_shop_customer)
    TextView tv_shop_customer;//客户信息
    @BindView(R.id.tv_receive_phone)
    TextView tv_receive_phone;//手机号
    @BindView(R.id.tv_receive_address)
    TextView tv_receive_address;//领取地址
    @BindView(R.id.tv_pay)
    TextView tv_pay;//支付
    @BindView(R.id.tv_money)
    TextView tv_money;//商品钱数
    @BindView(R.id.ll_wx)
    RelativeLayout ll_wx;//微信支付
    @BindView(R.id.ll_zfb)
    RelativeLayout ll_zfb;//支付宝支付
    @BindView(R.id.iv_select_wx)
    ImageView iv_select_wx;
    @BindView(R.id.iv_select_zfb)
    ImageView iv_select_zfb;
    @BindView(R.id.tv_shop_extraction)
    TextView tv_shop_extraction;//提货点地址
    @BindView(R.id.tv_shop_time)
    TextView tv_shop_time;//提货点时间
    @BindView(R.id.tv_shop_phone)
    TextView tv_shop_phone;//提货点电话
    @BindView(R.id.tv_pick_time)
    TextView tv_pick_time;//提货时间
    @BindView(R.id.tv_time)
    TextView tv_time;//提货钟点
    @BindView(R.id.tv_wt)
    TextView tv_wt;//总重量

    private Context mContext;
    private String userid;
    private KProgressHUD vHud;
    /**
     * Stays null until the address-list event arrives; the picker screens receive whatever it
     * holds at tap time.
     */
    private ArrayList<AddressEntity> addressEntityList;
    private ArrayList<PickSiteEntity> pickList;
    private ArrayList<ShopEntity> shopEntityList;
    private IWXAPI api;
    /**
     * Taken from the order-success event; sent as orderid for the payment parameters, then reused
     * for confirmation and passed on to the order detail screen.
     */
    private String prepay_id;
    private String receice_address;//收货地址
    private int deliveryMethod; //取货方式 1邮寄 2提货
    /**
     * Read from the launch extras, default 0; when it is 1 the shared item count is left unchanged
     * after an order succeeds.
     */
    private int type;
    /**
     * Makes the shared count drop at most once per screen, even if the order-success event is
     * delivered more than once.
     */
    private boolean totalNumLowered;


    /**
     * Request codes let onActivityResult tell an address pick from a service-point pick.
     */
    private static final int SET_ADDRESS = 1001;
    private static final int SET_SERVICE = 1002;
    private AddressEntity addressEntity;
    private PickSiteEntity pickSiteEntity;
    /**
     * Rebuilt on every open, so each pick starts from a fresh builder.
     */
    private TimePickerView pvTime;
    private String pick_service;//服务点
    /**
     * Stays empty until a valid time is picked; while it is empty, a pickup payment is refused.
     */
    private String ptime;//提货时间

    /**
     * Setup order matters: EventBus registration comes before the two list requests start, so
     * their result events can reach onDataBack.
     */
    @Override
    public void initData() {
        mContext = this;
        EventBus.getDefault().register(this);
        vHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false);

        //获取用户信息
        userid = RestAreaApplication.getInstance().mUser.getJ_Usr().getId();
        new GetSiteListProtocol(userid, 1).execute();
        new GetPickSiteListProtocol(userid).execute();

        Bundle bundle = getIntent().getExtras();
        // Requires launch extras that hold a serializable ShopEntity list under "data".
        shopEntityList = (ArrayList<ShopEntity>) bundle.getSerializable("data");
        // Prunes zero-count items from the same list in place, so the adapter, price, weight and
        // order request all see only the kept items.
        getList(shopEntityList);
        type = bundle.getInt("type", 0);
        ShopPaydapter adapter = new ShopPaydapter(mContext, shopEntityList);
        shopList.setAdapter(adapter);
        setTotalPrrice(shopEntityList, Type_Mail);

        tv_pick_time.setText("请选择提货时间");
        tv_time.setText("");
        //默认是邮寄
        refreshType(Type_Mail);
        initWXPay();
    }

    /**
     * Must run before any payment is sent, because the payment callback uses this api instance to
     * call sendReq.
     */
    private void initWXPay() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * One handler serves every click-bound view, which the binder routes here; it branches on the
     * clicked view's id.
     */
    @OnClick({R.id.iv_back, R.id.ll_extraction, R.id.ll_mail, R.id.tv_pay, R.id.iv_arrow, R.id.tv_pick_time,
            R.id.tv_select_address, R.id.ll_wx, R.id.ll_zfb, R.id.tv_time, R.id.li_shop_extraction, R.id.rl_shop_receive})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // All three views open the same picker, built anew each time.
            case R.id.tv_time:
            case R.id.iv_arrow:
            case R.id.tv_pick_time:
                initTimePicker();
                pvTime.show();
                break;
            case R.id.ll_mail:
                refreshType(Type_Mail);
                break;
            case R.id.ll_extraction:
                refreshType(Type_Extraction);
                break;
            // These two always open one fixed picker each, unlike tv_select_address, whose target
            // depends on the current mode.
            case R.id.rl_shop_receive:
            case R.id.li_shop_extraction:
                Bundle siteBundle = new Bundle();
                if (v.getId() == R.id.rl_shop_receive) {
                    siteBundle.putSerializable("site", addressEntityList);
                    startActivityForResult(MySiteActivity.class, siteBundle, SET_ADDRESS);
                } else {
                    siteBundle.putSerializable("service", pickList);
                    startActivityForResult(MyPickSiteActivity.class, siteBundle, SET_SERVICE);
                }
                break;
            case R.id.tv_select_address:
                Bundle bundle = new Bundle();
                // The prompt opens the address list in mail mode and the service-point list in
                // pickup mode.
                if (curr_type == Type_Mail) {
                    bundle.putSerializable("site", addressEntityList);
                    startActivityForResult(MySiteActivity.class, bundle, SET_ADDRESS);
                } else {
                    bundle.putSerializable("service", pickList);
                    startActivityForResult(MyPickSiteActivity.class, bundle, SET_SERVICE);
                }
                break;

            // Toggles only which check mark is visible.
            case R.id.ll_wx:
                iv_select_wx.setVisibility(View.VISIBLE);
                iv_select_zfb.setVisibility(View.GONE);
                break;
            case R.id.ll_zfb:
                iv_select_wx.setVisibility(View.GONE);
                iv_select_zfb.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_pay:
                // addID becomes the id chosen for the current mode; -1 means nothing has been
                // chosen yet.
                if (deliveryMethod == 1) {
                    addID = mailId;
                } else {
                    addID = pickId;
                }

                //邮寄方式暂未开放
                if (deliveryMethod == 1) {
                    ToastUtils.showToast(thisActivity, "即将开放，敬请期待");
                    return;
                }

                // A pickup order needs both a service point and a time before any request is sent.
                if (addID == -1 && deliveryMethod == 2) {
                    ToastUtils.showLongToast(mContext, mContext.getString(R.string.shop_select_service));
                    return;
                }

                if (StringUtils.isEmpty(ptime) && deliveryMethod == 2) {
                    ToastUtils.showLongToast(mContext, mContext.getString(R.string.shop_pick_time));
                    return;
                }

                if (deliveryMethod == 2) {
                    // The application-wide isCanPay flag decides whether the order request runs at
                    // all.
                    if (RestAreaApplication.isCanPay()) {
                        // The HUD is not cancellable; it stays up until a failure path or a
                        // confirmation event dismisses it.
                        vHud.show();
                        // The order is sent with the current time and the pruned item list;
                        // success and failure come back as events 2021 and 2022.
                        new ApplyPayProtocol(userid, addID, System.currentTimeMillis(), deliveryMethod, ptime, shopEntityList).execute();
                    } else {
                        ToastUtils.showToast(thisActivity, "即将开放，敬请期待");
                    }
                } else {
                    ToastUtils.showToast(thisActivity, "即将开放，敬请期待");
                }
                break;
        }
    }


    /**
     * Two distinct mode tags, compared only against each other and curr_type.
     */
    public final int Type_Mail = 0x00dd;
    public final int Type_Extraction = 0x00de;
    private int curr_type = Type_Mail;
    /**
     * All three ids start at -1, meaning nothing is chosen; the address and pick-site steps fill
     * mailId and pickId.
     */
    private int addID = -1;
    private int pickId = -1;
    private int mailId = -1;

    /**
     * Switches the view set to the chosen mode: it shows the details of the chosen address or
     * service point, or the select prompt when none is chosen yet. It also sets deliveryMethod and
     * the selected tab style, then reprices.
     */
    public void refreshType(int type) {
        switch (type) {
            case Type_Mail:
                tv_select_address.setText(getString(R.string.shop_select_address));
                rl_shop_receive.setVisibility(View.VISIBLE);
                li_receive.setVisibility(View.VISIBLE);
                li_shop_extraction.setVisibility(View.GONE);
                tv_select_address.setVisibility(View.GONE);
                li_extraction.setVisibility(View.GONE);
                ll_mail.setBackground(getResources().getDrawable(R.drawable.rounded_red_bg_left));
                ll_extraction.setBackground(null);
                tv_marker_to_mail.setTextColor(getResources().getColor(R.color.white));
                tv_marker_to_extraction.setTextColor(getResources().getColor(R.color.black));
                // With no address chosen yet, the prompt replaces the empty address block.
                if (StringUtils.isEmpty(receice_address)) {
                    tv_select_address.setVisibility(View.VISIBLE);
                    rl_shop_receive.setVisibility(View.GONE);
                }
                deliveryMethod = 1;
                tv_wt.setText(getTotalWt(shopEntityList));
                break;
            case Type_Extraction:
                tv_select_address.setText(getString(R.string.shop_select_service));
                rl_shop_receive.setVisibility(View.GONE);
                li_receive.setVisibility(View.GONE);
                tv_select_address.setVisibility(View.GONE);
                li_shop_extraction.setVisibility(View.VISIBLE);
                li_extraction.setVisibility(View.VISIBLE);
                ll_extraction.setBackground(getResources().getDrawable(R.drawable.rounded_red_bg_right));
                ll_mail.setBackground(null);
                tv_marker_to_extraction.setTextColor(getResources().getColor(R.color.white));
                tv_marker_to_mail.setTextColor(getResources().getColor(R.color.black));
                // pick_service is set only after a service point is chosen, so an empty value
                // means the prompt must show.
                if (StringUtils.isEmpty(pick_service)) {
                    tv_select_address.setVisibility(View.VISIBLE);
                    li_shop_extraction.setVisibility(View.GONE);
                }
                deliveryMethod = 2;
                break;
        }
        // curr_type is updated before repricing, so the mail fee follows the newly selected mode.
        curr_type = type;
        setTotalPrrice(shopEntityList, curr_type);
    }


    /**
     * Adds a fixed 6 in mail mode, then each item's parsed price times its count; for example, in
     * mail mode items at "12.5" x2 and "3" x1 give 6 + 25 + 3 = 34. A null or empty list shows
     * "0.00" and gets no fee.
     */
    public void setTotalPrrice(List<ShopEntity> shopEntityList, int type) {
        double price = 0;
        if (shopEntityList != null && shopEntityList.size() != 0) {

            if (type == Type_Mail) {
                price += 6;
            }
            for (int i = 0; i < shopEntityList.size(); i++) {
                ShopEntity shop = shopEntityList.get(i);
                price += (NumberUtil.parseDouble(shop.getCmprice()) * shop.getCmnum());
            }
            tv_money.setText(StringUtils.getMoneyFromDouble(price, 2));
        } else {
            tv_money.setText("0.00");
        }
    }

    /**
     * Sums getCmnum over the list; a null or empty list gives 0.
     */
    public int geTotalNum(List<ShopEntity> shopEntityList) {
        int num = 0;
        if (shopEntityList != null && shopEntityList.size() != 0) {
            for (int i = 0; i < shopEntityList.size(); i++) {
                ShopEntity shop = shopEntityList.get(i);
                num += shop.getCmnum();
            }
        } else {
            num = 0;
        }
        return num;
    }

    /**
     * Runs on the main thread, so the views can be updated directly; the event id picks the
     * branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataBack(BaseEvent baseEvent) {
        switch (baseEvent.getEventId()) {
            case 2021://下单成功
                prepay_id = ((Bundle) baseEvent.getObject()).getString("prepay_id");
                if (type != 1 && !totalNumLowered) {
                    // Lowers the shared count by this order's quantity once; for example, 5 in
                    // the cart minus 2 here leaves 3.
                    totalNumLowered = true;
                    ShopEntity.setTotalNum(ShopEntity.getTotalNum() - geTotalNum(shopEntityList));
                }

                // The order id obtained above is posted to fetch the signed parameters for the
                // payment request.
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("orderid", prepay_id);
                jsonParams.put("appType", "APP");
                OkGo.post("https://pay.example/sc_subpay")
                        .upJson(jsonParams.toJSONString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                // A null parse result counts as a failed order; the HUD is
                                // dismissed and an error is shown.
                                WxPayBean wxPayBean = JSON.parseObject(s, WxPayBean.class);
                                if (wxPayBean != null) {
                                    // Builds the payment request from the server's signed fields;
                                    // only the app id and the fixed package value are set here.
                                    PayReq paymentReq = new PayReq();
                                    paymentReq.appId = "YOUR_WX_APP_ID";
                                    paymentReq.partnerId = wxPayBean.getPartnerid();
                                    paymentReq.prepayId = wxPayBean.getPrepayid();
                                    paymentReq.nonceStr = wxPayBean.getNoncestr();
                                    paymentReq.timeStamp = wxPayBean.getTimestamp();
                                    paymentReq.packageValue = "Sign=WXPay";
                                    paymentReq.sign = wxPayBean.getSign();

                                    // The callback is registered before sendReq, so the payment
                                    // result can reach onWxPayCallBack; that method clears it
                                    // again.
                                    WXPayEntryActivity.setCallBack(MarketToPayActivity.this);
                                    // false means the request could not be handed off, so the HUD
                                    // is dismissed here; on true it stays up until the payment
                                    // result arrives.
                                    boolean isSucc = api.sendReq(paymentReq);
                                    if (!isSucc) {
                                        vHud.dismiss();
                                        ToastUtils.showStringToast(thisActivity, "请先安装微信客户端");
                                    }
                                } else {
                                    vHud.dismiss();
                                    ToastUtils.showLongToast(mContext, getString(R.string.place_order_fail));
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                ToastUtils.showLongToast(mContext, getString(R.string.place_order_fail));
                                vHud.dismiss();
                            }
                        });
                break;
            case 2022://下单失败
                vHud.dismiss();
                ToastUtils.showLongToast(mContext, getString(R.string.place_order_fail));
                break;
            // A fresh address list also picks a default address and updates the mail-address
            // block.
            case 2013://收货地址列表
                addressEntityList = (ArrayList<AddressEntity>) baseEvent.getObject();
                setDefaultSite(addressEntityList);
                break;
            case 2023://提货点列表
                pickList = (ArrayList<PickSiteEntity>) baseEvent.getObject();
                break;
            // Either confirmation result opens the order detail with the same prepay_id, then
            // closes the cart, the item detail and this screen.
            case 2029://支付确认成功
                vHud.dismiss();
                ToastUtils.showLongToast(mContext, getString(R.string.pay_success));
                Bundle bun = new Bundle();
                bun.putString("prepay_id", prepay_id);
                startActivity(ShopOrderDetailActivity.class, bun);
                finishAllActivity();
                break;
            case 2030://支付确认失败
                vHud.dismiss();
                ToastUtils.showLongToast(mContext, getString(R.string.pay_fail));
                Bundle bunFail = new Bundle();
                bunFail.putString("prepay_id", prepay_id);
                startActivity(ShopOrderDetailActivity.class, bunFail);
                finishAllActivity();

                break;
        }
    }

    /**
     * On ERR_OK, asks the server to confirm the deal and leaves the HUD up for event 2029 or 2030;
     * every other code dismisses the HUD.
     */
    @Override
    public void onWxPayCallBack(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //成功
                new DealDoneProtocol(userid, prepay_id, System.currentTimeMillis()).execute();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                vHud.dismiss();
                Toast.makeText(this, "已取消支付", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                vHud.dismiss();
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                vHud.dismiss();
                break;
        }

        // Unregisters this activity after any result, so the callback is used once per payment
        // attempt.
        WXPayEntryActivity.setCallBack(null);
    }


    /**
     * Shows year, month, day and hour wheels only; minutes and seconds are hidden by the type
     * flags.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                long millseconds = date.getTime();
                // The first 13 characters of the formatted current time plus ":00:00" are parsed
                // back; where that prefix ends at the hour, the floor is the start of the current
                // hour, so any time within the current hour is still accepted.
                String curTime = DateUtil.getStringByMills(System.currentTimeMillis()).substring(0, 13) + ":00:00";
                LogUtils.d(TAG, "curTime: " + curTime);
                long curMillTime = DateUtil.getLong(curTime);
                // Only a time before the floor is rejected; a time equal to it passes.
                if (millseconds - curMillTime < 0) {
                    ToastUtils.showStringToast(mContext, "提货时间不能早于当前时间");
                } else {
                    tv_pick_time.setText(DateUtil.getYearMonthDay(millseconds));
                    // The hour is read from the first two characters of getStringHS, with 0 as the
                    // fallback when parsing fails.
                    int hour = NumberUtil.parseInt(DateUtil.getStringHS(millseconds).substring(0, 2), 0);
                    // Single-digit hours are zero-padded: 9 shows as "09时" and 10 as "10时".
                    if (hour > 9) {
                        tv_time.setText(hour + "时");
                    } else {
                        tv_time.setText("0" + hour + "时");
                    }
                    // The full formatted time is what is sent with the order.
                    ptime = DateUtil.getStringByMills(millseconds);
                }
            }
        })
                .setType(new boolean[]{true, true, true, true, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(15)//滚轮文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.WHITE)//标题文字颜色
                .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                .setCancelColor(Color.WHITE)//取消按钮文字颜色
                .setTitleBgColor(Color.parseColor("#1b7b30"))//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间的label
                .build();
    }

    /**
     * 支付结束后 销毁购物车、商品详情和当前页面
     */
    private void finishAllActivity() {
        // Closes the cart and item-detail screens if they are open, then this one.
        AppActivityManager.getInstance().findFinishActivity(MyShopCartActivity.class);
        AppActivityManager.getInstance().findFinishActivity(ShopDetailActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent, as when the user backs out of a picker, leaves everything unchanged;
        // resultCode is not checked.
        if (data != null) {
            if (requestCode == SET_ADDRESS) {
                if (rl_shop_receive.getVisibility() != View.VISIBLE) {
                    rl_shop_receive.setVisibility(View.VISIBLE);
                    tv_select_address.setVisibility(View.GONE);
                }
                // Requires a serializable AddressEntity under "site"; its id becomes mailId for
                // the mail path.
                addressEntity = (AddressEntity) data.getSerializableExtra("site");
                tv_shop_customer.setText(addressEntity.getName());
                tv_receive_phone.setText(addressEntity.getMobile());
                receice_address = addressEntity.getAddress();
                tv_receive_address.setText(mContext.getString(R.string.shop_receive_address) + receice_address);
                mailId = addressEntity.getAddrID();
            } else if (requestCode == SET_SERVICE) {
                if (li_shop_extraction.getVisibility() != View.VISIBLE) {
                    li_shop_extraction.setVisibility(View.VISIBLE);
                    tv_select_address.setVisibility(View.GONE);
                }
                // A service-point result needs both "site" and "dir" extras; pickId comes from the
                // dir entry, not from the site.
                pickSiteEntity = (PickSiteEntity) data.getSerializableExtra("site");
                PickSiteEntity.DirEntity dirEntity = (PickSiteEntity.DirEntity) data.getSerializableExtra("dir");
                // A non-empty pick_service from here on tells refreshType that a service point is
                // chosen.
                pick_service = pickSiteEntity.getSr_name() + "(" + pickSiteEntity.getHw_name() + dirEntity.getDirName() + ")";
                tv_shop_extraction.setText(getString(R.string.shop_extraction_address) + pick_service);
                tv_shop_time.setText(dirEntity.getOp_time());
                tv_shop_phone.setText(dirEntity.getLinkmobie());
                pickId = dirEntity.getAddrID();
            }
        }
    }


    /**
     * Shows the first address whose getDefau() is 1, or the first address if none is marked. A
     * null or empty list hides the address block and resets mailId, but only when the block was
     * visible.
     */
    private void setDefaultSite(List<AddressEntity> list) {
        if (list != null && list.size() > 0) {

            if (rl_shop_receive.getVisibility() != View.VISIBLE) {
                rl_shop_receive.setVisibility(View.VISIBLE);
                tv_select_address.setVisibility(View.GONE);
            }
            for (int i = 0; i < list.size(); i++) {
                AddressEntity addressEntity = list.get(i);
                if (addressEntity.getDefau() == 1) {
                    tv_shop_customer.setText(addressEntity.getName());
                    tv_receive_phone.setText(addressEntity.getMobile());
                    receice_address = addressEntity.getAddress();
                    tv_receive_address.setText(mContext.getString(R.string.shop_receive_address) + receice_address);
                    mailId = addressEntity.getAddrID();
                    return;
                }
            }
            //如果走到这里说明没有正常默认地址，那么直接设置第0个
            AddressEntity addressEntity = list.get(0);
            tv_shop_customer.setText(addressEntity.getName());
            tv_receive_phone.setText(addressEntity.getMobile());
            receice_address = addressEntity.getAddress();
            tv_receive_address.setText(mContext.getString(R.string.shop_receive_address) + receice_address);
            mailId = addressEntity.getAddrID();
        } else {
            if (rl_shop_receive.getVisibility() == View.VISIBLE) {
                rl_shop_receive.setVisibility(View.GONE);
                tv_select_address.setVisibility(View.VISIBLE);
                mailId = -1;
            }
            return;
        }
    }


    /**
     * 获取商品总重量
     */
    private String getTotalWt(ArrayList<ShopEntity> shopEntityList) {
        // Sums getWt times getCmnum for each item: 250 x3 gives "750g", and 600 x2 gives 1200,
        // which is shown as "1.2kg" after rounding to 2 places. Exactly 1000 stays "1000g"; a null
        // list gives "0g".
        int wt = 0;
        String s;
        if (shopEntityList == null) {
            s = "0g";
        } else {
            for (int i = 0; i < shopEntityList.size(); i++) {
                ShopEntity shopEntity = shopEntityList.get(i);
                wt += shopEntity.getWt() * shopEntity.getCmnum();
            }
            if (wt > 1000) {
                double w = NumberUtil.getDoubleFromDoubletRoundHalfUp((double) wt / 1000, 2);
                s = w + "kg";
            } else {
                s = wt + "g";
            }
        }
        return s;
    }

    /**
     * 移除数量为0的商品
     */
    private List<ShopEntity> getList(List<ShopEntity> selectList) {
        // Removes zero-count items in place; stepping i back after a removal re-checks the element
        // that has shifted into that slot. For example, [0, 0, 2] removes both zeros in turn and
        // keeps 2.
        for (int i = 0; i < selectList.size(); i++) {
            ShopEntity shopEntity = selectList.get(i);
            if (shopEntity.getCmnum() == 0) {
                selectList.remove(shopEntity);
                i--;
            }
        }
        return selectList;
    }

}
