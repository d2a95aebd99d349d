/*
 * Model for one local video: display name, absolute path, type index and source.
 * file2LocalVideoModel builds it from a File and returns null for files that are missing or that
 * FileFilters ignores.
 */
package com.quasavex.model;

import android.content.Context;

import com.quasavex.utils.FileUtils;

import java.io.File;

public class LocalVideo {
    private String name;
    private int videoType = 0;
    private String path;

    /**
     * Defaults to 1; file2LocalVideoModel never changes it, so only setVideoSource can.
     */
    private int videoSource = 1;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(int videoSource) {
        this.videoSource = videoSource;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public static LocalVideo file2LocalVideoModel(Context context, File file) {

        if (!file.exists() || FileFilters.isIgnoreFile(file)) {
            return null;
        }

        LocalVideo localVideo = new LocalVideo();
        localVideo.name = FileUtils.getFileNameWithoutExtension(file.getAbsolutePath());
        localVideo.path = file.getAbsolutePath();
        // Index of the first MovieTypeChooser suffix found just before a dot in the full path. For
        // example, "/x/trip_360.mp4" fails "_2D" and "_3D_LR", then matches "_360", which gives 2.
        localVideo.videoType = MovieTypeChooser.type(file.getAbsolutePath());

        // An unknown type is stored as 0, so afterwards it cannot be told apart from a "_2D"
        // match.
        if (localVideo.videoType == MovieTypeChooser.TYPE_UNKNOWN) {
            localVideo.videoType = 0;
        }

        return localVideo;
    }


    @Override
    public String toString() {
        return "LocalVideo{" +
                "name='" + name + '\'' +
                ", videoType=" + videoType +
                ", path='" + path + '\'' +
                '}';
    }
}
