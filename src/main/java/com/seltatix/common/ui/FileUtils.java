package com.seltatix.common.ui;

import android.content.Context;

import com.daltedex.business.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Locale;

public class FileUtils {
    /**
     * Reads a UTF-8 asset; null when it cannot be read.
     */
    public static String readAssetText(Context context, String path) {
        // Callers must handle null.
        return Utils.getFromAssets(context, path);
    }

    /**
     * When routed, the copy under the folder of the device language (e.g. "de/answers.json") is
     * read first, and the plain path when there is none.
     */
    public static String readAssetTextRouted(Context context, String path, boolean routed) {
        if (routed) {
            // Only the language is used, so regional variants share one folder.
            String text = readAssetText(context, Locale.getDefault().getLanguage() + "/" + path);
            if (text != null)
                return text;
        }
        return readAssetText(context, path);
    }

    /**
     * Creates the file and its folders when missing; false when it cannot.
     */
    public static boolean ensureFile(File file) {
        // Any existing path returns true, a folder included.
        if (file.exists())
            return true;
        File parent = file.getParentFile();
        // A path with no parent folder skips this step.
        if (parent != null && !parent.exists() && !parent.mkdirs())
            return false;
        try {
            // createNewFile returns false if the file appeared after the exists check.
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes UTF-8. With append the text goes to the end, otherwise the file is replaced. False
     * when the file cannot be made or written.
     */
    public static boolean writeStringToFile(String text, File file, boolean append) {
        if (!ensureFile(file))
            return false;
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            writer.write(text);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // The writer is null when opening the stream failed; closing flushes its buffer.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
