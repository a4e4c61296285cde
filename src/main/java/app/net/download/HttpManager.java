/*
 * Builds and starts one file download per execute call. Settings collected in requestModel by the
 * chained setters feed a fresh OkHttpClient from newClientBuilder, which gets a network
 * interceptor that wraps the body for progress. The resulting asynchronous call is answered by
 * FileDownloadCallback. Calls are kept in the static requestMap under their tag so cancelRequest
 * can stop them, and FileDownloadCallback removes them once they end. Events reach the caller
 * through mainHandler.
 */
package app.net.download;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * OkHttp封装
 */
public class HttpManager {
    public static final String TAG = "HttpManager";

    public static HttpManager instance;
    /**
     * Maps each request's tag to its Call; a later execute with the same tag replaces the earlier
     * entry, so cancelRequest then reaches only the latest call for that tag.
     */
    public static HashMap<Object, Call> requestMap = new HashMap<>();
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread in posting
     * order.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestModel requestModel = new RequestModel();

    public static String getTag() {
        return TAG;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    @NonNull
    public static OkHttpClient.Builder newClientBuilder() {
        // Trust comes from the platform's default trust store (init with a null KeyStore), and the
        // first trust manager returned is used both for the SSLContext and for OkHttp's
        // certificate checks.
        X509TrustManager x509TrustManager = null;
        SSLContext sslContext = null;
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            x509TrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        // 创建SSLSocketFactory
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();


        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write each time out after 30 seconds (30 * 1000 ms); the builder is
        // returned unbuilt so execute can still add its interceptor.
        builder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .sslSocketFactory(sslSocketFactory, x509TrustManager)
                .hostnameVerifier(hostnameVerifier);
        return builder;
    }

    public static HttpManager createInstance() {
        instance = new HttpManager();
        return instance;
    }

    public HttpManager setUrl(String url) {
        requestModel.setUrl(url);
        return instance;
    }

    public HttpManager setTag(Object tag) {
        requestModel.setTag(tag);
        return instance;
    }

    public HttpManager setFilePath(String filePath) {
        requestModel.setFilePath(filePath);
        return instance;
    }

    /**
     * Used by download in place of a null callback.
     */
    public DownloadCallback listener = new DownloadCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(String msg) {
        }

        @Override
        public void onFinish(String msg) {

        }

        @Override
        public void onProgress(long currentLength, long totalLength, boolean done) {
        }
    };

    public void download(DownloadCallback callback) {
        if (callback == null) {
            callback = listener;
        }
        requestModel.setCallback(callback);
        execute();
    }

    public final void execute() {
        if (requestModel == null) {
            throw new NullPointerException("OkhttpRequestModel初始化失败");
        }
        //下载地址
        String downloadUrl = requestModel.getUrl();
        //请求标志，取消任务时使用，默认为url
        Object tag = requestModel.getTag();
        // Example: with no tag set, cancelRequest called with the same URL string finds this call.
        if (tag == null) tag = downloadUrl;
        //返回数据接口
        DownloadCallback callback = requestModel.getCallback();
        //文件存储路径
        String filePath = requestModel.getFilePath();
        //请求头
        Map<String, String> headers = requestModel.getHeaders();
        OkHttpClient.Builder builder = newClientBuilder();
        //创建请求
        Request.Builder requestBuilder = new Request.Builder();
        //添加请求地址
        requestBuilder.url(downloadUrl);
        //添加请求头
        if (headers != null && headers.size() > 0) {
            Set<String> keySet = headers.keySet();
            for (String key : keySet) {
                requestBuilder.addHeader(key, headers.get(key));
            }
        }
        // As a network interceptor it wraps the body coming off the network in
        // ProgressResponseBody, so bytes pulled from the network pass through ProgressSource and
        // post progress updates.
        builder.addNetworkInterceptor(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                Response.Builder builder = originalResponse.newBuilder();
                builder.body(new ProgressResponseBody(originalResponse.body(), callback));
                return builder.build();
            }
        });

        // onStart is posted before the call is enqueued, so on the main thread it runs ahead of
        // any progress or result event posted later.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        OkHttpClient mOkHttpClient = builder.build();
        requestBuilder.get();
        Request request = requestBuilder.build();
        final Call mCall = mOkHttpClient.newCall(request);
        // The Call is registered before enqueue, so a cancelRequest right after execute already
        // finds it.
        requestMap.put(tag, mCall);
        mCall.enqueue(new FileDownloadCallback(this, callback, filePath));
    }


    /**
     * Cancels and unregisters the Call stored under tag; an unknown tag does nothing.
     */
    public static void cancelRequest(Object tag) {
        try {
            if (requestMap != null && requestMap.size() > 0
                    && requestMap.containsKey(tag)) {
                Call call = requestMap.get(tag);
                if (call != null) {
                    // cancel is called only when call.isCanceled() is false; the entry is removed
                    // either way.
                    if (!call.isCanceled())
                        call.cancel();
                    requestMap.remove(tag);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void prepareFile(String filePath) {
        createFile(filePath);
    }

    /**
     * Creates missing parent folders, then an empty file if none exists; filePath must be
     * non-null, and a failed createNewFile is only printed.
     */
    public static void createFile(String filePath) {

        // Keeps everything up to and including the last '/', e.g. "/data/files/a.apk" gives
        // "/data/files/".
        String dirPath = filePath.substring(0, filePath.lastIndexOf("/") + 1);
        File dir = new File(dirPath);
        File file = new File(filePath);
        // 确保要下载的文件的目录存在
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!file.exists()) { // 文件不存在则创建该文件
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
