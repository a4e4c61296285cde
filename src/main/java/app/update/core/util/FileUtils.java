/*
 * Static file helpers. getDownloadDir only builds the path; it does not create the folder.
 */
package app.update.core.util;

import android.content.Context;

import java.io.File;

/**
 * UpdateManager's file helpers.
 */
public class FileUtils {

    /** Deletes the file if it is there. */
    public static boolean deleteFile(File file) {
        // Returns false both when the file is missing and when the delete fails.
        return file.exists() && file.delete();
    }

    /** Folder for downloaded update packages, inside the app's own files folder. */
    public static String getDownloadDir(Context context) {
        return new File(context.getFilesDir(), "download").getAbsolutePath();
    }
}
