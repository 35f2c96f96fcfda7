/*
 * Runs one form in four modes (password login, code login, password reset, registration), and
 * setMode controls which fields show and what the title and button say. onClick validates phone,
 * password and code for the current mode, disables the pressed button and starts the matching
 * request. Replies come back as BaseEvents to onDataBack on the main thread. WeChat login is a
 * chain of token check, refresh, code exchange and user-info calls using event ids above 9000,
 * ending in BindWXNet. Every registered page sees every event, so the disabled button or the wx
 * flag marks which page made the request.
 */
package com.belroria.irestarea.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.WXAccessEntity;
import com.belroria.irestarea.net.BindWXNet;
import com.belroria.irestarea.net.FindPSWNet;
import com.belroria.irestarea.net.GetVerCodeNet;
import com.belroria.irestarea.net.LoginByCodeNet;
import com.belroria.irestarea.net.LoginNet;
import com.belroria.irestarea.net.RegisterNet;
import com.belroria.irestarea.net.WXCheckTokenNet;
import com.belroria.irestarea.net.WXGetTokenNet;
import com.belroria.irestarea.net.WXGetUserInfoNet;
import com.belroria.irestarea.net.WXRefreshTokenNet;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.J_IMUtil;
import com.belroria.irestarea.utils.Local;
import com.belroria.irestarea.utils.SPUtils;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 登录页：密码登录、验证码登录、微信登录、找回密码。RegisterActivity 以注册模式复用本页。
 * 登录成功后用户已由登录接口存入 J_SharePreferenceUtil。
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    // 0 密码登录，1 验证码登录，2 找回密码，3 注册
    protected int mode;
    private EditText et_phone, et_password, et_code;
    private TextView tv_title, tv_login, tv_switch, tv_get_code;
    private View ll_code, ll_more;
    /**
     * Countdown for the resend button. It is cancelled in onDestroy so it never updates views of a
     * destroyed page.
     */
    private CountDownTimer timer;
    // 本页发起了微信登录
    private boolean wx;

    @Override
    public void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_switch = (TextView) findViewById(R.id.tv_switch);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        ll_code = findViewById(R.id.ll_code);
        ll_more = findViewById(R.id.ll_more);
        for (int id : new int[]{R.id.iv_back, R.id.tv_login, R.id.tv_switch, R.id.tv_get_code,
                R.id.tv_forget, R.id.tv_register, R.id.tv_wx}) {
            findViewById(id).setOnClickListener(this);
        }
        EventBus.getDefault().register(this);
        // Applies whatever mode holds at this point. With no assignment it is 0, password login.
        setMode(mode);
    }

    /**
     * m must be 0 to 3 because the label arrays are indexed by it directly. Example: m = 2 shows
     * both the password and code rows, hides ll_more (2 > 1), and sets the title 找回密码 and the
     * button 重置密码.
     */
    private void setMode(int m) {
        mode = m;
        et_password.setVisibility(m == 1 ? View.GONE : View.VISIBLE);
        ll_code.setVisibility(m == 0 ? View.GONE : View.VISIBLE);
        ll_more.setVisibility(m > 1 ? View.GONE : View.VISIBLE);
        tv_title.setText(new String[]{"登录", "登录", "找回密码", "注册"}[m]);
        tv_login.setText(new String[]{"登录", "登录", "重置密码", "注册"}[m]);
        tv_switch.setText(m == 0 ? "验证码登录" : "密码登录");
    }

    @Override
    public void onClick(View v) {
        // All three inputs are read and trimmed on every click, whichever view was pressed, so the
        // cases below share them.
        String phone = et_phone.getText().toString().trim();
        String pwd = et_password.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_back:
                // In reset mode, back returns to password login instead of closing the page.
                if (mode == 2) {
                    setMode(0);
                } else {
                    finish();
                }
                break;
            case R.id.tv_switch:
                // From mode 0 this goes to 1; from any other mode (1, 2 or 3) it goes to 0.
                setMode(mode == 0 ? 1 : 0);
                break;
            case R.id.tv_forget:
                setMode(2);
                break;
            case R.id.tv_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.tv_wx:
                // Set before any branch, so events above 9000 count as this page's even when the
                // tap stops early below.
                wx = true;
                String access = SPUtils.getString(this, "wx_access_token");
                if (StringUtils.isValid(access)) { // 授权过：先检查 access_token 是否仍有效
                    new WXCheckTokenNet(access).execute();
                    break;
                }
                IWXAPI api = RestAreaApplication.getInstance().getIwxapi();
                if (!api.isWXAppInstalled()) {
                    ToastUtils.showToast(this, "请先安装微信客户端");
                    break;
                }
                // With no stored token, this asks the WeChat app for authorization with the
                // user-info scope. The returned code is exchanged for a token in the 9011 case.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "irestarea";
                api.sendReq(req);
                break;
            case R.id.tv_get_code:
                if (!StringUtils.isMobileNO(phone)) {
                    ToastUtils.showToast(this, "请输入正确的手机号");
                    break;
                }
                // Disabling the button blocks repeat taps and also marks this page as the owner of
                // events 2049 and 2050.
                tv_get_code.setEnabled(false);
                new GetVerCodeNet(phone).execute(true);
                break;
            case R.id.tv_login:
                if (!StringUtils.isMobileNO(phone)) {
                    ToastUtils.showToast(this, "请输入正确的手机号");
                } else if (mode != 1 && !StringUtils.isValid(pwd)) {
                    ToastUtils.showToast(this, "请输入密码");
                } else if (mode != 0 && !StringUtils.isValid(code)) {
                    ToastUtils.showToast(this, "请输入验证码");
                } else {
                    // The button stays disabled until a result event re-enables it, and onDataBack
                    // reads that disabled state to claim the reply.
                    tv_login.setEnabled(false);
                    if (mode == 0) {
                        new LoginNet(phone, pwd).execute(true);
                    } else if (mode == 1) {
                        new LoginByCodeNet(phone, code).execute(true);
                    } else if (mode == 2) {
                        new FindPSWNet(phone, pwd, code).execute(true);
                    } else {
                        new RegisterNet(phone, pwd, code).execute(true);
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataBack(BaseEvent event) {
        int id = event.getEventId();
        // 登录页与注册页可能同时在栈中：按钮处于禁用状态的那一页才是请求的发起者
        boolean mine = id == 2049 || id == 2050 ? !tv_get_code.isEnabled() : id > 9000 ? wx : !tv_login.isEnabled();
        if (id == 2040) { // 登录成功，栈中的登录/注册页都关闭
            if (mine) {
                Local.isLogin = true;
                J_Usr j_usr = RestAreaApplication.getInstance().mUser.getJ_Usr();
                if (j_usr != null) {
                    JPushInterface.setAlias(this, 0, j_usr.getId());
                    J_IMUtil.Register(j_usr);
                }
                ToastUtils.showToast(this, "登录成功");
            }
            // wx is cleared and the page closes even when another page made the request.
            wx = false;
            finish();
            return;
        }
        if (!mine) {
            return;
        }
        Object msg = event.getObject();
        // text holds the server message only when the payload is a valid String, and is otherwise
        // null so each case falls back to its own wording.
        String text = msg instanceof String && StringUtils.isValid((String) msg) ? (String) msg : null;
        switch (id) {
            case 2041:
                wx = false;
                tv_login.setEnabled(true);
                ToastUtils.showToast(this, text != null ? text : "登录失败");
                break;
            case 2038: // 注册成功后直接登录
                ToastUtils.showToast(this, "注册成功");
                // Logs in with the phone and password still in the fields. tv_login is still
                // disabled, so the following 2040 or 2041 is claimed by this page.
                new LoginNet(et_phone.getText().toString().trim(), et_password.getText().toString().trim()).execute(true);
                break;
            case 2039:
                tv_login.setEnabled(true);
                ToastUtils.showToast(this, text != null ? text : "注册失败");
                break;
            case 2051:
                tv_login.setEnabled(true);
                ToastUtils.showToast(this, "密码重置成功，请登录");
                setMode(0);
                break;
            case 2052:
                tv_login.setEnabled(true);
                ToastUtils.showToast(this, text != null ? text : "密码重置失败");
                break;
            case 2049:
                ToastUtils.showToast(this, "验证码已发送");
                // 60000 ms in 1000 ms ticks. A tick with 59999 ms left shows 59, and the button is
                // re-enabled only in onFinish, so it stays disabled for the whole wait.
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long l) {
                        tv_get_code.setText(l / 1000 + "秒后重发");
                    }

                    @Override
                    public void onFinish() {
                        tv_get_code.setEnabled(true);
                        tv_get_code.setText("获取验证码");
                    }
                }.start();
                break;
            case 2050:
                tv_get_code.setEnabled(true);
                ToastUtils.showToast(this, text != null ? text : "获取验证码失败");
                break;
            case 9011: // 微信授权 code 换 access_token
                new WXGetTokenNet((String) msg).execute();
                break;
            case 9013:
            case 9015:
                WXAccessEntity token = (WXAccessEntity) msg;
                if (!StringUtils.isValid(token.getAccess_token())) { // refresh_token 也失效了
                    wx = false;
                    SPUtils.putString(this, "wx_access_token", null);
                    ToastUtils.showToast(this, "微信授权已过期，请重新登录");
                    break;
                }
                // The three values are saved so a later WeChat tap can skip authorization through
                // WXCheckTokenNet, and the 9019 and 9020 branches can reuse them.
                SPUtils.putString(this, "wx_access_token", token.getAccess_token());
                SPUtils.putString(this, "wx_refresh_token", token.getRefresh_token());
                SPUtils.putString(this, "wx_openid", token.getOpenid());
                new WXGetUserInfoNet(token.getAccess_token(), token.getOpenid()).execute();
                break;
            case 9019:
                // Fetches user info directly with the saved access token and openid.
                new WXGetUserInfoNet(SPUtils.getString(this, "wx_access_token"), SPUtils.getString(this, "wx_openid")).execute();
                break;
            case 9020:
                // Requests a new access token using the saved refresh token.
                new WXRefreshTokenNet(SPUtils.getString(this, "wx_refresh_token")).execute();
                break;
            case 9017: // 用微信身份登录（已绑定的账号）
                JSONObject info = (JSONObject) msg;
                tv_login.setEnabled(false);
                // Disables tv_login so the login result (2040 or 2041) that follows the bind is
                // claimed by this page.
                new BindWXNet(info.optString("unionid"), info.optString("headimgurl"), info.optString("nickname"), null).execute(true);
                break;
            case 9012:
            case 9014:
            case 9016:
            case 9018:
                // Every WeChat failure id clears wx, so further WeChat events are ignored until
                // the next tap.
                wx = false;
                ToastUtils.showToast(this, text != null ? text : "微信登录失败");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops onTick and onFinish from touching views after the page is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
