/*
 * Shows an upgrade prompt, downloads the new package with a progress dialog, then opens the system
 * installer for it. showChooseUpgrade stores the context, bean and failure callback that every
 * later step reads, and update starts the download. Download callbacks become messages on
 * mHandler, so all dialog work runs on that handler's looper thread. An rc of "2" sets isNeed,
 * which removes the ways to decline and makes refusing kill the process.
 */
package com.belroria.irestarea.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.bean.J_UpgradeBean;
import com.belroria.irestarea.net.J_downloadProtocol;
import com.belroria.irestarea.net.base.J_ClientApi;
import com.belroria.irestarea.net.base.J_IProtocol;
import com.belroria.irestarea.net.base.J_ProgressCallback;

import java.io.File;

/**
 * 代码功能描述：应用升级工具类
 */
public class J_UpgradeUtil {

  AlertDialog mDialog;// 升级对话框
  Context mContext;// 所属组件
  J_UpgradeBean mUpgradeBean;// 下载bean
  View mView;// 进度条视图
  OnFailedCallback mOnFailedCallback;
  static final int START = 0;
  static final int PROGRESS = 1;
  static final int SUCCESS = 2;
  static final int FAILED = 3;

  boolean isNeed = false;

  /**
   * Built with the current thread's looper, so this object must be created on a thread that has
   * one.
   */
  Handler mHandler = new Handler(new Handler.Callback() {
    // Size from the START message, kept between messages so each PROGRESS can be turned into a
    // percentage.
    long total;

    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case START:
          total = (long) msg.obj;
          showUpgradeProgressDialog(total);
          break;
        case PROGRESS:
          updateProgress((long) msg.obj, total);
          break;
        case SUCCESS:
          // A dialog that exists but is no longer showing has been closed, for example through its
          // cancel button, so the install is skipped.
          if (mDialog != null && !mDialog.isShowing()) {
            return false;
          }
          if (mDialog != null) mDialog.cancel();
          // 安装
          Intent i = new Intent();
          i.setAction(Intent.ACTION_VIEW);
          i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // The downloaded path arrives as msg.obj and becomes a file URI typed as an Android
          // package, which the installer opens; all activities are closed afterwards.
          i.setDataAndType(Uri.parse("file://" + ((String) msg.obj)), "application/vnd.android.package-archive");
          mContext.startActivity(i);
          // 退出
          AppActivityManager.getInstance().closeAllActivity();
          break;
        // Retry reruns update with this failure dialog, which update cancels after queuing the
        // request; cancel reports onError to the caller.
        case FAILED:
          // 重新下载or提示网络问题连接不给下载
          new AlertDialog.Builder(mContext)
              .setTitle(R.string.j_tip)
              .setCancelable(false)
              .setMessage(R.string.internet_connect_failed)
              .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  if (mDialog != null) mDialog.cancel();
                  update(dialog, which);
                }
              })
              .setNegativeButton(R.string.cancelUpgrade, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  if (mDialog != null) mDialog.cancel();
                  if (mOnFailedCallback != null) {
                    mOnFailedCallback.onError();
                  }
                }
              }).show();
          break;
        default:
          if (mDialog != null) mDialog.dismiss();
          break;
      }
      return false;
    }
  });

  /**
   * 升级
   * @param context
   * @param mUpgradeBean
   */
  public void showChooseUpgrade(final Context context, J_UpgradeBean mUpgradeBean, OnFailedCallback failedCallback) {

    this.mContext = context;
    this.mUpgradeBean = mUpgradeBean;
    this.mOnFailedCallback = failedCallback;

    // A null rc throws here; only the exact string "2" sets isNeed.
    if (mUpgradeBean.getRc().equals("2")) {
      isNeed = true;
    } else {
      isNeed = false;
    }

    AlertDialog.Builder build = new AlertDialog.Builder(context);
    build.setTitle(R.string.j_check_new_ver);
    build.setMessage(mUpgradeBean.getDes());
    build.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(final DialogInterface dialog, final int which) {
        // Off Wi-Fi the user must confirm before downloading; declining leaves the app running
        // unless isNeed is set, in which case the process is killed.
        if (!J_CommonUtil.getWifiIsAvailable(context)) {
          new AlertDialog.Builder(context).setTitle(R.string.j_tip).setMessage(R.string.j_tip_net)
              .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, int i) {
                  // dialog and which belong to the outer prompt, so update cancels that prompt,
                  // and this warning is dismissed next.
                  update(dialog, which);
                  dialogInterface.dismiss();
                }
              }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int i) {
              dialogInterface.dismiss();
              if (isNeed) android.os.Process.killProcess(android.os.Process.myPid());
            }
          }).show();
        } else {
          update(dialog, which);
        }
      }
    }).setCancelable(false);

    // Only a non-required upgrade gets a cancel button; with setCancelable(false), a required one
    // can only be accepted.
    if (!isNeed) {
      build.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, int which) {
          dialog.cancel();
        }
      });
    }

    AlertDialog mAlertDialog = build.create();
    mAlertDialog.show();
  }

  public void update(DialogInterface dialog, int which) {
    // 判断合法性
    if (!J_CommonUtil.isUrl(mUpgradeBean.getUrl())) {
      if (mOnFailedCallback != null) {
        mOnFailedCallback.onError();
      }
      return;
    }
    J_downloadProtocol protocol = new J_downloadProtocol(J_FileUtils.DOWNLOAD, mUpgradeBean.getUrl());
    J_ClientApi mClientApi = J_ClientApi.get();
    // Tagged with this instance; only the file-based onSuccess and onFailed, onStart and
    // onProgress are used, each forwarded to mHandler.
    mClientApi.makeRequest(protocol.tag(this), new J_ProgressCallback() {
      @Override
      public void onSuccess(File f) {
        mHandler.obtainMessage(SUCCESS, f.getAbsolutePath()).sendToTarget();
      }

      @Override
      public void onFailed(Throwable e) {
        mHandler.sendEmptyMessage(FAILED);
      }

      @Override
      public void onSuccess(J_IProtocol request, String response) {

      }

      @Override
      public void onFailed(J_IProtocol request, Exception e) {

      }

      @Override
      public void onProgress(long max, long pro) {
        mHandler.obtainMessage(PROGRESS, pro).sendToTarget();
      }

      @Override
      public void onStart(long max) {
        mHandler.obtainMessage(START, max).sendToTarget();
      }
    }, J_ClientApi.ProtocolType.DOWNLOAD);
    // The prompt is cancelled right after the request is queued, before any progress arrives.
    dialog.cancel();
  }

  void showUpgradeProgressDialog(long total) {
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    builder.setTitle(R.string.j_app_upgrade);

    mView = LayoutInflater.from(mContext).inflate(R.layout.j_upgrade_view, null);
    ((TextView) mView.findViewById(R.id.textView1)).setText("0%");
    ((ProgressBar) mView.findViewById(R.id.progressBar)).setMax(100);
    ((ProgressBar) mView.findViewById(R.id.progressBar)).setProgress((int) (0 * 100 / total));

    // Required upgrades hide the cancel button, so the user cannot close the progress dialog.
    if (!isNeed) {
      mView.findViewById(R.id.upgrade_dialog_cancel).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mDialog.dismiss();
        }
      });
    } else {
      mView.findViewById(R.id.upgrade_dialog_cancel).setVisibility(View.GONE);
    }

    builder.setView(mView);
    mDialog = builder.create();
    mDialog.setCancelable(false);
    mDialog.show();
  }

  void updateProgress(long pro, long max) {
    // Progress is ignored once the dialog is gone; for example, 2,500,000 of 10,000,000 bytes
    // gives 2,500,000*100/10,000,000 = 25%.
    if (mDialog != null && mDialog.isShowing()) {
      ((TextView) mView.findViewById(R.id.textView1)).setText(pro * 100 / max + "%");
      ((ProgressBar) mView.findViewById(R.id.progressBar)).setProgress((int) (pro * 100 / max));
    }
  }

  /**
   * Called when the URL is invalid or the user gives up after a failed download.
   */
  public interface OnFailedCallback {
    public void onError();
  }
}
