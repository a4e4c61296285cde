package app.net.download;

public abstract class DownloadCallback {
    public abstract void onSuccess();

    public abstract void onFailure(String err_msg);

    public abstract void onProgress(long progress, long total, boolean isInSize);

    public abstract void onStart();

    public abstract void onFinish(String path);
}
