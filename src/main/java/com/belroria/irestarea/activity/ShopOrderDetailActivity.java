/*
 * Shows one shop order loaded from the server and lets the user copy its number, pay an unpaid
 * order through WeChat Pay, or open the pickup scan screen. initData registers with EventBus,
 * shows a loading dialog and starts GetOrderDetailsProtocol. The result arrives as a BaseEvent in
 * onDataBack, which fills the views and stores orderDetailEntity for onClick to use. Paying posts
 * the order id, passes the returned parameters to the WeChat app, and gets the outcome in
 * onWxPayCallBack, which on success starts DealDoneProtocol. onDataBack also handles events 2029
 * and 2030, which end the payment flow by dismissing the vHud spinner.
 */
package com.belroria.irestarea.activity;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.adapter.ShopOrderDetailAdapter;
import com.belroria.irestarea.bean.WxPayBean;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.OrderDetailEntity;
import com.belroria.irestarea.db.entity.ShopEntity;
import com.belroria.irestarea.net.DealDoneProtocol;
import com.belroria.irestarea.net.GetOrderDetailsProtocol;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.ToastUtils;
import com.belroria.irestarea.view.FixHeightListView;
import com.belroria.irestarea.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every id bound below must exist in this layout, because the generated binder requires each one
 * and throws otherwise.
 */
