/*
 * Holds one chat comment read from JSON, ordered by its pltime text through compareTo. For voice
 * comments saveAudioFileToLocal writes the audio data into a per-user folder under the comments
 * cache. It then points content at that file and records the outcome in voice_status. Numeric
 * fields are kept as text and parsed with fallbacks by their getters.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.FileUtils;
import com.belroria.irestarea.utils.J_FileUtils;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.NumberUtil;
import com.belroria.irestarea.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class LiveChatEntity implements Comparable<LiveChatEntity> {
    private static String TAG = LiveChatEntity.class.getSimpleName();
    private String id;
    private String userid;
    private String username;
    private String headurl;
    private String pltime;
    private String content;
    private String pdid;
    private String ctype;
    private String curl;
    private String clen;
    private String sum;
    // 0 未作处理  1获取文件  2文件失效  3文件可以播放
    private int voice_status =0;

    public LiveChatEntity(String id, String userid, String username, String headurl, String pltime, String content, String pdid, String ctype, String curl, String clen, String sum) {
        this.id = id;
        this.userid = userid;
        this.username = username;
        this.headurl = headurl;
        this.pltime = pltime;
        this.content = content;
        this.pdid = pdid;
        this.ctype = ctype;
        this.curl = curl;
        this.clen = clen;
        this.sum = sum;
    }
    public LiveChatEntity(JSONObject jsonObject) {
        this.id = jsonObject.optString("id");
        this.userid = jsonObject.optString("userid");
        this.username = jsonObject.optString("username");
        this.headurl = jsonObject.optString("headurl");
        if(headurl.contains("\\")){
            this.headurl =  headurl.replaceAll("\\\\", "");
        }
        this.pltime = jsonObject.optString("pltime");
        this.content = jsonObject.optString("content");
        this.pdid = jsonObject.optString("pdid");
        this.ctype = jsonObject.optString("ctype");
        this.curl = jsonObject.optString("curl");
        this.clen = jsonObject.optString("clen");
        this.sum = jsonObject.optString("sum");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getPltime() {
        return pltime;
    }

    public void setPltime(String pltime) {
        this.pltime = pltime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPdid() {
        return pdid;
    }

    public void setPdid(String pdid) {
        this.pdid = pdid;
    }

    public int getCtype() {

        // Falls back to 3 when ctype is missing or not a number, per the fallback passed to
        // NumberUtil.parseInt.
        return NumberUtil.parseInt(ctype, 3);
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getCurl() {
        return curl;
    }

    public void setCurl(String curl) {
        this.curl = curl;
    }

    public int getClen() {
        // An empty or unparseable clen yields 0.
        return !StringUtils.isEmpty(clen) ? NumberUtil.parseInt(clen, 0) : 0;
    }

    public void setClen(String clen) {
        this.clen = clen;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public boolean isPlaying = false;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public int getVoice_status() {
        return voice_status;
    }

    public void setVoice_status(int voice_status) {
        this.voice_status = voice_status;
    }

    @Override
    public int compareTo(LiveChatEntity o) {
        // Orders ascending by the dates DateUtil.getDate parses from pltime, so sorting puts the
        // oldest comment first.
        return DateUtil.getDate(this.pltime).compareTo(DateUtil.getDate(o.getPltime()));
    }
    /**
     * Synchronized on this entity only, so saves for different entities may run at the same time.
     * The file is COMMENTS_CACHE/userid/id, and three checks must pass: the user folder lies
     * inside the cache, the file lies inside the user folder, and the file is not the folder
     * itself, as with an empty id. Any failure, including an IOException from isWithin, is logged,
     * sets voice_status to 2, returns null and leaves content unchanged.
     */
    public synchronized String saveAudioFileToLocal(String data) {
        String localPath = null;
        try {
            String filePath = J_FileUtils.COMMENTS_CACHE + "/" + this.userid;
            String fileName = this.id;

            File dirFile = new File(filePath);

            String path = filePath + "/" + fileName;

            File localFile = new File(path);

            if (!isWithin(new File(J_FileUtils.COMMENTS_CACHE), dirFile)
                    || !isWithin(dirFile, localFile)
                    || localFile.getCanonicalPath().equals(dirFile.getCanonicalPath())) {
                throw new IOException("Invalid audio file path: " + path);
            }

            if (!FileUtils.isExist(dirFile)) {
                FileUtils.makeDir(dirFile);
            }

            // An older file for the same id is replaced.
            if (FileUtils.isExist(localFile)) {
                localFile.delete();
            }
            localFile.createNewFile();
            byte[] audio = J_FileUtils.toByteArray(data);
            FileOutputStream fos = new FileOutputStream(localFile);
            try {
                fos.write(audio);
            } finally {
                fos.close();
            }
            // On success content switches from the comment text to the local file path, so
            // getContent returns the path from then on.
            content = localPath = localFile.getAbsolutePath();
            voice_status =3 ;
        } catch (Exception e) {
            LogUtils.e(TAG, "Save audio file to local Exception!", e);
            voice_status =2;
        }
        return localPath;
    }

    /**
     * Same canonical-path containment test as in IMessageEntity, except that resolution errors
     * propagate to the caller, where they count as a failed save.
     */
    private static boolean isWithin(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.equals(basePath) || path.startsWith(prefix);
    }
}
