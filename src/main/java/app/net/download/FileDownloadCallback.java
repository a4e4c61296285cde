/*
 * Receives OkHttp's outcome for one download on a background thread and turns it into
 * DownloadCallback events posted to the main handler. A transport failure is handed to
 * FailureRunnable. A response has its body streamed into filePath, which ends in DoneRunnable or,
 * for any exception including a non-2xx status, in ErrorRunnable. In every case the call is also
 * scheduled for removal from HttpManager.requestMap.
 */
package app.net.download;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Okhttp文件下载回调
 */
public class FileDownloadCallback implements Callback {
    public final DownloadCallback callback;

    public final String filePath;


    public FileDownloadCallback(HttpManager httpManager, final DownloadCallback downloadCallback,  String filePath) {
        this.callback=downloadCallback;
        this.filePath = filePath;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e(HttpManager.getTag(),"onFailure:"+e.toString());
        forget(call);
        HttpManager.getMainHandler().post(new FailureRunnable(this,call,e));
    }

    /** A call that has ended leaves HttpManager's map, on the main thread where the map is used. */
    private static void forget(final Call call) {
        HttpManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                HttpManager.requestMap.values().remove(call);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        InputStream is = null;
        // Bytes are copied through a 2048-byte buffer; the body is fed by the ProgressSource
        // installed by HttpManager's interceptor, so this loop also drives the progress reports.
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        //储存下载文件目录
        HttpManager.prepareFile(filePath);
        try {
            is = response.body().byteStream();
            // An error status (404, 500, ...) carries an error page, not the file.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            File file = new File(filePath);
            // Opening without append replaces whatever the file held, so a repeated download
            // overwrites it rather than extending it.
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            //通知完成
            HttpManager.getMainHandler().post(new DoneRunnable(this));
        } catch (Exception e) {
            HttpManager.getMainHandler().post(new ErrorRunnable(this,e));

        } finally {
            // finally runs after success and failure alike, so the map entry is dropped and both
            // streams are closed whatever happened.
            forget(call);
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
    }
}
