/*
 * Turns private-message broadcasts into stored chat entries. The receiver is registered on the
 * in-process LocalBroadcastManager in onCreate and unregistered in onDestroy. onReceive parses the
 * "ext" JSON extra into an IMessageEntity. For image messages it decodes the Base64 content into a
 * jpg file. It fills recipient and image fields from other extras and deletes a resized cache
 * file. It then inserts the entity through the DAO and posts it on EventBus.
 */
package com.belroria.irestarea.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.belroria.irestarea.db.dao.IMessageEntityDao;
import com.belroria.irestarea.db.entity.IMessageEntity;
import com.belroria.irestarea.utils.BitmapUtil;
import com.belroria.irestarea.utils.J_Base64;
import com.belroria.irestarea.utils.J_FileUtils;
import com.belroria.irestarea.utils.J_IMUtil;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;

/**
 * socket消息Service
 */
public class BelroriaSocketDataService extends Service {
    public static final String TAG = "BelroriaSocketDataService";
    private BelroriaSocketDataReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is created here and the same instance is passed to unregisterReceiver in
        // onDestroy, so the two calls stay paired.
        receiver = new BelroriaSocketDataReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(J_IMUtil.ACTION_PRIVATE_MESSAGE);

        // LocalBroadcastManager delivers only broadcasts sent inside this process, and only those
        // with the private-message action.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means binding gives clients no interface; the receiver works only while
        // the service is started.
        return null;
    }

    private class BelroriaSocketDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing or empty "ext" extra only logs a warning; nothing is stored or posted.
            String ext = intent.getStringExtra("ext");
            if (StringUtils.isEmpty(ext)) {
                LogUtils.w(TAG, "BelroriaSocketDataReceiver, data is null!");
            } else {
                LogUtils.d(TAG, "ext:" + ext);
                // A null result from fromJson is treated as a parse failure; the message is
                // dropped after a warning.
                IMessageEntity entity = IMessageEntity.fromJson(ext);
                if (entity == null) {
                    LogUtils.w(TAG, "BelroriaSocketDataReceiver,data convert to entity error!");
                } else {
                    //如果是图片，将内容字符串转为图片文件
                    if (entity.messageType == 0) {
                        String scaleImgBase64 = entity.content;
                        try {
                            // The path is the IMAGE_CACHE string joined directly to the current
                            // milliseconds with no separator added here.
                            File contentImg = new File(J_FileUtils.IMAGE_CACHE + System.currentTimeMillis() + ".jpg");
                            Bitmap bit = BitmapUtil.byteToBitmap(J_Base64.decode(scaleImgBase64));
                            BitmapUtil.saveBitmap(bit, contentImg);
                            // Only on success does content switch from the Base64 text to the file
                            // path; if UnsupportedEncodingException is thrown, content keeps the
                            // Base64 text.
                            entity.content = contentImg.getPath();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    // Each of these extras overrides the parsed field only when non-empty;
                    // otherwise the value from the JSON is kept.
                    String toUserName = intent.getStringExtra("toUserName");
                    if (!TextUtils.isEmpty(toUserName)) {
                        entity.toName = toUserName;
                    }

                    String toUserHeadImg = intent.getStringExtra("toUserHeadImg");
                    if (!TextUtils.isEmpty(toUserHeadImg)) {
                        entity.toHeadImg = toUserHeadImg;
                    }

                    //图片本地地址保存
                    String chatImgLocalPath = intent.getStringExtra("chatImgLocalPath");
                    if (!TextUtils.isEmpty(chatImgLocalPath)) {
                        entity.imageLocalPath = chatImgLocalPath;
                    }

                    //删除resize出来的缓存图片
                    String chatImgLocalCachePath = intent.getStringExtra("chatImgLocalCachePath");
                    if (!TextUtils.isEmpty(chatImgLocalCachePath)) {
                        // The file is deleted only if it exists, and the result of delete is not
                        // checked.
                        File chatImgLocalCache = new File(chatImgLocalCachePath);
                        if (chatImgLocalCache.exists()) {
                            chatImgLocalCache.delete();
                        }
                    }

                    //聊天信息入库
                    IMessageEntityDao.insertIM(entity);

                    //发送消息事件
                    EventBus.getDefault().post(entity);
                }
            }
        }
    }
}
