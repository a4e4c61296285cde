/*
 * Gives MediaQuery its path helpers: an extension test that sorts files into the type codes
 * queryFiles filters on, an existence check, and a formatter that turns byte counts into display
 * text.
 */
package app.media;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {
    // 格式化文件大小
    public static String formatSize(long size) {
        // Sizes are scaled by powers of 1024 and printed with two decimals, so 1536 bytes becomes
        // 1.5 and prints as 1.50KB, and 500 bytes prints as 500.00B; zero returns early as 0B.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            fileSizeString = df.format((double) size / (1024 * 1024)) + "MB";
        } else {
            fileSizeString = df.format((double) size / (1024 * 1024 * 1024)) + "GB";
        }
        return fileSizeString;
    }

    // 根据文件路径判断文件类型
    public static int getFileType(String filePath) {
        // Lowercasing makes the match case-insensitive, so REPORT.DOCX counts as a document. Only
        // the ending counts, so a.tar.gz gets the archive code 2 through .gz. The path must not be
        // null.
        String suffixName = filePath.toLowerCase();
        if (suffixName.endsWith(".doc") || suffixName.endsWith(".docx") ||
                suffixName.endsWith(".xls") || suffixName.endsWith(".xlsx") ||
                suffixName.endsWith(".ppt") || suffixName.endsWith(".pptx")) {
            return 0; // 文档文件
        } else if (suffixName.endsWith(".apk")) {
            return 1; // 应用文件
        } else if (suffixName.endsWith(".zip") || suffixName.endsWith(".rar") ||
                suffixName.endsWith(".tar") || suffixName.endsWith(".gz")) {
            return 2; // 压缩包文件
        } else {
            return -1; // 其他文件
        }
    }

    // 检查文件是否存在
    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }
}
