/*
 * Stores string key-values in one properties file through a read-modify-write cycle with no cache.
 * Every call loads the whole file from totalPath, edits the in-memory Properties, makes sure
 * folderPath exists, then rewrites the whole file. Read and write errors are printed and
 * swallowed. A missing or unreadable file therefore reads as empty, and a failed write is silent
 * to the caller.
 */
package com.quasavex.systemKey;

import android.content.Context;

import com.quasavex.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

public class PropertiesUtils implements IPropertyAction {
    /**
     * folderPath is the parent folder that confirmFolderCreate makes before each write; totalPath
     * is the file itself.
     */
    private String folderPath;
    private String totalPath;

    public PropertiesUtils(String path, String defaultPath) {
        initData(path, defaultPath);
    }

    public void initData(String path, String defaultPath) {
        folderPath = path;
        totalPath = defaultPath;
    }

    @Override
    public boolean confirmFolderCreate() {
        return Utils.createFolder(folderPath);
    }

    @Override
    public Properties getProperties() {
        return getPropertiesByPath(totalPath);
    }

    @Override
    public void setValue(Context context, String key, String value) {
        Properties pro = getProperties();
        pro.setProperty(key, value);
        confirmFolderCreate();
        storePropertiesByPath(pro, totalPath);
    }

    @Override
    public String getValue(Context context, String key) {
        // Returns null when the key is absent, or when the file is missing or unreadable, since
        // all of those cases load as an empty set.
        return getProperties().getProperty(key);
    }

    @Override
    public void removeValue(Context context, String key) {
        Properties pro = getProperties();
        pro.remove(key);
        confirmFolderCreate();
        storePropertiesByPath(pro, totalPath);

    }

    @Override
    public void removeAllValue(Context context) {
        // Clearing still rewrites the file, leaving it with no entries and only the header lines
        // that store writes.
        Properties pro = getProperties();

        Enumeration en = pro.propertyNames();

        while (en.hasMoreElements()) {
            Object objectKey = en.nextElement();
            pro.remove(objectKey);
        }

        confirmFolderCreate();
        storePropertiesByPath(pro, totalPath);
    }


    public Properties getPropertiesByPath(String path) {
        Properties prop = new Properties();
        InputStream in = null;
        try {
            File fileCheck = new File(path);
            // A missing file is not an error here: the empty Properties is returned, and setValue
            // then fills it and writes it out, which creates the file.
            if (fileCheck.exists()) {
                in = new FileInputStream(path);
                prop.load(in);
            }
        } catch (FileNotFoundException e) {
            System.out.println(path + " 文件未找到!");
        } catch (IOException e) {
            System.out.println("出现IOException");
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
            } catch (IOException e) {
                System.out.println("data.properties文件流关闭出现异常");
            }
        }
        return prop;
    }

    public void storePropertiesByPath(Properties pro, String path) {
        FileOutputStream oFile = null;
        try {
            oFile = new FileOutputStream(path);
            // FileOutputStream truncates the file, so the whole set replaces what was there; store
            // adds the given header as a comment line.
            pro.store(oFile, "注释");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != oFile) {
                    oFile.close();
                }
            } catch (IOException e) {
                System.out.println("data.properties文件流关闭出现异常");
            }
        }
    }
}
