/*
 * Represents one instant message row stored in table t_im_message, built from a JSON payload.
 * fromJson parses the text and hands it to fromJsonForDB, which maps the "msg" and "user" objects
 * into fields by message type. For audio, the Base64 data is written to a file under the chat
 * cache and its path becomes the content. The static curReadID is shared by all messages: a
 * message from that sender is marked read as it is parsed.
 */
package com.belroria.irestarea.db.entity;

import android.text.TextUtils;

import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.db.entity.base.BaseEntity;
import com.belroria.irestarea.db.entity.base.Column;
import com.belroria.irestarea.db.entity.base.Table;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.FileUtils;
import com.belroria.irestarea.utils.J_Base64;
import com.belroria.irestarea.utils.J_FileUtils;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

@Table("t_im_message")
public class IMessageEntity extends BaseEntity {
    public static final String TAG = "IMessageEntity";

    /**
     * Values of messageType; GIF, text and any value not handled below take the plain data branch.
     */
    public static final int MESSAGE_TYPE_PHOTO = 0;
    public static final int MESSAGE_TYPE_AUDIO = 1;
    public static final int MESSAGE_TYPE_GIF = 2;
    public static final int MESSAGE_TYPE_TXT = 3;
    public static final int MESSAGE_TYPE_COLLECTION = 10;


    public static final int STATUS_INIT = 0;
    public static final int STATUS_READ = 1;

    @Column
    public int type;

    @Column
    public String fromId;

    @Column
    public String toId;

    @Column
    public String fromName;

    @Column
    public String toName;

    @Column
    public String fromHeadImg;

    @Column
    public String toHeadImg;

    @Column
    public String timestamp;

    @Column
    public String content;

    @Column
    public int audioTime;

    @Column
    public String messageId;

    @Column
    public int messageType;

    @Column
    public String imageUrl;
    @Column
    public String imageLocalPath;

    @Column
    public float imageScale;

    @Column
    public int status;

    @Column
    public boolean isPlaying = false;

    /**
     * Compared with each parsed message's fromId; while it is empty no message is marked read on
     * arrival.
     */
    public static String curReadID = "";

