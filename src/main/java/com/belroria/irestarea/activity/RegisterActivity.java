/*
 * Reuses LoginActivity's layout and behaviour, switching mode to 3 before the shared setup runs.
 */
package com.belroria.irestarea.activity;

import com.belroria.irestarea.R;
import com.belroria.irestarea.utils.ContentView;

/**
 * 注册：手机号 + 验证码 + 密码，注册成功后自动登录
 */
@ContentView(R.layout.activity_login)
public class RegisterActivity extends LoginActivity {

    @Override
    public void initView() {
        mode = 3;
        super.initView();
    }
}
