package com.quasavex.utils;

import java.io.File;

public class FileUtils {

    public static boolean isFileExist(String path) {
        // isFile, so this is false for a folder as well as for a missing path.
        return new File(path).isFile();
    }

    /**
     * True for an existing folder that holds at least one entry.
     */
    public static boolean isStorageExistAndNotEmpty(String path) {
        // list() returns null for a missing path or a plain file, which the null check turns into
        // false.
        String[] names = new File(path).list();
        return names != null && names.length > 0;
    }

    /**
     * The text after the last dot of the file name, without the dot; "" when the name has none
     * or there is no path.
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int i = name.lastIndexOf('.');
        // Only the file name is searched, so a dot in a folder name is ignored. "/a/b.tar.gz"
        // gives "gz".
        return i == -1 ? "" : name.substring(i + 1);
    }

    /**
     * Path must not be null. "/a/b.tar.gz" gives "b.tar".
     */
    public static String getFileNameWithoutExtension(String path) {
        String name = new File(path).getName();
        int i = name.lastIndexOf('.');
        return i == -1 ? name : name.substring(0, i);
    }

    public static long getFileSize(File file) {
        return file.length();
    }
}
