/*
 * Holds one image or video found by MediaQuery, with its path, size and type code and a selection
 * flag. MediaQuery.deleteMedia dispatches on the type, so an item from the no-argument
 * constructor, whose type is 0, is never deleted there.
 */
package app.media;

public class MediaItem {
    public String path = null;       // 文件或视频路径
    public long size = 0L;             // 文件或视频大小（字节）
    public int mediaType; // 1:图片,2:视频
    public boolean checked;

    public MediaItem(String path, String name, long size, int type) {
        this.path = path;
        this.size = size;
        this.mediaType = type;
        this.checked = false;
    }
    public int getType() {
        return mediaType;
    }

    public MediaItem() {

    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
