/*
 * Builds its whole content in code as a vertical panel with 16dp padding, so no layout resource is
 * used.
 */
package com.belroria.irestarea.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belroria.irestarea.R;

/**
 * Modal loading indicator: a spinner over the loading text on a dark panel. Touches outside
 * do not close it; back does.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Must run before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        // 16dp in pixels; at density 2 this is 32px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        panel.setPadding(pad, pad, pad, pad);
        // An alpha of 0xCC gives black at about 80% opacity.
        panel.setBackgroundColor(0xCC000000);
        panel.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(R.string.dialog_loading);
        text.setTextColor(Color.WHITE);
        panel.addView(text);
        setContentView(panel);
        // A transparent window background leaves only the dark panel visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }
}
