/*
 * Holds one download's settings between HttpManager's chained setters and execute, which reads
 * them all at once. Every field is public and may be null, and execute substitutes the URL for a
 * null tag.
 */
package app.net.download;

import java.util.Map;

public class RequestModel {
    public String url;
    public Map<String, String> headers;
    public Object tag;
    public String filePath;
    /**
     * Set by download, which replaces a null callback with a no-op listener.
     */
    public DownloadCallback callback;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }


}
