/*
 * Builds an iOS-style alert on top of a plain Dialog through a fluent API. builder() inflates the
 * layout and hides every optional part. The setters fill in text and listeners and record what was
 * requested, and show() uses those records to decide what becomes visible. Calls must go
 * constructor, builder(), setters, show(), since every setter uses views or the Dialog that
 * builder() creates.
 */
package com.belroria.irestarea.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belroria.irestarea.R;

public class AlertIOSDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;
	private Display display;

	/**
	 * Keeps the default display so that builder can size the dialog relative to the screen width.
	 */
	public AlertIOSDialog(Context context) {
		this.context = context;
		// 获取屏幕尺寸
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Each call inflates a new layout and a new Dialog, replacing the earlier views; the show
	 * flags are not cleared.
	 */
	public AlertIOSDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_nav_history, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.GONE);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}
	private boolean showTitle = false;
	public AlertIOSDialog setTitle(String title) {
		showTitle = true;
		// An empty title shows the placeholder text instead; the flag is set either way.
		if ("".equals(title)) {
			txt_title.setText("标题");
		} else {
			txt_title.setText(title);
		}
		return this;
	}

	private boolean showMsg = false;
	public AlertIOSDialog setMsg(String msg) {
		showMsg = true;

		if ("".equals(msg)) {
			txt_msg.setText("内容");
		} else {
			txt_msg.setText(msg);
		}
		return this;
	}

	public AlertIOSDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	private boolean showPosBtn = false;
	/**
	 * The given listener runs first, and the dialog is dismissed after it returns.
	 */
	public AlertIOSDialog setPositiveButton(String text, final View.OnClickListener listener) {
		showPosBtn = true;
		if ("".equals(text)) {
			btn_pos.setText("确定");
		} else {
			btn_pos.setText(text);
		}
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onClick(view);
				dialog.dismiss();
			}
		});
		return this;
	}

	private boolean showNegBtn = false;
	public AlertIOSDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNegBtn = true;

		if ("".equals(text)) {
			btn_neg.setText("取消");
		} else {
			btn_neg.setText(text);
		}

		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onClick(view);
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * Decides visibility from the four flags. With neither title nor message, a default title
	 * appears. With no buttons, a default confirm button that only dismisses appears. With both
	 * buttons, the negative one gets the left selector and the divider line is shown.
	 */
	private void setLayout() {
		if (!showTitle && !showMsg) {
			txt_title.setText("提示");
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showMsg) {
			txt_msg.setVisibility(View.VISIBLE);
		}

		if (!showPosBtn && !showNegBtn) {
			btn_pos.setText("确定");
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		if (showPosBtn && showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
			img_line.setVisibility(View.VISIBLE);
		}

		if (showPosBtn && !showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
		}

		if (!showPosBtn && showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * setLayout runs before every show, so setters called after an earlier show take effect on the
	 * next one.
	 */
	public void show() {
		setLayout();
		dialog.show();
	}
}
