/*
 * Uploads a local image through UpLoadFileNet, then reads the returned cloudUrl and the image's
 * width-to-height ratio and posts both in one event. The File is kept here as well, so it can be
 * measured and optionally deleted once the reply is in.
 */
package com.belroria.irestarea.net;

import android.graphics.BitmapFactory;

import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.LogUtils;

import java.io.File;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 对讲图片上传（同 UpLoadFileNet 的表单）：成功 7001（object = 图片地址，msg = 宽高比），失败 7002；
 * deleteAfter 为 true 时上传结束后删除该文件
 */
public class ChatMsgImgUpLoadNet extends UpLoadFileNet {
    private String TAG = ChatMsgImgUpLoadNet.class.getSimpleName();
    private File file;
    private boolean deleteAfter;

    public ChatMsgImgUpLoadNet(String path, boolean deleteAfter) {
        super(null, 15, RestAreaApplication.getInstance().mUser.getUid(), new File(path));
        this.file = new File(path);
        this.deleteAfter = deleteAfter;
    }

    @Override
    String getUrl() {
        return getHost() + "gl_upload_files";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        LogUtils.e(TAG, "onReqFailure response=" + response + ";e=" + e);
        done(7002, null, null);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            String url = new JSONObject(response.body().string()).optString("cloudUrl");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the size without loading pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            // Width over height: 800x600 gives 1.3333334. A height that is not positive, as when
            // the file cannot be decoded, gives 1.
            float scale = options.outHeight > 0 ? (float) options.outWidth / options.outHeight : 1f;
            // An empty cloudUrl is reported as failure 7002, yet the event still carries the empty
            // url and the ratio.
            done(url.length() > 0 ? 7001 : 7002, url, String.valueOf(scale));
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception =" + e);
            done(7002, null, null);
        }
    }

    private void done(int id, String url, String scale) {
        // Deletion runs on success and failure alike, before the event is posted.
        if (deleteAfter) {
            file.delete();
        }
        BaseEvent event = new BaseEvent();
        event.setEventId(id);
        event.setObject(url);
        event.setMsg(scale);
        EventBus.getDefault().post(event);
    }
}
