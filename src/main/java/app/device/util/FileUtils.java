package app.device.util;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    public static final class ApkUtils {
        private ApkUtils() {
        }

        // true when the path names an existing file
        public static boolean exists(String path) {
            return path != null && new File(path).isFile();
        }

        // true when the path names an existing file that holds something
        public static boolean isFileValid(String path) {
            return exists(path) && new File(path).length() > 0;
        }
    }
}
