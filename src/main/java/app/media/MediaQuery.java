/*
 * Reads images, videos, audio and document-like files from the platform media provider, and
 * deletes them. The single instance keeps the ContentResolver from the first context passed to
 * getInstance, and every query and delete goes through it, so getInstance must run first. Queries
 * skip rows whose file is gone, close the cursor in finally and return whatever they gathered if
 * an exception stops them. Deletes try the provider first and fall back to deleting the file
 * directly.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaQuery {
    public static MediaQuery instance;
    public static Object lock = new Object();
    /**
     * 用于内容解析器与内容提供者的交互
     */
    public static ContentResolver resolver;

    public static MediaQuery getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MediaQuery();
                    resolver = context.getContentResolver();
                }
            }
        }
        return instance;
    }

    /**
     * Queries all columns of external images sorted by bucket name and builds items of type 1,
     * dropping rows whose DATA path no longer exists on disk. A null cursor or a missing column
     * throws inside the try, leaving the list empty or partial.
     */
    public List<MediaItem> queryImages() {
        List<MediaItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // 查询全部的图片信息
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (!new File(path).exists()) {
                    continue;
                }
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                MediaItem item = new MediaItem(path, name, size, 1);
                Log.e("123:", item.toString());
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Deletes the provider row whose DATA column equals the item path. When no row matched, an
     * existing file is deleted directly and that result is returned. True is returned when a row
     * was removed, or when neither a row nor a file exists. Any exception yields false.
     */
    public boolean deleteFile(FileItem fileItem) {
        Uri uri = MediaStore.Files.getContentUri("external");
        try {
            int delete = resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{fileItem.getPath()});
            if (delete == 0) {
                File file = new File(fileItem.getPath());
                if (file.exists()) {
                    return file.delete();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Same scheme as deleteFile but against the audio table, so only a row there counts as removed
     * before the fallback to the file.
     */
    public boolean deleteAudio(AudioFile audioFile) {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        try {
            int delete = resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{audioFile.getPath()});
            if (delete == 0) {
                File file = new File(audioFile.getPath());
                if (file.exists()) {
                    return file.delete();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Image-table version of the same delete scheme; deleteMedia calls it for type 1.
     */
    public boolean deleteImage(MediaItem mediaItem) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try {
            int delete = resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{mediaItem.getPath()});
            if (delete == 0) {
                File file = new File(mediaItem.getPath());
                if (file.exists()) {
                    return file.delete();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Video-table version of the same delete scheme; deleteMedia calls it for type 2.
     */
    public boolean deleteVideo(MediaItem mediaItem) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        try {
            int delete = resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{mediaItem.getPath()});
            if (delete == 0) {
                File file = new File(mediaItem.getPath());
                if (file.exists()) {
                    return file.delete();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Scans the whole external files table with no selection and filters in Java, keeping a row
     * when FileUtils.getFileType of its path equals fileType and the file still exists. So 0 gives
     * Office documents, 1 APKs, 2 archives and -1 everything else. Column indexes are looked up
     * once before the loop, and the title column supplies the name.
     */
    public List<FileItem> queryFiles(int fileType) {
        List<FileItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Files.getContentUri("external");
            cursor = resolver.query(uri, null, null, null, null);
            int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            int titleIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                int type = FileUtils.getFileType(path); // 根据路径判断文件类型
                // 只添加同种类型的文件
                if (type == fileType && FileUtils.fileExists(path)) {
                    long size = cursor.getLong(sizeIndex);
                    String name = cursor.getString(titleIndex); // 获取文件标题作为名称
                    FileItem fileItem = new FileItem(path, name, size);
                    list.add(fileItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Any type other than 1 or 2 returns false without touching the provider or the file.
     */
    public boolean deleteMedia(MediaItem mediaItem) {
        if (mediaItem.getType() == 1) {
            return deleteImage(mediaItem);
        } else if (mediaItem.getType() == 2) {
            return deleteVideo(mediaItem);
        }
        return false;
    }

    /**
     * Reads the audio table sorted by title key and wraps each row whose file exists as an
     * AudioFile; errors end the scan early, as in queryImages.
     */
    public List<AudioFile> queryAudio() {
        List<AudioFile> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, MediaStore.Audio.Media.TITLE_KEY);
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));                // 音频地址
                if (!new File(path).exists()) {
                    continue;
                }
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));   // 获取名称
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                list.add(new AudioFile(name, path, size));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads the video table sorted by title and builds items of type 2, skipping rows whose file
     * is missing.
     */
    public List<MediaItem> queryVideo() {
        List<MediaItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, MediaStore.Video.Media.TITLE);
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (!new File(path).exists()) {
                    continue;
                }
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                MediaItem item = new MediaItem(path, name, size, 2);
                Log.e("123:", item.toString());
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
