/*
 * Sets up process-wide state when the app starts and exposes it through static fields and
 * accessors. onCreate first reads the manifest metadata, config, user and payment client, and
 * aborts startup if any of that throws. It then reads the version, opens preferences and the
 * database, and configures networking, logging, images, push and device-lock helpers before
 * registering a network-change receiver. Other classes reach this state through the static fields
 * and getInstance, so it is only usable after onCreate has run. The demo and pay flags are plain
 * static booleans shared by all callers, and demo mode is seeded from stored preferences at
 * startup.
 */
package com.belroria.irestarea;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.belroria.irestarea.bean.J_Config;
import com.belroria.irestarea.db.base.DatabaseHelper;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.service.democommand.DeviceUtils;
import com.belroria.irestarea.utils.J_FrecsoImagePipelineUtil;
import com.belroria.irestarea.utils.J_SharePreferenceUtil;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.SPUtils;
import com.belroria.irestarea.utils.interphone.InterphoneListModeUtils;
import com.belroria.irestarea.utils.network.NetworkChangedObserver;
import com.belroria.irestarea.utils.network.NetworkChangedObserverImpl;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.logging.Level;

public class RestAreaApplication extends MultiDexApplication {
    public static final String TAG = "RestAreaApplication";
    /**
     * Set in onCreate to the application context. getInstance casts this value, so it is null
     * until onCreate has run.
     */
    public static Context context;
    /**
     * Current user's data, built from the application in onCreate. Screens read it through
     * getInstance().mUser.
     */
    public User mUser = null;//用户的信息
    public static String host = "http://main.example/";
    public static int versionCode = 1;
    public static String versionName = "";
    public static String packageName = "";
    /**
     * Filled from the manifest metadata key app_identify and passed to DatabaseHelper when the
     * database is opened.
     */
    public static String app_identity;
    private static boolean mDemoMode = false;
    private static boolean mCanPay = false;
    private IWXAPI iwxapi;
    NetworkChangedObserver mNetworkChangedObserver;

    static {
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.trans_half_black, android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);//返回一个下拉头部
            }
        });

        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer，默认是 BallPulseFooter
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtils.d(TAG, "Application onCreate");
        // Failures in this block are fatal. A missing metaData bundle makes getString throw, and
        // that or any config, user or payment setup error is logged and rethrown as a
        // RuntimeException that stops startup.
        try {
            context = getApplicationContext();//初始化

            packageName = this.getPackageName();//获取包名
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            app_identity = appInfo.metaData.getString("app_identify");

            //初始化配置参数
            J_Config.get().init(context);

            //获取用户信息
            mUser = new User(this);

            //初始化微信支付的api
            initWXPay();
        } catch (Exception e) {
            LogUtils.e(TAG, "Application init metadata exception!", e);
            throw new RuntimeException("Initial failed!");
        }


        //获取版本信息
        try {
            // Version lookup failure is not fatal: on NameNotFoundException the defaults
            // versionCode 1 and empty versionName remain.
            PackageManager manager = this.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            LogUtils.e(TAG, "Get package info exception!", ex);
        }

        //获取Preference
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // 初始化数据库
        database = new DatabaseHelper(context, app_identity, versionCode).getWritableDatabase();
        // The database above opens only after the version lookup, so DatabaseHelper receives the
        // real versionCode rather than the default 1. The editor here is one shared instance whose
        // changes persist only after commit or apply.
        editor = preferences.edit();

        displayMetrics = getResources().getDisplayMetrics();

        //okgo
        OkGo.init(this);
        //必须调用初始化
        OkGo.getInstance().debug("Belroria", Level.OFF, false)                              //是否打开调试
                .setRetryCount(3)                                           //全局超时重试次数
                .setCookieStore(new PersistentCookieStore())
                .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);

        // Every call through Logger is dropped, because this adapter reports no priority or tag as
        // loggable.
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });


        //获取用户信息
        mUser = new User(this);
        // Fresco has to be initialized before any drawee view is used. Its pipeline settings come
        // from the helper.
        Fresco.initialize(this, J_FrecsoImagePipelineUtil.getImagePipelineConfig(getApplicationContext()));
        JPushInterface.init(this);

        // Demo mode is restored from stored preferences here. This replaces the static default
        // false before the device-manager check below reads it.
        mDemoMode = SPUtils.getBoolean(this, "demoMode");

        DeviceUtils.initLockScreen(this);
        DeviceUtils.initWakeScrenUnlock(this);

        // Device admin activation is requested only in demo mode, and only when the helper reports
        // that it is still needed.
        if (isDemoMode() && DeviceUtils.isNeedActiveDeviceManager()) {
            DeviceUtils.activeDeviceManager(this);
        }

        // The observer is kept in a field so getNetworkChangedObserver hands out the same
        // registered instance.
        mNetworkChangedObserver = new NetworkChangedObserverImpl();
        mNetworkChangedObserver.registerNetworkChangedReceiver(getApplicationContext());
    }

    public NetworkChangedObserver getNetworkChangedObserver() {
        return mNetworkChangedObserver;
    }

    /**
     * Creates the WeChat API client and registers the app id with it. It is called inside the
     * fatal init block, so an exception here aborts startup.
     */
    private void initWXPay() {
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        iwxapi.registerApp("YOUR_WX_APP_ID");
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    public static InterphoneListModeUtils mInterphone;
    public static String weixin_app_id;
    /**
     * SharedPreference
     */
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    public static SQLiteDatabase database;
    public static DisplayMetrics displayMetrics;




    /**
     * Returns the Application object because context holds getApplicationContext(). It returns
     * null if called before onCreate.
     */
    public static synchronized RestAreaApplication getInstance() {
        return (RestAreaApplication) context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Clears only the data held by J_SharePreferenceUtil. mUser and the static flags are left
     * unchanged.
     */
    public void clearUserInfo() {
        J_SharePreferenceUtil.get().clear();
    }

    public static boolean isDemoMode() {
        return mDemoMode;
    }

    /**
     * Changes the flag in memory for this process only. Because the demoMode preference is not
     * written, the stored value wins on the next start.
     */
    public static void setDemoMode(boolean mDemoMode) {
        RestAreaApplication.mDemoMode = mDemoMode;
    }

    public static boolean isCanPay() {
        return mCanPay;
    }

    /**
     * In-memory only. The flag starts false on every launch, since nothing in onCreate restores
     * it.
     */
    public static void setCanPay(boolean mCanPay) {
        RestAreaApplication.mCanPay = mCanPay;
    }
}
