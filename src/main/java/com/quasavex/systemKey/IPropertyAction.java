/*
 * Contract for a key-value store: make sure its folder exists, load all entries, and set, read,
 * remove or clear entries by key.
 */
package com.quasavex.systemKey;

import android.content.Context;

import java.util.Properties;

public interface IPropertyAction {
    boolean confirmFolderCreate();

    Properties getProperties();

    void setValue(Context context, String key, String value);

    String getValue(Context context, String key);

    void removeValue(Context context, String key);

    void removeAllValue(Context context);
}
