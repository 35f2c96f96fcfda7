/*
 * Uploads one file as a multipart form together with the user id, a numeric type and the file's
 * MD5 checksum. The request goes to the caller-supplied base address followed by gl_upload_files.
 * On success, the reply's cloudUrl string is posted on the default EventBus as event 1072. A
 * transport failure, an unreadable body or invalid JSON all post 1073 with no payload.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.MD5Util;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadFileNet extends BaseProtocol {

    private String TAG = UpLoadFileNet.class.getSimpleName();
    private int type;
    private String uid;
    private File file;
    /**
     * Base address only; getUrl appends the path with no separator, so the caller must supply any
     * trailing one.
     */
    private String url;

    public UpLoadFileNet(String url, int type, String uid, File file) {
        this.type = type;
        this.uid = uid;
        this.file = file;
        this.url = url;
    }

    @Override
    protected RequestBody getRequestBody() {
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), this.file);
        // A fixed boundary replaces the builder's generated one, so every upload delimits its
        // parts with this same string.
        String boundary = "xx---------------------xx";
        RequestBody requestBody = new MultipartBody.Builder(boundary)
                .setType(MultipartBody.FORM)
                .addFormDataPart("userid", uid)
                .addFormDataPart("type", type + "")
                .addFormDataPart("file",file.getName(), fileBody)
                .addFormDataPart("file.md5", MD5Util.getFileMD5String(file))
                .build();
        LogUtils.d(TAG,"userid: "+uid+ " type: "+type + " file1: "+file.getPath()+" file.md5"+MD5Util.getFileMD5String(file)+"url: "+url);

        return requestBody;
    }

    @Override
    String getUrl() {
       return url+"gl_upload_files";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        LogUtils.e(TAG,"onReqFailure response="+response+";e="+e);
        BaseEvent event = new BaseEvent();
        event.setEventId(1073);
        EventBus.getDefault().post(event);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            String body = response.body().string();
            LogUtils.e(TAG,"body="+body);
            JSONObject json = new JSONObject(body);
            // optString yields an empty string when cloudUrl is absent, so such a reply still
            // posts 1072, carrying "".
            String imgUrl = json.optString("cloudUrl");
            BaseEvent event = new BaseEvent();
            event.setObject(imgUrl);
            event.setEventId(1072);
            EventBus.getDefault().post(event);

        } catch (IOException e) {
            e.printStackTrace();
            // Read and parse errors reuse the failure path, so subscribers see the same 1073 event
            // as for a transport failure.
            onReqFailure(response, e);
        } catch (JSONException e) {
            e.printStackTrace();
            onReqFailure(response, e);
        }
    }

}
