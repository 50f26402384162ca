/*
 * Each key maps to one file in a folder of the app's cache directory. get builds an instance for a
 * folder, put serializes an object into the key's file, getAsObject reads it back, and remove or
 * clear delete files. Every error is printed and swallowed, so callers only ever see null or
 * false.
 */
package com.evnotra.nurse.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small file cache: each named cache is a folder under the app's cache directory, each key a
 * file holding one serialized object.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // The folder is created on every get so that put can open its file directly; an existing
        // folder is left as it is.
        dir.mkdirs();
    }

    public static ACache get(Context ctx, String cacheName) {
        return new ACache(new File(ctx.getCacheDir(), cacheName));
    }

    public void put(String key, Serializable value) {
        try {
            // An existing file for the key is overwritten.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
            out.writeObject(value);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        File f = file(key);
        // A missing key, an unreadable file and a stored null all give null, so callers can't tell
        // them apart.
        if (!f.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    public void clear() {
        // Only files directly in the folder are deleted; the folder itself stays.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File file(String key) {
        // The file name is the decimal hash code of the key, e.g. key "a" gives file "97"; the key
        // must not be null.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
