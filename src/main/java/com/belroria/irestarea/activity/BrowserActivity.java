/*
 * Hosts a web page in a WebView and bridges the page's script to native features. The launching
 * intent supplies the page URL, the title and the title bar colour. initView configures the
 * WebView and its clients and sends payment-app links to external apps. initData creates the
 * WeChat API, adds an optional right button from JSON "details" and registers
 * IJavascriptInterface. The page calls the interface to close the screen, start WeChat pay, start
 * a QR scan or restyle the bar, and native code answers by loading javascript: URLs such as
 * paymentPreSuccess and getGoodsid.
 */
package com.belroria.irestarea.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.help.Tip;
import com.belroria.irestarea.R;
import com.belroria.irestarea.bean.DataAnalysisButtonEntity;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.ToastUtils;
import com.belroria.irestarea.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_browser)
public class BrowserActivity extends BaseActivity {
    @BindView(R.id.browser_titleBar)
    RelativeLayout vTitleBar;
    @BindView(R.id.browser_webView)
    WebView vWebView;
    @BindView(R.id.browser_title)
    TextView vTitle;
    @BindView(R.id.browser_rightBtn)
    TextView vRightBtn;
    @BindView(R.id.browser_back)
    ImageView vBackBtn;

    private String mTitle;

    @Override
    public void initView() {
        // titleBarColor must be a string Color.parseColor accepts, such as "#RRGGBB". This call is
        // not guarded, so a bad string throws IllegalArgumentException. When the extra is absent,
        // only the status bar is coloured and the title bar keeps its layout background.
        String titleBarColor = getIntent().getStringExtra("titleBarColor");
        if (titleBarColor != null)
        {
            setStatusBarColor(Color.parseColor(titleBarColor));
            vTitleBar.setBackgroundColor(Color.parseColor(titleBarColor));
        }
        else
        {
            setStatusBarColor(Color.parseColor("#EF6050"));
        }

        // The valueOf(toString()) round trip returns ON_DEMAND itself.
        vWebView.getSettings().setPluginState(WebSettings.PluginState.valueOf(
                WebSettings.PluginState.ON_DEMAND.toString()));
        vWebView.getSettings().setJavaScriptEnabled(true);  //允许使用js

        vWebView.getSettings().setDefaultTextEncodingName("gb2312");
        vWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        //用于设置启用或禁用 DOM 存储 API。默认值是 false
        vWebView.getSettings().setDomStorageEnabled(true);

        vWebView.loadUrl(getIntent().getStringExtra("url"));
        //手动设置userAgent
        //获取userAgent
        String ua = vWebView.getSettings().getUserAgentString();
        //追加userAgent
        vWebView.getSettings().setUserAgentString(ua + ";hiservice;");
        mTitle = getIntent().getStringExtra("title");
        // A title from the intent fixes the heading. When it is empty, the chrome client below
        // copies the page's own title in once the page reports it.
        if (!TextUtils.isEmpty(mTitle))
        {
            vTitle.setText(mTitle);
        }

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(mTitle))
                {
                    // 设置标题
                    vTitle.setText(title);
                }
            }
        };
        vWebView.setWebChromeClient(webChromeClient);
        vWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url) {
                if ( url.contains(".shop.example")) {

                    Map<String, String> extraHeaders = new HashMap<String, String>();

                    extraHeaders.put("Referer","https://api.shop.example");
                    view.loadUrl(url, extraHeaders);
                }
                else if(url.startsWith("weixin://")){
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                }else if (url.startsWith("alipays://")){
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                }
                else {
                    view.loadUrl(url);
                }
                return true;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }
        });
    }

    @Override
    public void initData() {

        // Must run before the page can call the pay method, because that method uses api.
        initWXPay();

        String url = getIntent().getStringExtra("url");

        vWebView.loadUrl(url);

        String details = getIntent().getStringExtra("details");
        // details holds JSON for a SubtoolBean. When it parses, the right button opens another
        // BrowserActivity that takes actname as its title and acturl as its URL.
        if (!TextUtils.isEmpty(details))
        {
            final DataAnalysisButtonEntity.ToolbarBean.SubtoolBean subtoolBean = JSON.parseObject(details,
                    DataAnalysisButtonEntity.ToolbarBean.SubtoolBean.class);
            if (subtoolBean != null) {
                vRightBtn.setVisibility(View.VISIBLE);
                vRightBtn.setText(subtoolBean.getToolname());
                vRightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(thisActivity, BrowserActivity.class);
                        intent.putExtra("title", subtoolBean.getActname());
                        intent.putExtra("url", subtoolBean.getActurl());
                        startActivity(intent);
                    }
                });
            }
        }

        // Only the @JavascriptInterface methods become callable from page script as members of
        // this named object. They run on a WebView background thread, not the UI thread.
        vWebView.addJavascriptInterface(new IJavascriptInterface(), "rooodad");
    }

    /**
     * Also implements the WeChat pay callback, so WXPayEntryActivity can report a payment result
     * to the same object that started the payment.
     */
    public class IJavascriptInterface implements WXPayEntryActivity.WXPayCallBack{
        private Tip mLocationTip;
        private GeocodeSearch mGeocodeSearch;
        @JavascriptInterface
        public void h5back()
        {
            BrowserActivity.this.finish();
        }

        @Override
        public void onWxPayCallBack(BaseResp baseResp) {
            // Maps the WeChat result code to the argument passed to the page's paymentPreSuccess.
            // 0 gives '0', -2 gives '-2', and both -1 and -4 give '-1'. Any other code makes no
            // call.
            switch (baseResp.errCode) {
                case -1:
                    BrowserActivity.this.vWebView.loadUrl("javascript:paymentPreSuccess('-1')");//WebView加载web资源
                    break;
                case -2:
                    BrowserActivity.this.vWebView.loadUrl("javascript:paymentPreSuccess('-2')");//WebView加载web资源
                    break;
                case 0:
                    BrowserActivity.this.vWebView.loadUrl("javascript:paymentPreSuccess('0')");//WebView加载web资源
                    break;
                case -4:
                    BrowserActivity.this.vWebView.loadUrl("javascript:paymentPreSuccess('-1')");//WebView加载web资源
                    break;
            }
        }

        @JavascriptInterface
        public void callWXPayFuncationPartnerIdPrepayIdNonceStrTimeStampSignPackage(String partnerId,
                                                                                    String prepayId,
                                                                                    String nonceStr,
                                                                                    String timeStamp,
                                                                                    String sign,
                                                                                    String package_){
            // Builds the pay request from fields supplied by the page, but packageValue is always
            // the constant "Sign=WXPay".
            PayReq req = new PayReq();

            req.appId = "YOUR_WECHAT_APP_ID";

            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            // The callback is registered before sendReq so the result can reach onWxPayCallBack.
            WXPayEntryActivity.setCallBack(this);
            // A true result means only that the request was handed to WeChat. The payment outcome
            // arrives later through onWxPayCallBack.
            boolean success =api.sendReq(req);
            if (success) {
                ToastUtils.showStringToast(BrowserActivity.this, "正在调起微信支付");
                Log.d("-->", "正在调起微信支付");
            } else {
                ToastUtils.showStringToast(BrowserActivity.this, "调起微信支付失败");
                Log.d("-->", "调起微信支付失败");
            }
        }

        @JavascriptInterface
        public void doRichScanAction() {
            // Request code 1001 matches onActivityResult, which passes the scanned goodsid back to
            // the page.
            startActivityForResult(new Intent(thisActivity, ScannerQrActivity.class), 1001);
        }

        @JavascriptInterface
        public void loadWebWithNaviTitleTextColorNaviBackColorBackBtnColorRightTitleRightUrl(
                final String title,
                final String titleColor,
                final String titleBarColor,
                final String backBtnColor,
                final String rightText,
                final String rightUrl
        ) {
            // Views may be changed only on the UI thread, and this bridge method runs on the
            // JavaScript thread, so the work is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null or empty argument leaves that part of the bar unchanged.
                    if (title != null && !title.isEmpty())
                    {
                        vTitle.setText(title);
                    }
                    if (titleColor != null && !titleColor.isEmpty())
                    {
                        // A colour string that parseColor rejects is logged and ignored, so the
                        // rest of the restyle still runs.
                        try {
                            vTitle.setTextColor(Color.parseColor(titleColor));
                        } catch (IllegalArgumentException e) {
                            Log.d("-->", "invalid titleColor");
                        }
                    }
                    if (titleBarColor != null &&!titleBarColor.isEmpty())
                    {
                        try {
                            vTitleBar.setBackgroundColor(Color.parseColor(titleBarColor));
                            // 改变状态栏颜色
                            BrowserActivity.this.setStatusBarColor(Color.parseColor(titleBarColor));
                        } catch (IllegalArgumentException e) {
                            Log.d("-->", "invalid titleBarColor");
                        }
                    }
                    if (backBtnColor != null && !backBtnColor.isEmpty())
                    {
                        // "black" tints the back icon with #333333 using MULTIPLY. "white" removes
                        // the tint. Any other value leaves the icon as it is.
                        if (backBtnColor.equals("black"))
                        {
                            vBackBtn.setColorFilter(Color.parseColor("#333333"), PorterDuff.Mode.MULTIPLY);
                        }
                        else if (backBtnColor.equals("white"))
                        {
                            vBackBtn.clearColorFilter();
                        }
                    }
                    // The button appears only when both rightText and rightUrl are given. rightUrl
                    // names a page function that is called with no arguments, so "share" runs
                    // javascript:share(). Otherwise the button is hidden but still takes up its
                    // space.
                    if (rightText != null && !rightText.isEmpty() && rightUrl != null && !rightUrl.isEmpty())
                    {
                        vRightBtn.setVisibility(View.VISIBLE);
                        vRightBtn.setText(rightText);
                        vRightBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                vWebView.loadUrl("javascript:"+rightUrl+"()");
                            }
                        });
                    }else {
                        vRightBtn.setVisibility(View.INVISIBLE);
                    }
                }
            });

        }
    }

    /**
     * Created in initWXPay and used by the pay bridge method; it stays null until initData runs.
     */
    private IWXAPI api;
    private void initWXPay() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        //将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001)
        {
            // A missing result intent means nothing is sent to the page.
            if (data == null)
                return;
            vWebView.loadUrl(String.format("javascript:getGoodsid('%1$s')", escapeJsString(data.getStringExtra("goodsid"))));
        }
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int p = hex.length(); p < 4; p++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * Reached through the view binder's debounced listener. It calls onBackPressed, so the title
     * bar arrow follows the same history rule as the system back key.
     */
    @OnClick(R.id.browser_back)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.browser_back:
            BrowserActivity.this.onBackPressed();
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back one entry while the WebView has history, and leaves the activity only from
        // the first page.
        if (vWebView.canGoBack())
        {
            vWebView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // true also deletes the cache files on disk. The field is nulled after destroy so nothing
        // else uses the destroyed WebView.
        vWebView.clearCache(true);
        vWebView.destroy();
        vWebView = null;

        super.onDestroy();
    }

    @Override
    public void setStatusBarColor(int color) {
        // Window.setStatusBarColor exists only from API 21, so on older devices this call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(color);
        }
    }
}
