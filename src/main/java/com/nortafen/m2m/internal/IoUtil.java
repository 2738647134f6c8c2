/*
 * Static helpers for Java object serialization to files and byte arrays, for reading and writing
 * one private HTML file, for turning streams into strings, and for storing a list of strings in
 * the default SharedPreferences under numbered keys. Errors are mostly absorbed: readers return
 * null and writers return false or only log, so callers must check results.
 */
package com.nortafen.m2m.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nortafen.m2m.internal.log.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("NewApi")
public final class IoUtil {

  private static final String CLASS_NAME = IoUtil.class.getCanonicalName();

  private IoUtil() {
  }

  /**
   * Returns null when the file is missing or unreadable, holds a class not on the classpath, or
   * when closing fails after a successful read.
   */
  public static Object readObjectFromFile(File file) {
    FileInputStream fin = null;
    ObjectInputStream ois = null;
    Object object = null;

    try {
      fin = new FileInputStream(file);
      ois = new ObjectInputStream(fin);
      object = ois.readObject();
    } catch (Exception e) { /* Intentionally Ignored */ } finally {
      try {
        if (ois != null) {
          ois.close();
        }
        if (fin != null) {
          fin.close();
        }
      } catch (Exception e) {
        // a failed close discards the result
        object = null;
      }
    }

    return object;
  }

  /**
   * Returns null on failure; the stream is closed only on the success path.
   */
  public static Object deserialize(byte[] bytes) {
    ObjectInputStream ois;
    Object object = null;
    try {
      ois = new ObjectInputStream(new ByteArrayInputStream(bytes));

      object = ois.readObject();

      ois.close();
    } catch (ClassNotFoundException cnfex) {
      Log.w(CLASS_NAME, "ClassNotFoundException", cnfex);
    } catch (StreamCorruptedException scex) {
      Log.w(CLASS_NAME, "StreamCorruptedException", scex);
    } catch (IOException ioex) {
      Log.w(CLASS_NAME, "IOException", ioex);
    }

    return object;
  }

  /**
   * Read through readLines, so line endings come back as \n with one appended after the last line:
   * a file holding a\r\nb yields a\nb\n. Any failure, including a missing file, gives null.
   */
  public static String readAdHtml(Context context) {
    String html = null;
    try {
      InputStream fin = context.openFileInput("adHtml.html");
      html = readLines(fin);
      fin.close();
    } catch (Exception ignored) { /* Intentionally Ignored */ }
    return html;
  }

  public static String readStreamToString(InputStream inputStream) {

    try {

      BufferedInputStream buffer = new BufferedInputStream(inputStream);
      // No charset is given, so bytes are decoded with the platform default; closing the reader in
      // the finally block also closes the caller's stream.
      Reader reader = new InputStreamReader(buffer);
      try {

        final char[] temp = new char[1024];
        StringBuilder builder = new StringBuilder();
        // read chunk by chunk until end of stream is reached
        boolean endOfStream = false;
        while (!endOfStream) {

          int read = reader.read(temp);
          // Each read appends what it got, short or full; only -1 ends the loop.
          if (read != -1) {

            // chunk read; read more
            builder.append(Arrays.copyOf(temp, read));
          } else {

            // end of stream
            endOfStream = true;
          }
        }

        return builder.toString();
      } finally {
        if (reader != null) {
          reader.close();
        }
      }
    } catch (IOException ioex) {
      Log.w(CLASS_NAME, "IOException", ioex);
      return null;
    }
  }

  public static void writeObjectToFile(File file, Serializable object) {
    FileOutputStream fout = null;
    ObjectOutputStream oos = null;

    try {
      // The boolean result is ignored; FileOutputStream truncates an existing file anyway. A
      // NotSerializableException anywhere in the object graph is an IOException and is only
      // logged, so the caller gets no failure signal.
      file.createNewFile();

      // Using ObjectOutputStream to write object to a file.
      fout = new FileOutputStream(file);
      oos = new ObjectOutputStream(fout);
      oos.writeObject(object);
    } catch (IOException ioex) {
      Log.w(CLASS_NAME, "IOException", ioex);
    } finally {
      try {
        if (oos != null) {
          oos.close();
        }
        if (fout != null) {
          fout.close();
        }
      } catch (IOException ioex) {
        Log.w(CLASS_NAME, "IOException", ioex);
      }
    }
  }

  public static boolean writeAdHtml(Context context, String html) {
    boolean isSuccess = false;
    try {
      // MODE_PRIVATE replaces any earlier content; the result is false when the file cannot be
      // opened or writeString fails.
      OutputStream fos = context.openFileOutput("adHtml.html", Context.MODE_PRIVATE);
      isSuccess = writeString(fos, html);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isSuccess;
  }

  public static boolean saveStatusList(Context context, ArrayList<String> statusList){
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = prefs.edit();
    // Keys from a longer earlier list stay stored: saving five entries and then three leaves
    // Status_3 and Status_4 behind, but loadStatusList reads only up to Status_size, so they are
    // ignored. commit writes synchronously and returns whether it succeeded.
    editor.putInt("Status_size", statusList.size());
    for (int i = 0; i < statusList.size(); i++) {
      editor.remove("Status_" + i);
      editor.putString("Status_" + i, statusList.get(i));
    }
    return editor.commit();
  }

  public static boolean writeString(OutputStream outStream, String value) {
    boolean isSuccess = false;
    // Default charset again; closing the BufferedWriter flushes it and closes outStream too, so
    // the stream cannot be reused.
    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outStream);
    BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
    try {
      bufferedWriter.write(value);
      isSuccess = true;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        bufferedWriter.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return isSuccess;
  }

  public static String readLines(InputStream in) {

    InputStreamReader inputStreamReader = new InputStreamReader(in);
    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
    String line;
    StringBuilder stringBuilder = new StringBuilder();
    String html = null;
    try {
      // Does not close in, which stays with the caller; an IOException mid-read returns null, not
      // the partial text.
      while ((line = bufferedReader.readLine()) != null) {
        stringBuilder.append(line).append('\n');
      }
      html = stringBuilder.toString();
    } catch (IOException e) {
      return html;
    }
    return html;
  }

  public static ArrayList<String> loadStatusList(Context context){
    ArrayList<String> array_list = new ArrayList<>();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // With no saved size the loop never runs and the list is empty; a missing entry is added as
    // null.
    int size = prefs.getInt("Status_size", 0);
    for(int i = 0; i < size; i++){
      array_list.add(prefs.getString("Status_" + i, null));
    }
    return array_list;
  }
}
