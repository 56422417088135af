/*
 * Stores one object per file name under getFilesDir using Java serialization. Each call opens the
 * file anew and closes it through try-with-resources. Every failure is swallowed: write leaves no
 * sign, and read returns null just as for a missing file, so callers cannot tell these cases
 * apart.
 */
package com.elriro.ibn.ads;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serialised objects in the app's files directory.
 */
public class FileCache {
    /** Returns the object stored under the name, or null when there is none or it can't be read. */
    public static Object read(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void write(Context context, Object object, String fileName) {
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(context.getFilesDir(), fileName)))) {
            // The object and everything it references must be Serializable; otherwise writeObject
            // throws and nothing is reported.
            out.writeObject(object);
        } catch (Exception e) {
        }
    }
}
