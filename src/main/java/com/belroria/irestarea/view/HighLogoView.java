/*
 * Inflates a small badge showing a code and a name on one of two backgrounds, and makes it a
 * shortcut to HighTotalActivity. HighPopView uses getView. On click, the badge checks
 * AppActivityManager's current activity and its running activities. It then either finishes the
 * list and detail activities or starts a new HighTotalActivity carrying name, num and isG.
 */
package com.belroria.irestarea.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.activity.EventDetailsActivity;
import com.belroria.irestarea.activity.HighListModeActivity;
import com.belroria.irestarea.activity.HighTotalActivity;
import com.belroria.irestarea.utils.AppActivityManager;
import com.belroria.irestarea.utils.DensityUtil;

public class HighLogoView {

    private static String TAG = HighLogoView.class.getSimpleName();

    public static View getView(final Context context, boolean isG, String num, String name) {

        final View itemView = LayoutInflater.from(context).inflate(R.layout.layout_high_logo, null, false);

        TextView tv_high_num = (TextView) itemView.findViewById(R.id.tv_high_num);
        TextView tv_high_name = (TextView) itemView.findViewById(R.id.tv_high_name);
        RelativeLayout rl_bg = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
        if (isG) {
            rl_bg.setBackgroundResource(R.drawable.high_country);
        } else {
            rl_bg.setBackgroundResource(R.drawable.high_province);
        }
        // For a num of four or more characters, the last two are drawn at a fixed 8dp size: in
        // "ABCD", "AB" keeps the view's size and "CD" shrinks. Shorter values are set unchanged.
        if (num.length() >= 4) {
            SpannableString span = new SpannableString(num);
            AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(DensityUtil.dip2px(context, 8));
            span.setSpan(span2, num.length() - 2, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_high_num.setText(span);
        } else {
            tv_high_num.setText(num);
        }
        tv_high_name.setText(name);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppActivityManager appActivityManager = AppActivityManager.getInstance();
                Activity activity = appActivityManager.currentActivity();
                // A click does nothing while HighTotalActivity is the current activity.
                if (!activity.getClass().equals(HighTotalActivity.class)) {
                    // Only when all three activities are running does it set result 1000 on the
                    // hosting activity and finish the list-mode and detail screens. This branch
                    // needs context to be an Activity.
                    if (appActivityManager.isRunningActivity(HighTotalActivity.class) && appActivityManager.isRunningActivity(HighListModeActivity.class) && appActivityManager.isRunningActivity(EventDetailsActivity.class)) {
                        ((Activity) context).setResult(1000);
                        appActivityManager.findFinishActivity(HighListModeActivity.class);
                        appActivityManager.findFinishActivity(EventDetailsActivity.class);
                    } else {
                        // Otherwise a new HighTotalActivity is started with the badge's own values
                        // under the keys name, num and isG.
                        Intent intent = new Intent(context, HighTotalActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("num", num);
                        intent.putExtra("isG", isG);
                        context.startActivity(intent);
                    }
                }
            }
        });
        return itemView;
    }
}
