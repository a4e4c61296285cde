package app.net.download;

import OooO.OooOO0_2;

import java.io.IOException;

public class FailureRunnable implements Runnable {

    public final FileDownloadCallback owner;

    public final OooOO0_2 call;

    public final IOException exception;

    public FailureRunnable(FileDownloadCallback owner, OooOO0_2 call, IOException exception) {
        this.owner = owner;

        this.call = call;
        this.exception = exception;
    }

    @Override

    public void run() {
        // When call.OooO0Oo() is true this failure is reported as onSuccess; onFinish is never
        // called on this path.
        if (call.OooO0Oo()) {
            owner.callback.onSuccess();

        } else {
            //请求失败
            owner.callback.onFailure(exception.toString());
        }
    }
}
