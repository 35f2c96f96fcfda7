/*
 * Robolectric tests drive the account screens through AppRun against a backend that the test also
 * queries over HTTP. They cover password, SMS-code and WeChat login, registration, password reset,
 * the role-dependent My service tab, logout, profile editing and delivery addresses. Each step
 * clicks or types as a user would and follows the intents the app starts. AppRun.await idles the
 * main looper until answers from worker threads have been handled, and only then does the test
 * assert. tearDown clears AppRun's screens, the EventBus and the static login flag, so each test
 * starts logged out.
 */
package com.belroria.irestarea;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belroria.irestarea.activity.LoginActivity;
import com.belroria.irestarea.activity.MainActivity;
import com.belroria.irestarea.activity.RegisterActivity;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.db.entity.AddressEntity;
import com.belroria.irestarea.db.entity.ShopEntity;
import com.belroria.irestarea.fragment.MyServiceFragment;
import com.belroria.irestarea.fragment.RecommendFragment;
import com.belroria.irestarea.utils.IntentUtils;
import com.belroria.irestarea.utils.Local;
import com.belroria.irestarea.utils.SPUtils;
import com.belroria.irestarea.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static com.belroria.irestarea.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs, from the main screen's "My service" tab to the login screen and on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @After
    public void tearDown() {
        // reset destroys the screens this test started and replaces the default EventBus, so no
        // screen left from this test receives the next test's events.
        AppRun.reset();
        // Local.isLogin is static and outlives the test, so it is cleared here.
        Local.isLogin = false;
    }

    /** The login screen, as a user who is not logged in reaches it: the "My service" tab. */
    static LoginActivity loginScreen() {
        // For a logged-out user, the My service click asks Android for LoginActivity; follow
        // starts whatever was asked for, and the cast fails if it is another screen.
        MainActivity main = AppRun.main();
        AppRun.click(main, R.id.main_myservice);
        return (LoginActivity) AppRun.follow(main);
    }

    static J_Usr user() {
        // This is null after a logout or a failed login, which several tests assert.
        return RestAreaApplication.getInstance().mUser.getJ_Usr();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String toast() {
        // String.valueOf turns a missing toast into the text "null", so comparisons with equals
        // never throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Asks for a code on the screen, then reads what the SMS gateway sent. */
    static String code(Activity a, String mobile) throws Exception {
        type(a, R.id.et_phone, mobile);
        AppRun.click(a, R.id.tv_get_code);
        // The code request runs off the main thread, so its toast appears only after await has
        // idled the looper; the code button must then be disabled.
        AppRun.await(() -> "验证码已发送".equals(toast()));
        assertFalse(a.findViewById(R.id.tv_get_code).isEnabled());
        // Fetches the code the backend sent to that number; Scanner.next returns the first
        // whitespace-free token of the reply.
        try (InputStream in = new URL("http://if.backend.example/standin/sms?mobile=" + mobile).openStream()) {
            return new Scanner(in, "UTF-8").next();
        }
    }

    /** WeChat's client answers the sign-in request through its SDK channel, as it does on a phone. */
    static void weChatAnswers(LoginActivity login, int errCode) {
        // Builds the reply as the WeChat client would: a SendAuth response with a fixed code,
        // serialized into a bundle that MMessageActV2.send delivers to this app's package.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "wxcode";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = login.getPackageName();
        args.bundle = new Bundle();
        // The token marks the bundle as a WeChat message, which the IWXAPI in WXEntryActivity
        // needs before it will parse the reply.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        resp.toBundle(args.bundle);
        MMessageActV2.send(login, args);
        // The entry screen must already be finishing once started, having posted its event from
        // onResp.
        Activity entry = AppRun.follow(login);
        assertTrue(entry instanceof WXEntryActivity && entry.isFinishing());
    }

    static AddressEntity site(ListView list, int i) {
        return (AddressEntity) list.getAdapter().getItem(i);
    }

    @Test
    public void logInWithPhoneAndPassword() {
        LoginActivity login = loginScreen();
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_password, "123456");
        AppRun.click(login, R.id.tv_login);
        // A successful login finishes the login screen, so waiting on that covers the server round
        // trip before the toast and user are checked.
        AppRun.await(login::isFinishing);
        assertEquals("登录成功", toast());
        assertTrue(Local.isLogin);
        J_Usr u = user();
        assertEquals("1001", u.getId());
        assertEquals("路小安", u.getName());
        assertEquals("13800000001", u.getTel());
        assertEquals(1, u.getCtrl_type());
    }

    @Test
    public void loginRefusesAWrongNumberOrPassword() {
        LoginActivity login = loginScreen();
        // A seven-digit number fails the phone check before any request is made, so the code
        // button stays enabled.
        type(login, R.id.et_phone, "1380000");
        AppRun.click(login, R.id.tv_get_code);
        assertEquals("请输入正确的手机号", toast());
        assertTrue(login.findViewById(R.id.tv_get_code).isEnabled());
        // Clears the latest toast, so the next assertion can only pass on a toast raised by the
        // login click.
        ShadowToast.reset();
        AppRun.click(login, R.id.tv_login);
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.et_phone, "13800000001");
        AppRun.click(login, R.id.tv_login);
        assertEquals("请输入密码", toast());
        type(login, R.id.et_password, "654321");
        AppRun.click(login, R.id.tv_login);
        // The re-enabled login button is the sign that the server's refusal has been handled.
        AppRun.await(() -> login.findViewById(R.id.tv_login).isEnabled());
        assertEquals("用户名或密码错误", toast());
        assertFalse(login.isFinishing());
        assertNull(user());
    }

    @Test
    public void logInWithPhoneAndSmsCode() throws Exception {
        LoginActivity login = loginScreen();
        // tv_switch moves to code login and hides the password field; code() then enters the
        // number, requests a code and returns it.
        AppRun.click(login, R.id.tv_switch);
        assertEquals(View.GONE, login.findViewById(R.id.et_password).getVisibility());
        type(login, R.id.et_code, code(login, "13800000002"));
        AppRun.click(login, R.id.tv_login);
        AppRun.await(login::isFinishing);
        assertEquals("1002", user().getId());
        assertEquals(2, user().getType());
    }

    @Test
    public void registerLogsTheNewUserIn() throws Exception {
        LoginActivity login = loginScreen();
        AppRun.click(login, R.id.tv_register);
        Activity register = AppRun.follow(login);
        assertTrue(register instanceof RegisterActivity);
        type(register, R.id.et_password, "abc123");
        String sent = code(register, "13900000007");
        // A wrong code is tried first; the screen must stay open so the real code can be entered
        // next.
        type(register, R.id.et_code, "000000x");
        AppRun.click(register, R.id.tv_login);
        AppRun.await(() -> register.findViewById(R.id.tv_login).isEnabled());
        assertEquals("验证码错误", toast());
        type(register, R.id.et_code, sent);
        AppRun.click(register, R.id.tv_login);
        // Registration logs the new user in, which finishes both the register screen and the login
        // screen beneath it.
        AppRun.await(() -> register.isFinishing() && login.isFinishing());
        assertEquals("13900000007", user().getTel());
        // The expected default name ends in 0007, the last four digits of 13900000007.
        assertEquals("用户0007", user().getName());
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        LoginActivity login = loginScreen();
        // Reset mode relabels the button; a successful reset switches it back to login with the
        // new password still typed, so one more click logs in.
        AppRun.click(login, R.id.tv_forget);
        assertEquals("重置密码", text(login, R.id.tv_login));
        type(login, R.id.et_password, "777777");
        type(login, R.id.et_code, code(login, "13800000017"));
        AppRun.click(login, R.id.tv_login);
        AppRun.await(() -> "密码重置成功，请登录".equals(toast()));
        assertEquals("登录", text(login, R.id.tv_login));
        AppRun.click(login, R.id.tv_login);
        AppRun.await(login::isFinishing);
        assertEquals("1017", user().getId());
    }

    @Test
    public void logInWithWeChat() {
        MainActivity main = AppRun.main();
        AppRun.click(main, R.id.main_myservice);
        LoginActivity login = (LoginActivity) AppRun.follow(main);
        AppRun.click(login, R.id.tv_wx);
        // With no WeChat client installed under the test, the click stops at this toast;
        // weChatAnswers then delivers a reply anyway.
        assertEquals("请先安装微信客户端", toast());
        weChatAnswers(login, BaseResp.ErrCode.ERR_USER_CANCEL);
        // ERR_USER_CANCEL makes WXEntryActivity post the failure event, which shows this toast.
        assertEquals("微信登录失败", toast());
        AppRun.click(login, R.id.tv_wx);
        // With ERR_OK, the event carries "wxcode", which signs in the same seed user as the
        // password login.
        weChatAnswers(login, BaseResp.ErrCode.ERR_OK);
        AppRun.await(login::isFinishing);
        assertEquals("1001", user().getId());

        // later: log out and sign in with WeChat again; its access token has expired, the refresh token renews it
        AppRun.returnTo(main);
        AppRun.click(main, R.id.main_myservice);
        AppRun.click(main, R.id.myService_logout);
        LoginActivity again = (LoginActivity) AppRun.follow(main);
        // A saved token of "expired" forces the refresh path: the click logs in without any new
        // client reply, and the stored token must have been replaced.
        SPUtils.putString(again, "wx_access_token", "expired");
        AppRun.click(again, R.id.tv_wx);
        AppRun.await(again::isFinishing);
        assertEquals("1001", user().getId());
        assertFalse("expired".equals(SPUtils.getString(again, "wx_access_token")));
    }

    @Test
    public void myServiceShowsTheBlocksOfTheUsersRole() {
        MainActivity main = AppRun.myService("13800000002");
        assertEquals("服务区商家", text(main, R.id.myService_nickName));
        assertEquals("13800000002", text(main, R.id.tv_phone));
        // The merchant sees all three blocks; the traveller logged in next sees only ll_command.
        int[] blocks = {R.id.ll_bus, R.id.ll_admin, R.id.ll_command};
        for (int id : blocks) assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        AppRun.click(main, R.id.myService_logout);
        // AppRun.login pauses main, logs in through a fresh login screen, then resumes main so the
        // tab shows the new user.
        AppRun.login(main, "13800000001");
        AppRun.click(main, R.id.main_myservice);
        assertEquals("路小安", text(main, R.id.myService_nickName));
        assertEquals(View.GONE, main.findViewById(R.id.ll_bus).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_admin).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_command).getVisibility());
    }

    @Test
    public void logOut() {
        MainActivity main = AppRun.myService("13800000001");
        // A non-zero count is set first so the test can show that logout resets it to 0.
        ShopEntity.setTotalNum(2);
        AppRun.click(main, R.id.myService_logout);
        assertNull(user());
        assertEquals(0, ShopEntity.getTotalNum());
        assertTrue(AppStartTest.fragment(main, RecommendFragment.class).isVisible());
        assertFalse(AppStartTest.fragment(main, MyServiceFragment.class).isVisible());
        Activity login = AppRun.follow(main);
        assertTrue(login instanceof LoginActivity);
        // the user leaves the login screen: the home tab no longer knows the old user
        AppRun.back(login);
        AppRun.returnTo(main);
        AppRun.click(main, R.id.ll_scan);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editMyProfile() throws Exception {
        MainActivity main = AppRun.myService("13800000007");
        AppRun.click(main, R.id.myService_editMyInfo);
        Activity info = AppRun.follow(main);
        assertEquals("齐鲁行", text(info, R.id.myInfo_nickName));
        assertEquals("1992-08-08", text(info, R.id.myInfo_birthday));

        // An 800×600 PNG in the cache directory serves as the picked photo.
        File photo = new File(info.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", photo);
        Intent pick = IntentUtils.getSysGalleryIntent();
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.gallery";
        gallery.activityInfo.name = "Gallery";
        // Registering a resolver for the gallery intent gives the app an activity to start;
        // receiveResult then answers that start with the photo's file URI.
        shadowOf(info.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        AppRun.click(info, R.id.myInfo_editAvatar);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload shows a dialog, and the test waits until it exists and has been dismissed.
        AppRun.await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());

        type(info, R.id.myInfo_nickName, "");
        AppRun.click(info, R.id.tv_ok);
        assertEquals("请输入用户名", toast());
        type(info, R.id.myInfo_nickName, "齐鲁行者");
        AppRun.click(info, R.id.myInfo_genderFemale);
        AppRun.click(info, R.id.myInfo_birthday);
        // Child 1 of the picker holds the year, month and day wheels; child 2 of child 0 is
        // clicked afterwards to apply the date.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) picker.getChildAt(1);
        int[] date = {1995, 10, 1};
        for (int i = 0; i < 3; i++) ((NumberPicker) wheels.getChildAt(i)).setValue(date[i]);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        // Month and day are not zero-padded, so 1995, 10, 1 reads 1995-10-1.
        assertEquals("1995-10-1", text(info, R.id.myInfo_birthday));
        type(info, R.id.myInfo_title, "自驾达人");
        type(info, R.id.myInfo_sign, "说走就走");
        AppRun.click(info, R.id.tv_ok);
        AppRun.await(info::isFinishing);

        J_Usr u = user();
        assertEquals("齐鲁行者", u.getName());
        assertEquals("1", u.getSex());
        assertEquals("1995-10-1", u.getBirthday());
        assertEquals("自驾达人", u.getInfoTitle());
        // Reading the title back from the server shows that the save reached it, not only the
        // local user object.
        try (InputStream in = new URL("http://if.backend.example/standin/title?mobile=13800000007").openStream()) {
            assertEquals("自驾达人", new Scanner(in, "UTF-8").next()); // the server holds it too
        }
        assertEquals("说走就走", u.getSign());
        // The avatar must now be an upload URL that returns at least one byte.
        assertTrue(u.getHead_img(), u.getHead_img().startsWith("http://upload.example/files/"));
        try (InputStream in = new URL(u.getHead_img()).openStream()) {
            assertTrue(in.read() >= 0);
        }
        AppRun.returnTo(main);
        assertEquals("齐鲁行者", text(main, R.id.myService_nickName));
    }

    @Test
    public void manageDeliveryAddresses() {
        MainActivity main = AppRun.myService("13800000007");
        AppRun.click(main, R.id.myService_address);
        Activity sites = AppRun.follow(main);
        ListView list = (ListView) sites.findViewById(R.id.listview);
        // The list loads from the server; this seed user has two addresses, with the default
        // (defau 1) first.
        AppRun.await(() -> list.getAdapter().getCount() == 2);
        assertEquals(1, site(list, 0).getDefau());

        AppRun.click(sites, R.id.tv_add);
        Activity add = AppRun.follow(sites);
        // Saving an empty form stops at the first check, the consignee name.
        AppRun.click(add, R.id.tv_save);
        assertEquals("请输入收货人姓名", toast());
        type(add, R.id.et_name, "齐大鲁");
        type(add, R.id.et_phone, "13800000009");
        type(add, R.id.et_site, "经十路9号");
        AppRun.click(add, R.id.tv_save);
        AppRun.await(add::isFinishing);
        // back hands the finished screen's result to the list screen, which reloads with the new
        // address at position 2.
        AppRun.back(add, sites);
        AppRun.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("经十路9号", site(list, 2).getAddress());

        // The old entity is kept so the wait below can tell a reloaded item, which is a new
        // object, from the stale one.
        AddressEntity added = site(list, 2);
        AppRun.row(list, 2).findViewById(R.id.ll_edit).performClick();
        Activity edit = AppRun.follow(sites);
        assertEquals("经十路9号", text(edit, R.id.et_site));
        type(edit, R.id.et_site, "经十路99号");
        AppRun.click(edit, R.id.tv_save);
        AppRun.await(edit::isFinishing);
        AppRun.back(edit, sites);
        AppRun.await(() -> site(list, 2) != added && "经十路99号".equals(site(list, 2).getAddress()));

        // Ticking row 1 makes it the default, and row 0 must drop to 0, so only one default
        // remains.
        AppRun.row(list, 1).findViewById(R.id.check_box).performClick();
        AppRun.await(() -> site(list, 1).getDefau() == 1);
        assertEquals(0, site(list, 0).getDefau());

        // Delete asks for confirmation; the positive button sends the request, and the list
        // shrinks back to two.
        AppRun.row(list, 0).findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("齐小鲁", site(list, 0).getName());
    }

}
