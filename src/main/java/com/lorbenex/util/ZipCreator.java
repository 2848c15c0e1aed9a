package com.lorbenex.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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

    private static final int BUFFER = 8192;

    /**
     * Zips the files into destPath + ".zip" and returns its content Uri from the app's
     * FileProvider, so the size can be queried and the zip attached to a mail.
     */
    public Uri zip(Context context, ArrayList<String> filePaths, String destPath) throws IOException {
        File zipFile = new File(destPath + ".zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            byte[] buffer = new byte[BUFFER];
            for (String path : filePaths) {
                File file = new File(path);
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new BufferedInputStream(new FileInputStream(file), BUFFER);
                try {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        } finally {
            out.close();
        }
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", zipFile);
    }

    /**
     * Extracts every file entry of zip into targetDir under its bare file name. A file that is not
     * a zip, or an entry whose name would land outside targetDir, throws IOException.
     */
    public void unzip(File zip, File targetDir) throws IOException {
        if (!targetDir.exists())
            targetDir.mkdirs();
        String targetPath = targetDir.getCanonicalPath() + File.separator;
        ZipFile zipFile = new ZipFile(zip);
        try {
            byte[] buffer = new byte[BUFFER];
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory())
                    continue;
                File outFile = new File(targetDir, new File(entry.getName()).getName());
                if (!outFile.getCanonicalPath().startsWith(targetPath))
                    throw new IOException("Zip entry outside the target folder: " + entry.getName());
                InputStream in = zipFile.getInputStream(entry);
                OutputStream out = new FileOutputStream(outFile);
                try {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            zipFile.close();
        }
    }
}
