/*
 * Delivers one progress event on the main thread, built from the source's running total, the
 * wrapped body's content length, and whether this read hit end of stream (-1).
 */
package app.net.download;

public class ProgressRunnable implements Runnable {

    public final ProgressSource owner;
    public final long bytesRead;

    public ProgressRunnable(ProgressSource owner, long bytesRead) {
        this.owner = owner;
        this.bytesRead = bytesRead;
    }

    @Override
    public void run() {
        ProgressResponseBody.getListener(owner.progressBody).onProgress(owner.totalBytesRead, ProgressResponseBody.getResponseBody(owner.progressBody).contentLength(), bytesRead == -1);
    }


}
