/*
 * Entry screen shown at launch. On the first run it shows three guide images over the layout and
 * marks them as seen; on later runs it goes straight to MainActivity. It also offers login and
 * register buttons, and a skip label that cuts a one-second countdown short. goMain starts the
 * main screen and finishes this one.
 */
package com.belroria.irestarea.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.utils.GuideUtil;
import com.umeng.analytics.MobclickAgent;

public class Launcher extends BaseActivity implements GuideUtil.OnCallback {
	
	public static final int HANDLER_WHAT_COUNT_DOWN_TIME = 0;
	LinearLayout li_login;
	LinearLayout li_register;
	
	private final String TAG = Launcher.class.getSimpleName();
	boolean isLoadReady = false;
	/**
	 * Guide pages, shown in this order on the first run.
	 */
	int[] drawables = {R.mipmap.ic_guide_01, R.mipmap.ic_guide_02, R.mipmap.ic_guide_03};
	boolean isFirst = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		// A missing key counts as a first run.
		isFirst = RestAreaApplication.preferences.getBoolean("First", true);
		vJumpSplash = (TextView) findViewById(R.id.splash_jump);
		li_login = (LinearLayout) findViewById(R.id.li_login);
		li_register = (LinearLayout) findViewById(R.id.li_register);
		li_login.setOnClickListener(this);
		li_register.setOnClickListener(this);
		vJumpSplash.setOnClickListener(this);
		isFirst();
	}
	
	void isFirst() {
		if (isFirst) {
			// This activity is passed as the callback, and its go() opens the main screen.
			new GuideUtil().init(this, (ViewGroup) findViewById(R.id.layout), drawables, this);
			try {
				// Written as soon as the guide is shown, so leaving partway through the guide
				// still counts as seen.
				RestAreaApplication.editor.putBoolean("First", false).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			goMain();
		}
	}
	
	TextView vJumpSplash;
	
	int mDelayTime = 3;
	/**
	 * Each message shows mDelayTime, schedules the next message one second later and then
	 * decrements the count. Starting from 3, the label shows 3, 2, 1, and the fourth message sets
	 * isLoadReady and opens the main screen.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case HANDLER_WHAT_COUNT_DOWN_TIME:
					if (mDelayTime > 0) {
						vJumpSplash.setText(getResources().getString(R.string.jump_splash, mDelayTime));
						mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_COUNT_DOWN_TIME, 1000);
						mDelayTime--;
					} else {
						isLoadReady = true;
						goMain();
					}
					break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	synchronized void goMain() {
		startActivity(MainActivity.class);
		// Finishing removes the launcher from the back stack, so Back does not return to it.
		finish();
	}
	
	void showNetError() {
		// The dialog can only be closed with OK, which also closes this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.net_null);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				finish();
			}
		}).setCancelable(false).create().show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.splash_jump:
				// Pending countdown messages are removed so the handler cannot call goMain a
				// second time.
				if (mHandler.hasMessages(HANDLER_WHAT_COUNT_DOWN_TIME))
					mHandler.removeMessages(HANDLER_WHAT_COUNT_DOWN_TIME);
				isLoadReady = true;
				goMain();
				break;
			case R.id.li_login:
				startActivity(LoginActivity.class);
				break;
			case R.id.li_register:
				startActivity(RegisterActivity.class);
				break;
		}
	}
	
	@Override
	public void go() {
		goMain();
	}
}
