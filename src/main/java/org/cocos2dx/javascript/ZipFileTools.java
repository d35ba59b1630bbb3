/*
 * File helpers for unpacking downloaded archives. ensureDir reports whether the directory exists
 * after trying to make it. unzip writes each entry relative to the zip's own directory, copying
 * through one buffer shared by all entries.
 */
package org.cocos2dx.javascript;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipFileTools {

    /**
     * Creates the directory when it is missing.
     */
    public static boolean ensureDir(String dir) {
        File file = new File(dir);
        // isDirectory comes first because mkdirs returns false for a directory that already
        // exists.
        return file.isDirectory() || file.mkdirs();
    }

    /**
     * Unpacks the zip into the directory that holds it. Returns false when it cannot be read.
     */
    public static boolean unzip(File zip) {
        File dir = zip.getParentFile();
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Entry names are read as relative paths: res/a.png in a zip in dir becomes
                // dir/res/a.png.
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Archives need not list directory entries, so each file's parents are made here.
                file.getParentFile().mkdirs();
                // A file already at that path is overwritten.
                try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
