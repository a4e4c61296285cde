/*
 * Downloads an update APK to a local file and can open the system package installer on a given
 * APK. A caller gets the shared instance, sets the listener, URL and optional path through chained
 * setters, then calls download(). download() hands HttpManager an anonymous DownloadCallback that
 * relays each event to the static UpdateCallback. The application context, instance, listener and
 * downloading flag are static, so all callers share them, and the flag lets a new download first
 * cancel requests still tagged with this class. installApk is independent of download and reports
 * through its own InstallCallback.
 */
package app.update;

import app.update.core.util.ActivityResultHelper;
import app.update.core.util.ActivityResultListener;
import app.update.core.util.FileUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.net.download.DownloadCallback;
import app.net.download.HttpManager;

import java.io.File;

public class UpdateManager {
    public static final String TAG = "UpdateManager";
    public static Context appContext;
    public static UpdateManager instance;
    public static UpdateCallback updateListener;
    public static boolean downloading;
    public String apkPath;
    public String downloadUrl;

    public static UpdateCallback getUpdateListener() {
        return updateListener;
    }

    /**
     * Any exception while building or launching the intent goes to callback.onError. onSuccess
     * fires whenever the installer activity returns, whatever resultCode it gives.
     */
    public static void installApk(final Activity activity, String apkPath, final InstallCallback callback) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            File file = new File(apkPath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority must match a FileProvider declared as the package name plus this
                // suffix, or getUriForFile throws and the error reaches onError.
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".updateFileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            new ActivityResultHelper(activity).startActivityForResult(intent, new ActivityResultListener() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    Log.i(getTag(), "onActivityResult:" + resultCode);
                    if (callback != null) callback.onSuccess();
                }
            });
        } catch (Exception e) {
            if (callback != null) callback.onError(e);
        }
    }

    public static void initDownloader() {
        // cancel the requests tagged with this class
        HttpManager.cancelRequest(UpdateManager.class);
    }

    /**
     * The instance is created lazily only once, but the stored application context is replaced on
     * every call.
     */
    public static UpdateManager getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) instance = new UpdateManager();
        return instance;
    }

    /**
     * This writes the static field, so the listener is shared by every caller. Like the other
     * setters, it returns the shared instance so calls can be chained.
     */
    public UpdateManager setUpdateListener(UpdateCallback updateListener) {
        this.updateListener = updateListener;
        return instance;
    }

    public UpdateManager setApkPath(String apkPath) {
        this.apkPath = apkPath;
        return instance;
    }

    public UpdateManager setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return instance;
    }

    public static String getApkPath(UpdateManager manager) {
        return manager.apkPath;
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setDownloading(boolean b) {
        return UpdateManager.downloading = b;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * If a download is flagged as running, its tagged requests are cancelled before the new one
     * starts. downloadUrl is not checked here.
     */
    public void download() {
        if (downloading) initDownloader();

        // An empty or null path falls back to update.apk in the download directory, and the
        // resulting path is kept for later calls.
        if (TextUtils.isEmpty(apkPath))
            apkPath = FileUtils.getDownloadDir(appContext) + "/update.apk";

        // Any existing file at the target path is removed before the new download writes to it.
        FileUtils.deleteFile(new File(apkPath));

        HttpManager.createInstance()
                .setFilePath(apkPath)
                .setUrl(downloadUrl)
                .setTag(UpdateManager.class)
                .download(new DownloadCallback() {
                    // Last whole percentage seen. It is kept per download, so a new download
                    // starts again from 0.
                    int lastProgress = 0;
                    @Override
                    public void onSuccess() {
                        setDownloading(false);
                        if (getUpdateListener() != null) getUpdateListener().onSuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        setDownloading(false);
                        if (getUpdateListener() != null) getUpdateListener().onError(new Exception(msg));
                    }

                    @Override
                    public void onProgress(long current, long total, boolean done) {
                        setDownloading(true);
                        // An unknown (-1) or zero length gives no percentage.
                        if (getUpdateListener() != null && total > 0) {
                            // Multiplying before dividing keeps integer precision. For example,
                            // current 512 and total 2048 give 51200 / 2048 = 25.
                            int progress = (int) ((current * 100) / total);
                            // If the last value was 25, a new 25 gives step 0 and is skipped,
                            // while 26 is reported. The arguments are passed as (total, current)
                            // to match (max, progress).
                            int step = progress - lastProgress;
                            // notify only when the percentage has advanced
                            if (step >= 1) getUpdateListener().onProgress(total, current);
                            lastProgress = progress;
                        }
                    }

                    @Override
                    public void onStart() {
                        setDownloading(true);
                        if (getUpdateListener() != null) getUpdateListener().onStart();
                    }

                    @Override
                    public void onFinish(String path) {
                        // The listener receives the manager's apkPath rather than the path
                        // HttpManager passes in.
                        setDownloading(false);
                        if (getUpdateListener() != null)
                            getUpdateListener().onFinish(UpdateManager.getApkPath(UpdateManager.this));
                    }
                });
    }


    public interface InstallCallback {
        void onSuccess();

        void onError(Exception e);
    }
    
    public interface UpdateCallback {
        public void onSuccess();

        public void onFinish(String apkPath);

        public void onProgress(long max, long progress);

        public void onStart();

        public void onError(Exception e);
    }
}
