/*
 * Wraps a response body so that reading it reports progress: source() hands out a buffered
 * ProgressSource over the original source, which posts updates to listener through handler on the
 * main thread. Content type and length come straight from the wrapped body.
 */
package app.net.download;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程回调下载进度的ResponseBody
 */
public class ProgressResponseBody extends ResponseBody {

    public final ResponseBody responseBody;
    public final DownloadCallback listener;
    /**
     * Created on the first source() call and reused, so every caller reads the same stream and the
     * byte count is not reset.
     */
    public BufferedSource bufferedSource;
    public Handler handler = new Handler(Looper.getMainLooper());


    public ProgressResponseBody(ResponseBody responseBody, DownloadCallback listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    /**
     * Static accessors used by ProgressSource and ProgressRunnable.
     */
    public static ResponseBody getResponseBody(ProgressResponseBody body) {
        return body.responseBody;
    }

    public static DownloadCallback getListener(ProgressResponseBody body) {
        return body.listener;
    }

    public static Handler getHandler(ProgressResponseBody body) {
        return body.handler;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    public final Source wrapSource(Source source) {
        return new ProgressSource(this, source);
    }
}