    public IMessageEntity() {
        this.status = STATUS_INIT;
        this.isPlaying = false;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public String getTimestamp() {
        return timestamp;
    }


    /**
     * Returns null for unparseable text, for any exception thrown while mapping (such as a
     * non-numeric "len" in a photo or collection message), and whenever fromJsonForDB rejects the
     * payload.
     */
    public static IMessageEntity fromJson(String jsonMsg) {
        IMessageEntity messsage;
        try {
            JSONObject jsonObject = new JSONObject(jsonMsg);
            messsage = fromJsonForDB(jsonObject);
        } catch (Exception e) {
            LogUtils.e(TAG, "Make JSONObject Exception!", e);
            return null;
        }
        return messsage;
    }


    private static IMessageEntity fromJsonForDB(JSONObject jsonObject) {
        if (jsonObject == null) return null;

        JSONObject msgObject = jsonObject.optJSONObject("msg");
        JSONObject userObject = jsonObject.optJSONObject("user");

        if (msgObject == null || userObject == null) {
            return null;
        }

        IMessageEntity messsage = new IMessageEntity();

        // A non-empty top-level "msgid" marks a message received by the current user: the sender
        // comes from "user" and the receiver is this user. Otherwise "user" is the receiver, time
        // comes from "msg", and fromId, fromName and fromHeadImg stay null.
        if (StringUtils.isValid(jsonObject.optString("msgid"))) {
            messsage.timestamp = jsonObject.optString("time");
            messsage.fromId = userObject.optString("id");
            messsage.fromName = userObject.optString("name");
            messsage.fromHeadImg = userObject.optString("hImg");
            messsage.toId = RestAreaApplication.getInstance().mUser.getUid();
        } else {
            messsage.timestamp = msgObject.optString("time");
            messsage.toId = userObject.optString("id");
        }

        // A missing "type" reads as 0, the photo type.
        messsage.messageType = msgObject.optInt("type");

        String mContent = msgObject.optString("data");
        messsage.messageId = msgObject.optString("msgid");

        if (MESSAGE_TYPE_AUDIO == messsage.messageType) {
            messsage.audioTime = msgObject.optInt("len");

            // Ids containing path segments such as ".." can move this directory out of CHAT_CACHE;
            // isWithin rejects that case and content then stays null.
            String dir = J_FileUtils.CHAT_CACHE + messsage.toId + "/" + messsage.fromId;

            if (isWithin(new File(J_FileUtils.CHAT_CACHE), new File(dir))) {
                messsage.content = saveAudioFileToLocal(mContent, dir, messsage.messageId);
            } else {
                LogUtils.e(TAG, "Audio directory outside chat cache: " + dir);
            }

        } else if (messsage.messageType == MESSAGE_TYPE_PHOTO) {
            // For photos the url replaces mContent, so the final emptiness check drops a photo
            // without a url even if it has data.
            mContent = msgObject.optString("url");

            if (!TextUtils.isEmpty(mContent)) {
                messsage.imageUrl = mContent;
            }

            String scale = msgObject.optString("len");
            if (!TextUtils.isEmpty(scale)) {
                messsage.imageScale = Float.parseFloat(scale);
            }
            messsage.content = msgObject.optString("data");

        } else if (MESSAGE_TYPE_COLLECTION == messsage.messageType) {
            messsage.content = msgObject.optString("data");

            String price = msgObject.optString("len");
            if (!TextUtils.isEmpty(price)) {
                messsage.imageScale = Float.parseFloat(price);
            }
        } else {
            messsage.content = mContent;
        }

        if (StringUtils.isValid(curReadID) && curReadID.equals(messsage.fromId)) {
            messsage.status = STATUS_READ;
        } else {
            messsage.status = STATUS_INIT;
        }

        long nowTime = DateUtil.getNowTime();
        messsage.createDate = nowTime;
        messsage.updateDate = nowTime;

        // mContent is the raw "data" except for photos, where it is the url. An audio message
        // whose save failed is still returned as long as its data was non-empty.
        if (StringUtils.isEmpty(mContent)) {
            return null;
        } else {
            return messsage;
        }

    }

    /**
     * Static and synchronized, so all saves through this class run one at a time. Returns the
     * absolute path of the written file, or null after logging any failure. A name that resolves
     * outside filePath, or to filePath itself as an empty name or "." would, counts as a failure.
     */
    public static synchronized String saveAudioFileToLocal(String data, String filePath, String fileName) {

        String localPath = null;
        try {
            File dirFile = new File(filePath);

            String path = filePath + "/" + fileName;

            File localFile = new File(path);

            if (!isWithin(dirFile, localFile)
                    || localFile.getCanonicalPath().equals(dirFile.getCanonicalPath())) {
                throw new IOException("Invalid audio file name: " + fileName);
            }

            if (!FileUtils.isExist(dirFile)) {
                FileUtils.makeDir(dirFile);
            }

            // An existing file of the same name is replaced, so saving a message again overwrites
            // its audio.
            if (FileUtils.isExist(localFile)) {
                localFile.delete();
            }

            localFile.createNewFile();

            byte[] audio = J_Base64.decode(data);
            FileOutputStream fos = new FileOutputStream(localFile);
            try {
                fos.write(audio);
            } finally {
                fos.close();
            }

            localPath = localFile.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.e(TAG, "Save audio file to local Exception!", e);
        }
        return localPath;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
     * keeps a sibling such as /cache/ab from passing as inside /cache/a, and the base itself
     * counts as inside. Any IOException while resolving yields false.
     */
    private static boolean isWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return path.equals(basePath) || path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public int itemWidth = 0;
    public int itemHeight = 0;


}
