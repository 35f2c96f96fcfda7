/*
 * Downloads chat voice files one at a time from a queue of LiveChatEntity items. addAudioDownLoad
 * appends an entry and calls downLoad, which starts a background thread for the head entry only
 * when no download is running. startDownload writes the response body to a .tmp file in the user's
 * folder under the comments cache, renames it to id.amr, and reports to the listener. It then
 * removes the head and calls downLoad again so the next entry starts. The queue and the isDowning
 * flag are shared between callers and the worker thread and are guarded by this object's monitor.
 */
package com.belroria.irestarea.utils;

import com.belroria.irestarea.db.entity.LiveChatEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音文件下载工具类[顺序下载]
 */
public class VoiceDownloadUtils {
    private AudioDownLoad audioDownLoadLister;
    private List<LiveChatEntity> liveChatEntities = new ArrayList<LiveChatEntity>();//存放要下载的语音
    /**
     * Set in downLoad when a thread starts and cleared in startDownload's finally block. While it
     * is true, new entries are only queued.
     */
    private boolean isDowning = false;//是否正在下载

    /**
     * The listener is called without a null check, so set it before the first entry is added.
     */
    public void setAudioDownLoadLister(AudioDownLoad audioDownLoadLister) {
        this.audioDownLoadLister = audioDownLoadLister;
    }

    //添加需求下载
    public synchronized void addAudioDownLoad(LiveChatEntity liveChatEntity) {
        //添加到队列
        liveChatEntities.add(liveChatEntity);
        //在队列中去拿数据开始下载
        downLoad();
    }

    //在队列中去拿数据开始下载
    public synchronized void downLoad() {
        //判断全局变量，是否正在下载，如果没有就从队列拿数据执行
        // Entries with voice status 3 are never started, so they are dropped from the head.
        while (!isDowning && liveChatEntities.size() > 0 && liveChatEntities.get(0).getVoice_status() == 3) {
            liveChatEntities.remove(0);
        }
        if (liveChatEntities.size() > 0) {
            final LiveChatEntity liveChatEntity = liveChatEntities.get(0);
            // isDowning keeps a second thread from starting while one is busy, so only the head
            // entry is ever being downloaded.
            if (liveChatEntity.getVoice_status() != 3 && !isDowning) {
                isDowning = true;
                //启动线程开始下载
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //开始下载
                        startDownload(liveChatEntity.getContent(), liveChatEntity.getUserid(), liveChatEntity.getId());
                    }
                }).start();
            }
        }
    }


    /**
     * 下载单条评论语音文件
     * 用户ID/评论语音ID.amr
     *
     * @param downloadUrl String 下载地址
     * @param userid      String 用户ID
     * @param id          String 评论语音ID
     */
    private void startDownload(String downloadUrl, String userid, String id) {
        HttpURLConnection conn = null;
        InputStream is = null;
        RandomAccessFile threadfile = null;
        try {
            // The user id becomes a folder name, so an id containing .. or separators could
            // resolve outside the cache. isInside rejects that before any directory is created.
            String fileDir = J_FileUtils.COMMENTS_CACHE + "/" + userid;
            File baseDir = new File(J_FileUtils.COMMENTS_CACHE);
            //创建下载文件夹
            File dir = new File(fileDir);
            if (!isInside(baseDir, dir)) {
                throw new IllegalArgumentException("Invalid user id: " + userid);
            }
            if (!FileUtils.isExist(dir)) {
                FileUtils.makeDir(dir);
            }
            // Example: user id u1 and id 42 give COMMENTS_CACHE/u1/42.amr.tmp while downloading
            // and COMMENTS_CACHE/u1/42.amr when done.
            String fileName = "/" + id + ".amr";
            //要下载得临时文件
            File fileSrc = new File(dir.toString() + fileName + ".tmp");
            //要下载到的最终文件
            File fileSave = new File(dir.toString() + fileName);
            if (!isInside(baseDir, fileSrc) || !isInside(baseDir, fileSave)) {
                throw new IllegalArgumentException("Invalid voice id: " + id);
            }

            URL url = new URL(downloadUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Only status 200 counts as success. Any other code, including other 2xx codes,
            // reports onFail without writing a file.
            if (conn.getResponseCode() == 200) {
                // 链接成功、请求数据
                is = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int offset = 0;
                // Mode rwd writes file content to storage synchronously on each write. The file is
                // opened only after a 200 response.
                threadfile = new RandomAccessFile(fileSrc, "rwd");
                // Copies in 1024-byte chunks until read returns -1 at end of stream. offset holds
                // the byte count of each chunk, not a position in the file.
                while ((offset = is.read(buffer, 0, 1024)) != -1) {
                    threadfile.write(buffer, 0, offset);
                }
                // These are closed before the rename. The finally block closes them again and
                // ignores any errors.
                threadfile.close();
                is.close();
                conn.disconnect();
                //下载完成改名成正式文件
                if (!fileSrc.renameTo(fileSave)) {
                    throw new IOException("Rename failed: " + fileSave.getAbsolutePath());
                }
                // The position passed is the queue size minus one at this moment, taken before the
                // head is removed. With one entry queued it is 0.
                audioDownLoadLister.onSuccess(liveChatEntities.size() - 1, id, fileSave.getAbsolutePath());
            } else {
                audioDownLoadLister.onFail(liveChatEntities.size() - 1, id);
                LogUtils.e("VoiceDownloadUtils", "连接失败");
            }
        } catch (Exception e) {
            // Any exception ends up here and reports onFail with the same position rule, including
            // a failed path check or rename.
            audioDownLoadLister.onFail(liveChatEntities.size() - 1, id);
            LogUtils.e("VoiceDownloadUtils", e.toString());
            e.printStackTrace();
        } finally {
            if (threadfile != null) {
                try {
                    threadfile.close();
                } catch (IOException ignored) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            // The head is removed whether the download succeeded or failed, so a failed entry is
            // not retried. downLoad then starts a new thread for the next entry.
            synchronized (this) {
                isDowning = false;
                if (liveChatEntities.size() > 0) {
                    liveChatEntities.remove(0);
                }
            }
            downLoad();
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. Adding the
     * separator to the prefix stops a sibling folder such as cache2 from matching cache.
     */
    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.equals(basePath) || path.startsWith(prefix);
    }

    /**
     * Both callbacks run on the download thread, not on the thread that added the entry.
     */
    public interface AudioDownLoad {
        void onFail(int postion, String id);

        void onSuccess(int postion, String id, String filepath);
    }

}
