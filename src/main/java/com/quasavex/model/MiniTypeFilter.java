/*
 * A matching rule for a file extension plus a minimum size in bytes, which can be converted to and
 * from a JSONObject with the keys "miniSize" and "miniType".
 */
package com.quasavex.model;

import android.text.TextUtils;

import com.quasavex.utils.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniTypeFilter {
    //minimum file size
    private long miniSize = 1;
    //file type to match eg:mp4\3gp\3gpp\wmv
    private String miniType = null;

    public MiniTypeFilter() {

    }

    public MiniTypeFilter(String miniType) {
        this.miniType = miniType;
    }


    public MiniTypeFilter(long miniSize, String miniType) {
        this.miniSize = miniSize;
        this.miniType = miniType;
    }

    public long getMiniSize() {
        return miniSize;
    }

    public void setMiniSize(long miniSize) {
        this.miniSize = miniSize;
    }

    public String getMiniType() {
        return miniType;
    }

    public void setMiniType(String miniType) {
        this.miniType = miniType;
    }
    /*先判断type再再判断size*/
    public boolean matchMiniTypeFilter(File file) {
        // A null file or empty type never matches. Extensions are compared in upper case, so "mp4"
        // matches "A.MP4". The size is read only after the extension matches, and it must be at
        // least miniSize.
        if (null == file) {
            return false;
        }
        if (TextUtils.isEmpty(miniType)) {
            return false;
        }
        String fileType = FileUtils.getFileExtension(file.getAbsolutePath());

        if (null != fileType && miniType.toUpperCase().equals(fileType.toUpperCase())) {
            long size = FileUtils.getFileSize(file);

            if (size >= miniSize) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null miniType is written as "". The method returns null only if put throws.
     */
    public JSONObject miniTypeFilter2Json() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("miniSize", miniSize);
            jsonObject.put("miniType", miniType == null ? "" : miniType);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both keys are required. A missing key or a value of the wrong type makes getLong or
     * getString throw, and in that case the method returns null.
     */
    public static MiniTypeFilter json2MiniTypeFilter(JSONObject jsonObject) {
        try {

            if (jsonObject == null) {
                return null;
            }

            MiniTypeFilter filter = new MiniTypeFilter();

            filter.miniSize = jsonObject.getLong("miniSize");
            filter.miniType = jsonObject.getString("miniType");
            return filter;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        // Depends on miniTypeFilter2Json returning a non-null object.
        return miniTypeFilter2Json().toString();
    }
}
