/*
 * Reports an exception raised while the response was being saved, on the main thread: a message of
 * exactly "Socket closed" is passed on as onSuccess, and anything else goes to onFailure with the
 * exception's text.
 */
package app.net.download;

import android.util.Log;

public class ErrorRunnable implements Runnable {

    public final FileDownloadCallback owner;


    public final Exception exception;

    public ErrorRunnable(FileDownloadCallback owner,  Exception exception) {
        this.owner = owner;

        this.exception = exception;
    }

    @Override

    public void run() {
        Log.e(HttpManager.getTag(),"onFailure:"+exception.getMessage());
        if("Socket closed".equals(exception.getMessage())){
            owner.callback.onSuccess();
        }else{
            owner.callback.onFailure(exception.toString());
        }
    }
}
