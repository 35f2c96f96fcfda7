package com.belroria.irestarea.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belroria.irestarea.utils.AppActivityManager;

/**
 * Base of every screen: keeps the screen in the activity stack from onCreate to onDestroy, so
 * AppActivityManager can find and finish it.
 */
public class AppBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AppActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
