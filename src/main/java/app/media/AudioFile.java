/*
 * Holds one audio entry built by MediaQuery.queryAudio: its path, its size in bytes as the
 * provider reported it, and a checked flag for selection that starts false.
 */
package app.media;

/**
 * 音频文件信息
 */
public class AudioFile {
    public String path;
    public long size;
    public boolean checked;

    public AudioFile(String name, String path, long size) {
        this.path = path;
        this.size = size;
        checked = false;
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
