/*
 * Abstract receiver for a download's lifecycle events: start, progress, success, failure, and
 * finish with a path.
 */
package app.net.download;

public abstract class DownloadCallback {
    public abstract void onSuccess();

    public abstract void onFailure(String msg);

    public abstract void onProgress(long progress, long total, boolean done);

    public abstract void onStart();

    public abstract void onFinish(String path);
}
