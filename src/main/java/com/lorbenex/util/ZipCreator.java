package com.lorbenex.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Writes and reads the zips of a shared project. Entries are flat: only the file name is kept, so
 * jobfile.json, file.json and the photos all sit at the root.
 */
public class ZipCreator {

    /**
     * Zips the files into destPath + ".zip" and returns its content Uri from the app's
     * FileProvider, so the size can be queried and the zip attached to a mail.
     */
    public Uri zip(Context context, ArrayList<String> filePaths, String destPath) throws IOException {
        File zipFile = new File(destPath + ".zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            for (String path : filePaths) {
                File file = new File(path);
                out.putNextEntry(new ZipEntry(file.getName()));
                FileUtils.copyFile(file, out);
                out.closeEntry();
            }
        } finally {
            out.close();
        }
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", zipFile);
    }

    /**
     * Extracts every file entry of zip into targetDir under its bare file name. A file that is not
     * a zip, or an entry named "." or "..", throws IOException.
     */
    public void unzip(File zip, File targetDir) throws IOException {
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory())
                    continue;
                FileUtils.copyInputStreamToFile(zipFile.getInputStream(entry), new File(targetDir, new File(entry.getName()).getName()));
            }
        } finally {
            zipFile.close();
        }
    }
}
