/*
 * Keeps one download task per URL key. startDownload starts a FileDownloader on its own thread and
 * records it with its listeners, and a repeat request for the same key only adds a listener.
 * Messages coming back through the handler built in the constructor reach processMessage, which
 * passes them to the task's listeners and removes the task on completion, cancel or failure. The
 * tasks map is the state both paths share. The temp and final cache directories are checked at
 * startup, after file-I/O failures and on a clear-cache message.
 */
package com.dorvimex.zz.cache;

import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;
import com.dorvimex.zz.base.AppConstants;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.util.Logger;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCacheManager {
    private static final String TAG = VideoCacheManager.class.getSimpleName();

    public static final String TEMP_CACHE_DIR = AppConstants.PathConfig.SD_ROOT_DIR + "/cache/video/temp/";

    public static final String VIDEO_CACHE_DIR = AppConstants.PathConfig.SD_ROOT_DIR + "/cache/video/";

    /**
     * Created lazily by double-checked locking; volatile keeps other threads from seeing a
     * half-built instance.
     */
    private static volatile VideoCacheManager instance = null;

    /**
     * Only checkCacheDirs sets this, and only to true; nothing here sets it back to false.
     */
    private boolean cacheDisabled = false;

    /**
     * Keyed by makeFileKey(url); an entry lives from startDownload until processMessage handles
     * what 2, 3 or 4 for that key.
     */
    private Map<String, TaskItem> tasks = new HashMap<String, TaskItem>();

    private Handler handler;

    private VideoCacheManager() {
        // A Handler built without a Looper binds to the looper of the thread that first calls
        // getInstance, so processMessage runs there; that thread must have a Looper.
        handler = new DownloadMessageHandler(this);
        MessageDispatcher.getInstance().registerHandler(handler);
        checkCacheDirs();
    }

    public static VideoCacheManager getInstance() {
        if (instance == null) {
            synchronized (VideoCacheManager.class) {
                if (instance == null) {
                    instance = new VideoCacheManager();
                }
            }
        }
        return instance;
    }

    public boolean isCacheDisabled() {
        return cacheDisabled;
    }

    private void checkCacheDirs() {
        // mkdirs also returns false when the directory already exists, so a false result is
        // rechecked with exists() before the cache is disabled.
        boolean create1 = new File(TEMP_CACHE_DIR).mkdirs();
        boolean create2 = new File(VIDEO_CACHE_DIR).mkdirs();
        Logger.error(TAG, "create1: " + create1 + " create2: " + create2);
        if (!create1 || !create2) {
            // Only the temp directory decides: if it exists, the cache stays enabled even when the
            // video directory could not be made.
            if (!new File(TEMP_CACHE_DIR).exists()) {
                cacheDisabled = true;
                Logger.error(TAG, " cache disabled ");
            }
        }
    }

    void processMessage(Message message) {

        // what codes, going by the log texts: 1 progress, 2 completed, 3 cancelled, 4 failed,
        // 10002 clear cache; for 1 to 4, obj is the task id that startDownload returned.
        switch (message.what) {
            case 1:
                String taskIdProgress = (String) message.obj;
                TaskItem ti = tasks.get(taskIdProgress);
                if (ti != null) {
                    notifyListeners(message, ti);
                } else {
                    Logger.error(TAG, "任务下载进行中, taskId: " + taskIdProgress + "未找到TaskItem");
                }

                break;
            case 2:
                String taskIdComplete = (String) message.obj;
                Logger.info(TAG, "任务下载完成, taskId: " + taskIdComplete);
                TaskItem taskItem = tasks.get(taskIdComplete);
                if (taskItem != null) {
                    notifyListeners(message, taskItem);
                    // Once the entry is removed, isTaskRunning turns false and a new startDownload
                    // for the same URL starts a fresh download thread.
                    tasks.remove(taskIdComplete);
                } else {
                    Logger.error(TAG, "任务下载完成, taskId: " + taskIdComplete + "未找到TaskItem");
                }
                break;
            case 3:
                String taskId = (String) message.obj;
                Logger.info(TAG, "cancel 成功, taskId: " + taskId);
                TaskItem cancelTaskItem = tasks.get(taskId);
                if (cancelTaskItem != null) {
                    notifyListeners(message, cancelTaskItem);
                    tasks.remove(taskId);
                } else {
                    Logger.error(TAG, "cancel 成功, taskId:" + taskId + "未找到TaskItem");
                }
                break;
            case 4:
                String taskIdFailed = (String) message.obj;
                Logger.info(TAG, "任务下载失败, taskId: " + taskIdFailed);
                TaskItem stopItem = tasks.get(taskIdFailed);
                if (stopItem != null) {
                    notifyListeners(message, stopItem);
                    tasks.remove(taskIdFailed);
                } else {
                    Logger.error(TAG, "任务下载失败, taskId: " + taskIdFailed + "未找到TaskItem");
                }

                // 文件读写错误时重新检查缓存目录
                if (message.arg1 == 0) {
                    // arg1 also reaches listeners as their error argument; here the value 0 marks
                    // the file-I/O case, and the recheck may set cacheDisabled.
                    MobclickAgent.onEvent(MainApp.getInstance().getApplicationContext(), "VideoDownTask_ERROR_FILE_IO");
                    checkCacheDirs();
                }

                break;
            case 10002:
                Logger.error(TAG, "收到清除缓存事件!");
                checkCacheDirs();
                break;
            default:
                Logger.error(TAG, "有未处理消息 , what =" + message.what);
                break;
        }
    }

    /**
     * Skips listeners whose soft reference was cleared but leaves them in the list; data and extra
     * are read from the task's downloader at call time, not from the message.
     */
    public void notifyListeners(Message message, TaskItem ti) {
        SoftReference<DownloadListener> listenerRf;
        for (int i = 0, size = ti.listeners.size(); i < size; i++) {
            listenerRf = ti.listeners.get(i);
            DownloadListener listener = listenerRf.get();
            if (listener != null)
                listener.onEvent(message.what, message.arg1, ti.downloader.getEventData(), ti.downloader.getEventExtra());
        }
    }

    /**
     * Returns the temp path only when the temp file exists and the final file does not; if both
     * exist, the temp copy is deleted and null returned. Example: for key yd42, tempDir/yd42
     * present and cacheDir/yd42 absent gives tempDir + "yd42".
     */
    public String findCachedFile(String url, String tempDir, String cacheDir) {
        String fileName = makeFileKey(url);
        String tempFileName = tempDir + fileName;
        String cachedFileName = null;
        File cachedFile = new File(tempFileName);
        if (cachedFile.exists()) {

            String f = cacheDir + fileName;
            File fd = new File(f);
            if (fd.exists()) {
                cachedFile.delete();
            } else {
                cachedFileName = tempFileName;
            }
        }
        return cachedFileName;
    }

    public boolean isTaskRunning(String taskId) {
        return tasks.get(taskId) != null;
    }

    /**
     * The returned key is the task id, the thread-name suffix and the file name in both
     * directories. Listeners are held softly, so callers must keep their own reference to keep
     * getting events.
     */
    public String startDownload(String url, DownloadListener listener, String tempCache, String videoCache) {
        String fileName = makeFileKey(url);
        String ft = tempCache + fileName;
        String fd = videoCache + fileName;

        SoftReference<DownloadListener> srf = new SoftReference<DownloadListener>(listener);

        TaskItem taskItem = tasks.get(fileName);
        if (taskItem != null) {
            List<SoftReference<DownloadListener>> listeners = taskItem.listeners;
            listeners.add(srf);
            Logger.error(TAG, "发现任务 :  " + url);
        } else {
            TaskItem item = new TaskItem();
            item.listeners = new ArrayList<SoftReference<DownloadListener>>();
            item.listeners.add(srf);

            // fd is the final path and ft the temp path, the same pair that findCachedFile checks.
            FileDownloader downloader = new FileDownloader(fd, ft, url, fileName, handler);
            Thread dt = new DownloadThread(this, downloader);
            dt.setName("downloadVideo" + fileName);
            dt.start();
            item.downloader = downloader;

            tasks.put(fileName, item);
            Logger.info(TAG, "总任务数 :  " + tasks.size());
            notifyOtherTasks(item);
        }

        return fileName;
    }

    /**
     * Sends event 5 to the new task's own listeners once for each other task in the map. Example:
     * with two downloads already running, each new listener gets onEvent(5, 0, null, null) twice;
     * with none, nothing is sent.
     */
    private void notifyOtherTasks(TaskItem ti) {
        for (Map.Entry<String, TaskItem> entry : tasks.entrySet()) {
            if (entry.getValue() != ti) {
                for (int i = 0, size = ti.listeners.size(); i < size; i++) {
                    SoftReference<DownloadListener> listenerRf = ti.listeners.get(i);
                    DownloadListener listener = listenerRf.get();
                    // 存在其他任务时通知新任务的监听者
                    if (listener != null)
                        listener.onEvent(5, 0, null, null);
                }
            }
        }
    }

    /**
     * Only asks the downloader to stop; the entry stays until a terminal message for this id is
     * processed. Unknown ids are ignored.
     */
    public void cancelTask(String taskId) {
        TaskItem taskItem = tasks.get(taskId);
        if (taskItem != null)
            taskItem.downloader.cancel();
    }

    protected static class TaskItem {
        public List<SoftReference<DownloadListener>> listeners;
        public FileDownloader downloader;
    }

    public interface DownloadListener {
        public void onEvent(int what, int error, Object data, Object extra);
    }

    /**
     * The key depends only on String.hashCode, so URLs with equal hash codes share one key, task
     * and file, and a null url counts as an empty string. A negative hash keeps its sign, as in
     * yd-5.
     */
    public String makeFileKey(String url) {
        if (url == null) {
            url = "";
        }
        return "yd" + url.hashCode();
    }
}
