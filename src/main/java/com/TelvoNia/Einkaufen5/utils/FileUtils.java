/*
 * Files of the app's cache folders (e.g. a backup before it is shared) and reading a whole file or
 * stream as UTF-8 text.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;

import com.TelvoNia.Einkaufen5.util.BackupFileStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * The path of the folder of that name in the app's cache dir.
     */
    public static String getCacheDirPath(Context context, String folder) {
        return new File(context.getCacheDir(), folder).getPath();
    }

    /**
     * Deletes the file or folder at that path, a folder with all it holds; a missing path is left
     * as it is.
     */
    public static void deletePath(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Writes the content as UTF-8 to the file of that name in the cache dir's folder (made when
     * missing); a file of the same name is replaced.
     */
    public static void writeFile(Context context, String folder, String filename, String content) throws IOException {
        File file = BackupFileStorage.INSTANCE.createFile(context, folder, filename);
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
        try {
            writer.write(content);
        } finally {
            writer.close();
        }
    }

    /**
     * The whole file at that path as text, or null when it can't be read.
     */
    public static String readFile(String path) {
        try {
            return readStream(new FileInputStream(path));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The whole stream as text, or null when it can't be read; the stream is closed.
     */
    public static String readStream(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            try {
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
