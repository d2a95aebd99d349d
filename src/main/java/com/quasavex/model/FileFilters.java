/*
 * Decides whether a file counts as a video, using two separate checks. isVideoFile looks only at a
 * name's last extension and compares it against a fixed set. isIgnoreFile checks a real File
 * against a static list of MiniTypeFilter rules, each of which needs a matching extension and at
 * least the default minimum size of 1 byte. isIgnoreFile keeps only regular files that match some
 * rule; directories, missing files and unmatched files are all ignored.
 */
package com.quasavex.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileFilters {
    /**
     * Filled once by the static initializer below and only read after that; all callers share the
     * same list.
     */
    private static List<MiniTypeFilter> miniTypeFilters = null;

    static {
        initMiniTypeFilters();
    }

    /**
     * The null check makes any repeated call a no-op, so the list is never rebuilt or filled
     * twice.
     */
    private static void initMiniTypeFilters() {
        if (null == miniTypeFilters) {
            miniTypeFilters = new ArrayList<MiniTypeFilter>();
            // Each filter uses the one-argument constructor, so its minimum size stays 1 and a
            // zero-byte file never matches.
            miniTypeFilters.add(new MiniTypeFilter("3gp"));
            miniTypeFilters.add(new MiniTypeFilter("3gpp"));
            miniTypeFilters.add(new MiniTypeFilter("3gpp2"));
            miniTypeFilters.add(new MiniTypeFilter("m3u8"));
            miniTypeFilters.add(new MiniTypeFilter("divx"));
            miniTypeFilters.add(new MiniTypeFilter("ndivx"));
            miniTypeFilters.add(new MiniTypeFilter("ram"));
            miniTypeFilters.add(new MiniTypeFilter("ra"));
            miniTypeFilters.add(new MiniTypeFilter("v8"));
            miniTypeFilters.add(new MiniTypeFilter("m2v"));
            miniTypeFilters.add(new MiniTypeFilter("asx"));
            miniTypeFilters.add(new MiniTypeFilter("xvid"));
            miniTypeFilters.add(new MiniTypeFilter("avi"));
            miniTypeFilters.add(new MiniTypeFilter("asf"));
            miniTypeFilters.add(new MiniTypeFilter("flv"));
            miniTypeFilters.add(new MiniTypeFilter("f4v"));
            miniTypeFilters.add(new MiniTypeFilter("mp4"));
            miniTypeFilters.add(new MiniTypeFilter("m4v"));
            miniTypeFilters.add(new MiniTypeFilter("mpg"));

            miniTypeFilters.add(new MiniTypeFilter("mov"));
            miniTypeFilters.add(new MiniTypeFilter("mkv"));

            miniTypeFilters.add(new MiniTypeFilter("mpeg"));
            miniTypeFilters.add(new MiniTypeFilter("webm"));
            miniTypeFilters.add(new MiniTypeFilter("wmv"));
            miniTypeFilters.add(new MiniTypeFilter("vob"));
            miniTypeFilters.add(new MiniTypeFilter("rmvb"));

            miniTypeFilters.add(new MiniTypeFilter("swf"));
            miniTypeFilters.add(new MiniTypeFilter("rm"));
            miniTypeFilters.add(new MiniTypeFilter("ts"));
            miniTypeFilters.add(new MiniTypeFilter("1d+"));
            miniTypeFilters.add(new MiniTypeFilter("vr1"));
        }
    }

    /**
     * judge file is video file or not.
     */
    public static boolean isVideoFile(String videoName) {
        // lastIndexOf picks the last dot, so "a.b.mp4" yields ".mp4". A name without any dot
        // returns false, and a null name throws.
        int i = videoName.lastIndexOf('.');
        boolean isVideo = false;
        if (i != -1) {
            // The substring keeps the dot, which is why every comparison includes it.
            // equalsIgnoreCase lets ".MP4" match as well.
            String type = videoName.substring(i);
            if (type.equalsIgnoreCase(".mp4") || type.equalsIgnoreCase(".3gp")
                    || type.equalsIgnoreCase(".wmv") || type.equalsIgnoreCase(".ts") || type.equalsIgnoreCase(".rmvb")
                    || type.equalsIgnoreCase(".mov") || type.equalsIgnoreCase(".m4v")
                    || type.equalsIgnoreCase(".avi") || type.equalsIgnoreCase(".m3u8")
                    || type.equalsIgnoreCase(".3gpp") || type.equalsIgnoreCase(".3gpp2")
                    || type.equalsIgnoreCase(".mkv") || type.equalsIgnoreCase(".flv")
                    || type.equalsIgnoreCase(".divx") || type.equalsIgnoreCase(".f4v")
                    || type.equalsIgnoreCase(".rm") || type.equalsIgnoreCase(".asf")
                    || type.equalsIgnoreCase(".ram") || type.equalsIgnoreCase(".mpg")
                    || type.equalsIgnoreCase(".v8") || type.equalsIgnoreCase(".swf")
                    || type.equalsIgnoreCase(".m2v") || type.equalsIgnoreCase(".asx")
                    || type.equalsIgnoreCase(".ra") || type.equalsIgnoreCase(".ndivx")
                    || type.equalsIgnoreCase(".xvid")) {
                isVideo = true;
            }
        }
        return isVideo;
    }

    /**
     * Returns false (keep the file) only for a regular file that some filter matches. For example,
     * an empty "clip.mp4" has size 0, which is below 1, so no filter matches and it is ignored. A
     * path that does not exist fails isFile and is also ignored.
     */
    public static boolean isIgnoreFile(File file) {

        if (file.isFile()) {

            // The first matching filter settles the result, so the order of the list does not
            // change the outcome.
            for (MiniTypeFilter miniTypeFilter : miniTypeFilters) {
                if (miniTypeFilter.matchMiniTypeFilter(file)) {
                    return false;
                }
            }

            //no matches
            return true;
        }
        return true;
    }


}
