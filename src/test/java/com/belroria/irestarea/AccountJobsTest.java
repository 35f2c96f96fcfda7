package com.belroria.irestarea;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belroria.irestarea.activity.Launcher;
import com.belroria.irestarea.activity.LoginActivity;
import com.belroria.irestarea.activity.MainActivity;
import com.belroria.irestarea.activity.RegisterActivity;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.utils.Local;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The account jobs, from the main screen's "My service" tab to the login screen and on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @After
    public void tearDown() {
        AppRun.reset();
    }

    static MainActivity main() {
        RestAreaApplication.preferences.edit().putBoolean("First", false).commit();
        return (MainActivity) AppRun.follow(AppRun.start(Launcher.class, new Intent(Intent.ACTION_MAIN)));
    }

    /** The login screen, as a user who is not logged in reaches it: the "My service" tab. */
    static LoginActivity loginScreen() {
        MainActivity main = main();
        AppRun.click(main, R.id.main_myservice);
        return (LoginActivity) AppRun.follow(main);
    }

    static J_Usr user() {
        return RestAreaApplication.getInstance().mUser.getJ_Usr();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Asks for a code on the screen, then reads what the SMS gateway sent. */
    static void code(Activity a, String mobile) throws Exception {
        type(a, R.id.et_phone, mobile);
        AppRun.click(a, R.id.tv_get_code);
        AppRun.await(() -> "验证码已发送".equals(toast()));
        try (InputStream in = new URL("http://if.backend.example/standin/sms?mobile=" + mobile).openStream()) {
            type(a, R.id.et_code, new Scanner(in, "UTF-8").next());
        }
    }

    @Test
    public void logInWithPhoneAndPassword() {
        LoginActivity login = loginScreen();
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_password, "123456");
        AppRun.click(login, R.id.tv_login);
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
        type(login, R.id.et_phone, "1380000");
        AppRun.click(login, R.id.tv_login);
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.et_phone, "13800000001");
        AppRun.click(login, R.id.tv_login);
        assertEquals("请输入密码", toast());
        type(login, R.id.et_password, "654321");
        AppRun.click(login, R.id.tv_login);
        AppRun.await(() -> login.findViewById(R.id.tv_login).isEnabled());
        assertEquals("用户名或密码错误", toast());
        assertFalse(login.isFinishing());
        assertNull(user());
    }

    @Test
    public void logInWithPhoneAndSmsCode() throws Exception {
        LoginActivity login = loginScreen();
        AppRun.click(login, R.id.tv_switch);
        assertEquals(View.GONE, login.findViewById(R.id.et_password).getVisibility());
        code(login, "13800000002");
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
        code(register, "13900000007");
        type(register, R.id.et_code, "000000x");
        AppRun.click(register, R.id.tv_login);
        AppRun.await(() -> register.findViewById(R.id.tv_login).isEnabled());
        assertEquals("验证码错误", toast());
        code(register, "13900000007");
        AppRun.click(register, R.id.tv_login);
        AppRun.await(() -> register.isFinishing() && login.isFinishing());
        assertEquals("13900000007", user().getTel());
        assertEquals("用户0007", user().getName());
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        LoginActivity login = loginScreen();
        AppRun.click(login, R.id.tv_forget);
        assertEquals("重置密码", ((TextView) login.findViewById(R.id.tv_login)).getText().toString());
        type(login, R.id.et_password, "777777");
        code(login, "13800000017");
        AppRun.click(login, R.id.tv_login);
        AppRun.await(() -> "密码重置成功，请登录".equals(toast()));
        assertEquals("登录", ((TextView) login.findViewById(R.id.tv_login)).getText().toString());
        AppRun.click(login, R.id.tv_login);
        AppRun.await(login::isFinishing);
        assertEquals("1017", user().getId());
    }
}
