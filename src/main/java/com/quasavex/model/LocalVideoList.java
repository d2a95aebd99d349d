/*
 * Pairs a storage folder label with a list of LocalVideo items, keeping the list sorted by name.
 */
package com.quasavex.model;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalVideoList {
    private String storage;//video_continue/video_replay
    private List<LocalVideo> list;

    public String getStorage()
    {
        return storage;
    }

    public void setStorage(String storage)
    {
        this.storage = storage;
    }

    public List<LocalVideo> getList()
    {
        return list;
    }

    /**
     * A null or empty input is stored as null rather than as an empty list.
     */
    public void setList(List<LocalVideo> list)
    {
        this.list = sortList(list);
    }

    /**
     * Sorts the caller's list in place and returns that same list. It returns null for null or
     * empty input. Names are compared with String.compareTo, so the order is case-sensitive, with
     * "B" before "a". A null name throws.
     */
    public static List<LocalVideo> sortList(List<LocalVideo> videoList){

        if (videoList == null || videoList.size() == 0) {
            return null;
        }

        Collections.sort(videoList, new FileComparator());
        return videoList;
    }

    static class FileComparator implements Comparator<LocalVideo> {
        @Override
        public int compare(LocalVideo file1, LocalVideo file2) {
            return file1.getName().compareTo(file2.getName());
        }
    }
}
