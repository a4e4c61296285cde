/*
 * Holds one document, package or archive file returned by MediaQuery.queryFiles, with its path,
 * title, size and a selection flag that starts false. MediaQuery.deleteFile uses only the path.
 * The constructor leaves icon null, so getIcon returns null unless a caller assigns the public
 * field.
 */
package app.media;

import android.graphics.drawable.Drawable;

/**
 * 文件信息
 */
public class FileItem {
    public Drawable icon;
    public String name;
    public String path;
    public long size;
    public boolean checked; // 选中状态

    public FileItem(String path, String name, long size) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.checked = false;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
