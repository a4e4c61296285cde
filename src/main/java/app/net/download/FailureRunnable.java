package app.net.download;

import okhttp3.Call;

import java.io.IOException;

public class FailureRunnable implements Runnable {

    public final FileDownloadCallback owner;

    public final Call call;

    public final IOException exception;

    public FailureRunnable(FileDownloadCallback owner, Call call, IOException exception) {
        this.owner = owner;

        this.call = call;
        this.exception = exception;
    }

    @Override

    public void run() {
        // When call.isCanceled() is true this failure is reported as onSuccess; onFinish is never
        // called on this path.
        if (call.isCanceled()) {
            owner.callback.onSuccess();

        } else {
            //请求失败
            owner.callback.onFailure(exception.toString());
        }
    }
}
