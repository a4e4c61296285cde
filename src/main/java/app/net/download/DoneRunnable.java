/*
 * Tells the download's callback, on the main thread, that the file was fully written.
 */
package app.net.download;

public class DoneRunnable implements Runnable {

    public final FileDownloadCallback owner;

    public DoneRunnable(FileDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onFinish("");
    }
}