@ContentView(R.layout.activity_order_detail)
public class ShopOrderDetailActivity extends BaseActivity implements WXPayEntryActivity.WXPayCallBack {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.listview)
    FixHeightListView listView;
    @BindView(R.id.tv_receiver)
    TextView tv_receiver;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_receiver_site)
    TextView tv_receiver_site;
    @BindView(R.id.iv_status)
    ImageView iv_status;
    @BindView(R.id.tv_order)
    TextView tv_order;
    @BindView(R.id.tv_copy)
    TextView tv_copy;
    @BindView(R.id.tv_order_time)
    TextView tv_order_time;
    @BindView(R.id.tv_pay_time)
    TextView tv_pay_time;
    @BindView(R.id.tv_order_confirm_time)
    TextView tv_order_confirm_time;
    @BindView(R.id.tv_order_deliver_time)
    TextView tv_order_deliver_time;
    @BindView(R.id.tv_order_success)
    TextView tv_order_success;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_deliver_fee)
    TextView tv_deliver_fee;
    @BindView(R.id.tv_pay_price)
    TextView tv_pay_price;
    @BindView(R.id.tv_deliver_status)
    TextView tv_deliver_status;
    @BindView(R.id.rl_deliver)
    RelativeLayout rl_deliver;
    @BindView(R.id.li_pick)
    LinearLayout li_pick;
    @BindView(R.id.tv_shop_extraction)
    TextView tv_shop_extraction;
    @BindView(R.id.tv_shop_time)
    TextView tv_shop_time;
    @BindView(R.id.tv_shop_phone)
    TextView tv_shop_phone;
    @BindView(R.id.tv_to_pay)
    TextView tv_to_pay;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.rl_deliver_fee)
    RelativeLayout rl_deliver_fee;
    @BindView(R.id.ll_data)
    LinearLayout ll_data;
    /**
     * Null until the detail event arrives. onClick reads it in both the copy and the pay branches.
     */
    private OrderDetailEntity orderDetailEntity;
    private List<ShopEntity> list;
    /**
     * Order id taken from the launching intent. It keys the detail request, the orderid of the
     * payment request and the DealDoneProtocol call.
     */
    private String prepay_id;
    private ShopOrderDetailAdapter mShopOrderDetailAdapter;
    private String userid;
    private Context mContext;
    /**
     * Holds the order's cg_method, not its status. A value of 1 selects the delivery layout and
     * any other value selects the pickup layout.
     */
    private int status;
    private IWXAPI api;
    /**
     * Created in initData and shown when the pay request starts. It is dismissed at whichever
     * later step ends the attempt.
     */
    private KProgressHUD vHud;
    /**
     * Loading dialog for the initial detail request, dismissed by event 2019 or 2020.
     */
    private ProgressDialog mProgressDialog;

    @Override
    @OnClick({R.id.iv_back, R.id.tv_copy, R.id.tv_to_pay})
    public void onClick(View view) {
        // The binder routes all three ids here. Any other id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_copy:
                ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the prepay_id of the loaded order as text. The confirmation toast shows
                // straight after.
                copy.setText("" + orderDetailEntity.getPrepay_id());
                ToastUtils.showLongToast(mContext, "复制成功");
                break;
            case R.id.tv_to_pay:
                // Status 1 starts the payment flow, and any other status makes this button open
                // the pickup scan screen. This matches onDataBack, which for statuses 2 to 6 makes
                // the button visible with the to_pick text only when cg_method is not 1.
                if (orderDetailEntity.getStatus() == 1) {
                    // When isCanPay is false, only a notice toast is shown and no request is sent.
                    if (RestAreaApplication.isCanPay()) {
                        // Shown before the request so it covers the network call, the trip to the
                        // WeChat app and the DealDoneProtocol step.
                        vHud.show();
                        final JSONObject jsonParams = new JSONObject();
                        // The id sent is prepay_id from the intent, not the value inside
                        // orderDetailEntity.
                        jsonParams.put("orderid", prepay_id);
                        jsonParams.put("appType", "APP");
                        PostRequest postRequest = OkGo.post("https://api.restarea.example/sc_subpay")
                                .upJson(jsonParams.toJSONString());
                        postRequest.execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                // A response that parses to null counts as an order failure. A
                                // parsed bean is sent on without its fields being checked.
                                WxPayBean wxPayBean = JSON.parseObject(s, WxPayBean.class);
                                if (wxPayBean != null) {
                                    PayReq req = new PayReq();
                                    String appid = "YOUR_WECHAT_APP_ID";
                                    // Only appId and packageValue are filled in locally. The
                                    // remaining fields and the sign that covers them all come from
                                    // the server response.
                                    req.appId = appid;
                                    req.partnerId = wxPayBean.getPartnerid();
                                    req.prepayId = wxPayBean.getPrepayid();
                                    req.nonceStr = wxPayBean.getNoncestr();
                                    req.timeStamp = wxPayBean.getTimestamp();
                                    req.packageValue = "Sign=WXPay";
                                    req.sign = wxPayBean.getSign();
                                    // Set before sendReq so the payment result, delivered through
                                    // WXPayEntryActivity's callback, reaches onWxPayCallBack.
                                    WXPayEntryActivity.setCallBack(ShopOrderDetailActivity.this);
                                    // A false result means the request was not handed to WeChat.
                                    // The spinner is dismissed and the user is asked to install
                                    // the WeChat client.
                                    boolean request = api.sendReq(req);
                                    if (!request) {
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
                                // Both failure paths dismiss the spinner. onSuccess leaves it
                                // showing only when sendReq succeeded.
                                super.onError(call, response, e);
                                ToastUtils.showLongToast(mContext, getString(R.string.place_order_fail));
                                vHud.dismiss();
                            }
                        });
                    } else {
                        ToastUtils.showToast(thisActivity, "即将开放，敬请期待");
                    }
                } else {
                    startActivity(ScanPickActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onWxPayCallBack(BaseResp resp) {
        // The spinner is dismissed in every branch except 0. In that case it stays up until the
        // 2029 or 2030 event handled in onDataBack.
        switch (resp.errCode) {
            case 0:
                // 支付成功
                new DealDoneProtocol(userid, prepay_id, System.currentTimeMillis()).execute();
                break;
            case -2:
                vHud.dismiss();
                Toast.makeText(this, "已取消支付", Toast.LENGTH_SHORT).show();
                break;
            case -4:
                vHud.dismiss();
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                vHud.dismiss();
                break;
        }
        // Cleared after every result, so the callback set before sendReq does not outlive this
        // attempt.
        WXPayEntryActivity.setCallBack(null);
    }

    @Override
    public void initData() {
        // Registered before the detail request starts, so its result event has a subscriber. This
        // pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mContext = this;
        // Requires a logged-in user, since mUser and its J_Usr are read directly.
        userid = RestAreaApplication.getInstance().mUser.getJ_Usr().getId();
        // The activity must be started with a prepay_id extra.
        prepay_id = getIntent().getExtras().getString("prepay_id");
        // mContext is assigned just above because the dialog is built from it.
        mProgressDialog = ProgressDialog.show(mContext, null, getString(R.string.dialog_loading));
        new GetOrderDetailsProtocol(prepay_id, userid).execute();
        // Not cancellable, so a back press or outside tap cannot remove it while a payment is in
        // progress.
        vHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false);
        // api must exist before the pay button is used, because onSuccess calls api.sendReq.
        initWXPay();
    }

    private void initWXPay() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * MAIN thread mode makes EventBus deliver on the UI thread, so views can be updated directly
     * whichever thread posted the event. Each handled id has its own branch, and unknown ids are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataBack(BaseEvent mEvent) {
        switch (mEvent.getEventId()) {
            case 2019:
                // Made visible before the null check, so a null entity leaves the data area shown
                // but unfilled.
                ll_data.setVisibility(View.VISIBLE);
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                orderDetailEntity = (OrderDetailEntity) mEvent.getObject();
                if (orderDetailEntity != null) {
                    tv_receiver.setText(mContext.getString(R.string.shop_site_name) + orderDetailEntity
                            .getName());
                    tv_phone.setText(orderDetailEntity.getMobile());
                    tv_receiver_site.setText(mContext.getString(R.string.shop_receive_address) +
                            orderDetailEntity.getAddrss());
                    tv_shop_extraction.setText(getString(R.string.shop_extraction_address) + orderDetailEntity
                            .getAddrss());
                    tv_shop_time.setText(orderDetailEntity.getOperating_time());
                    tv_shop_phone.setText(orderDetailEntity.getOperating_mobile());
                    tv_order.setText(getString(R.string.prepay_id) + orderDetailEntity.getPrepay_id());
                    tv_order_time.setText(getString(R.string.gen_time) + orderDetailEntity.getGen_time());
                    tv_price.setText("¥" + orderDetailEntity.getPrice());
                    tv_deliver_fee.setText("¥" + orderDetailEntity.getFreight());
                    // Unlike price and freight, the total is shown without the ¥ prefix.
                    tv_pay_price.setText(orderDetailEntity.getTotalFee());
                    // cg_method drives two things. setSite swaps the delivery and pickup rows, and
                    // each status branch below uses it to choose between the delivery status text
                    // and the pick button.
                    status = orderDetailEntity.getCg_method();
                    setSite(status);
                    // Statuses 1 to 6 each add the timestamps reached so far. 2 adds pay time, 3
                    // and 4 add confirm time, 5 adds send time for delivery orders only, and 6
                    // adds deal time and hides the bottom bar. For example, status 5 with
                    // cg_method 2 shows the paid text, hides tv_deliver_status, shows the button
                    // as to_pick, and sets pay and confirm times but no send time. Other values
                    // leave the status views as the layout defines them.
                    switch (orderDetailEntity.getStatus()) {
                        case 1:
                            tv_status.setText(getString(R.string.shop_order_wait_pay));
                            iv_status.setImageResource(R.drawable.icon_wait_pay);
                            tv_to_pay.setVisibility(View.VISIBLE);
                            tv_to_pay.setText(getString(R.string.shop_order_to_pay));
                            tv_deliver_status.setVisibility(View.GONE);
                            break;
                        case 2:
                            tv_status.setText(getString(R.string.shop_order_already_pay));
                            iv_status.setImageResource(R.drawable.icon_paid);
                            if (status == 1) {
                                tv_deliver_status.setText(getString(R.string.shop_order_handle));
                            } else {
                                tv_deliver_status.setVisibility(View.GONE);
                                tv_to_pay.setVisibility(View.VISIBLE);
                                tv_to_pay.setText(getString(R.string.to_pick));
                            }
                            tv_pay_time.setVisibility(View.VISIBLE);
                            tv_pay_time.setText(getString(R.string.pay_time) + orderDetailEntity.getPay_time());
                            break;
                        case 3:
                            tv_status.setText(getString(R.string.shop_order_already_pay));
                            iv_status.setImageResource(R.drawable.icon_paid);
                            if (status == 1) {
                                tv_deliver_status.setText(getString(R.string.shop_order_handle));
                            } else {
                                tv_deliver_status.setVisibility(View.GONE);
                                tv_to_pay.setVisibility(View.VISIBLE);
                                tv_to_pay.setText(getString(R.string.to_pick));
                            }
                            tv_pay_time.setVisibility(View.VISIBLE);
                            tv_pay_time.setText(getString(R.string.pay_time) + orderDetailEntity.getPay_time());
                            tv_order_confirm_time.setText(getString(R.string.confirm_time) + orderDetailEntity
                                    .getConfirm_time());
                            break;
                        case 4:
                            tv_status.setText(getString(R.string.shop_order_already_pay));
                            iv_status.setImageResource(R.drawable.icon_paid);
                            if (status == 1) {
                                tv_deliver_status.setText(getString(R.string.shop_order_handle));
                            } else {
                                tv_deliver_status.setVisibility(View.GONE);
                                tv_to_pay.setVisibility(View.VISIBLE);
                                tv_to_pay.setText(getString(R.string.to_pick));
                            }
                            tv_pay_time.setVisibility(View.VISIBLE);
                            tv_pay_time.setText(getString(R.string.pay_time) + orderDetailEntity.getPay_time());
                            tv_order_confirm_time.setText(getString(R.string.confirm_time) + orderDetailEntity
                                    .getConfirm_time());
                            break;
                        case 5:
                            tv_status.setText(getString(R.string.shop_order_already_pay));
                            iv_status.setImageResource(R.drawable.icon_paid);
                            if (status == 1) {
                                tv_deliver_status.setText(getString(R.string.shop_order_handle));
                                tv_order_deliver_time.setVisibility(View.VISIBLE);
                                tv_order_deliver_time.setText(getString(R.string.send_time) + orderDetailEntity
                                        .getSend_time());
                            } else {
                                tv_deliver_status.setVisibility(View.GONE);
                                tv_to_pay.setVisibility(View.VISIBLE);
                                tv_to_pay.setText(getString(R.string.to_pick));
                            }
                            tv_pay_time.setVisibility(View.VISIBLE);
                            tv_pay_time.setText(getString(R.string.pay_time) + orderDetailEntity.getPay_time());
                            tv_order_confirm_time.setText(getString(R.string.confirm_time) + orderDetailEntity
                                    .getConfirm_time());
                            break;
                        case 6:
                            tv_status.setText(getString(R.string.shop_order_success));
                            iv_status.setImageResource(R.drawable.icon_trade_success);
                            if (status == 1) {
                                tv_deliver_status.setText(getString(R.string.shop_order_handle));
                                tv_order_deliver_time.setVisibility(View.VISIBLE);
                                tv_order_deliver_time.setText(getString(R.string.send_time) + orderDetailEntity
                                        .getSend_time());
                            } else {
                                tv_deliver_status.setVisibility(View.GONE);
                                tv_to_pay.setVisibility(View.VISIBLE);
                                tv_to_pay.setText(getString(R.string.to_pick));
                            }
                            tv_pay_time.setVisibility(View.VISIBLE);
                            tv_pay_time.setText(getString(R.string.pay_time) + orderDetailEntity.getPay_time());
                            tv_order_confirm_time.setText(getString(R.string.confirm_time) + orderDetailEntity
                                    .getConfirm_time());
                            tv_order_success.setVisibility(View.VISIBLE);
                            tv_order_success.setText(getString(R.string.deal_time) + orderDetailEntity
                                    .getDeal_time());
                            // Only status 6 hides the bottom bar.
                            ll_bottom.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    // A new adapter is built on each detail event from the entity's item list.
                    list = orderDetailEntity.getShopEntityList();
                    mShopOrderDetailAdapter = new ShopOrderDetailAdapter(mContext, list);
                    listView.setAdapter(mShopOrderDetailAdapter);
                }
                break;
            // A failed load only dismisses the loading dialog and shows a toast. The data area
            // keeps its layout state.
            case 2020:
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                ToastUtils.showLongToast(mContext, getString(R.string.get_order_detail_fail));
                break;
            case 2029:
                vHud.dismiss();
                ToastUtils.showLongToast(mContext, getString(R.string.pay_success));
                // The screen closes after a reported successful payment.
                finish();
                break;
            case 2030:
                vHud.dismiss();
                ToastUtils.showLongToast(mContext, getString(R.string.pay_fail));
                break;
            default:
                break;
        }
    }

    /**
     * The parameter shadows the status field but receives the same cg_method value. A value of 1
     * shows the delivery and fee rows and hides the pickup block, and any other value does the
     * reverse.
     */
    private void setSite(int status) {
        if (status == 1) {
            rl_deliver.setVisibility(View.VISIBLE);
            li_pick.setVisibility(View.GONE);
            rl_deliver_fee.setVisibility(View.VISIBLE);
        } else {
            rl_deliver.setVisibility(View.GONE);
            li_pick.setVisibility(View.VISIBLE);
            rl_deliver_fee.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initData so EventBus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
