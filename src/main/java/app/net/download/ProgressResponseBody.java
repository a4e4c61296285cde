package app.net.download;

import OooO.o00000O;
import OooO.o0O0O00;

import OooOO0.OooOOO0_2;
import OooOO0.o000oOoO;
import OooOO0.oo0o0Oo;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程回调下载进度的ResponseBody
 */
public class ProgressResponseBody extends o00000O {

    /**
     * Type and length are delegated to this body unchanged; only its source is wrapped.
     */
    public final o00000O responseBody;
    public final DownloadCallback listener;
    public OooOOO0_2 bufferedSource;
    /**
     * Progress runnables are posted to the main looper.
     */
    public Handler handler = new Handler(Looper.getMainLooper());


    public ProgressResponseBody(o00000O responseBody, DownloadCallback listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    /**
     * Static accessors used by ProgressSource and ProgressRunnable.
     */
    public static o00000O getResponseBody(ProgressResponseBody body) {
        return body.responseBody;
    }

    public static DownloadCallback getListener(ProgressResponseBody body) {
        return body.listener;
    }

    public static Handler getHandler(ProgressResponseBody body) {
        return body.handler;
    }

    @Override
    public o0O0O00 contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        // Passed through unchanged as totalLength in onProgress.
        return responseBody.contentLength();
    }

    @Override
    public OooOOO0_2 source() {
        // Wrapped once and cached, so repeated source() calls share one stream and one byte
        // counter.
        if (bufferedSource == null) {
            bufferedSource = o000oOoO.OooO0OO(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    public final oo0o0Oo wrapSource(oo0o0Oo source) {
        return new ProgressSource(this, source);
    }
}
