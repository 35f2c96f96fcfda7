/*
 * Dispatches JPush broadcasts by action. Registration IDs and custom messages are only logged.
 * Received and opened notifications carry a JSON extra whose "type" and "bizArgs" fields choose
 * the reaction. On receipt, type 10 shows a dialog on a context set through setMainContext, and
 * type 32 runs a demo-mode command. On open, type 10 with "cgdsp" starts the purchase order
 * screen. The static main context is the only shared state, and type-10 dialogs appear only after
 * it has been set.
 */
package com.belroria.irestarea.receiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.belroria.irestarea.activity.PurchaseOrderActivity;
import com.belroria.irestarea.service.democommand.DemoCommand;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    public static final String TAG = JPushReceiver.class.getName();
    /**
     * Static, so a context set once through setMainContext serves every later broadcast until it
     * is replaced.
     */
    private static Context mMainContext = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction());

        // The registration branch only logs the ID; nothing stores it.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "收到了自定义消息。消息内容是：" + bundle.getString("cn.jpush.android.MESSAGE"));
            // 自定义消息不会展示在通知栏，完全要开发者写代码去处理
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Logger.i("收到了通知");

            String json = bundle.getString("cn.jpush.android.EXTRA");
            JSONObject jsonObject = JSON.parseObject(json);
            // "type" is sent as a numeric string, for example "10", which Integer.valueOf parses
            // and unboxes to 10 for the switch.
            int type = Integer.valueOf(jsonObject.getString("type"));
            String bizArgs = jsonObject.getString("bizArgs");

            // 通知类型: 10 采购单流程消息, 32 demo 模式命令
            switch (type){
                case 10:
                    // 处理采购单流程消息
                    if("cgdsp".equals(bizArgs) && mMainContext != null){
                        new AlertDialog.Builder(mMainContext)
                                .setTitle("提示")
                                .setMessage("收到一条新的采购单申请")
                                .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //开启采购单界面
                                        Intent jumpToPurchaseOrderIntent = new Intent(mMainContext, PurchaseOrderActivity.class);
                                        // The flag is needed when mMainContext is not an Activity,
                                        // because starting an activity from another kind of
                                        // context requires a new task.
                                        jumpToPurchaseOrderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mMainContext.startActivity(jumpToPurchaseOrderIntent);
                                    }
                                })
                                .setNegativeButton("取消",null)
                                .show();
                        break;
                    }else if("fkyjsp".equals(bizArgs) && mMainContext != null){

                        new AlertDialog.Builder(mMainContext)
                                .setTitle("提示")
                                .setMessage("收到一条意见反馈信息")
                                .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                                    // Tapping 查看 on the feedback dialog only closes it.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setNegativeButton("取消",null)
                                .show();
                        break;
                    }
                    break;
                case 32:
                    // 执行 demo 模式命令
                    DemoCommand demoCommand = new DemoCommand(context,JSONObject.parseObject(bizArgs));
                    demoCommand.excute();
                    break;
                default:
                    break;
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            // The opened branch parses the same extra fields as the received branch.
            String json = bundle.getString("cn.jpush.android.EXTRA");
            JSONObject jsonObject = JSON.parseObject(json);
            int type = Integer.valueOf(jsonObject.getString("type"));
            String bizArgs = jsonObject.getString("bizArgs");

            switch (type){
                // Only type 10 is handled. "cgdsp" opens the purchase order screen directly,
                // without a dialog, using the broadcast context.
                case 10:
                    // 处理采购单流程消息
                    if("cgdsp".equals(bizArgs)){
                        //开启采购单界面
                        Intent jumpToPurchaseOrderIntent = new Intent(context, PurchaseOrderActivity.class);
                        jumpToPurchaseOrderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(jumpToPurchaseOrderIntent);
                        break;
                    }else if("fkyjsp".equals(bizArgs)){
                        // Opening a "fkyjsp" notification takes no action.
                        break;
                    }
                    break;
                default:
                    break;
            }
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Passing null turns off the type-10 dialogs, because both dialog branches check for null.
     */
    public static void setMainContext(Context context){
        mMainContext = context;
    }
}
