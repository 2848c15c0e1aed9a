/*
 * Saves text, deletes files and copies files through file channels. The two text savers run the
 * same steps: create the folder filePath if it is missing, then write dataBody to the path named
 * by filename, replacing any earlier content. copyFileOrDirectory names each destination by
 * AppUtils.getImageName and recurses into folders, while copyFile moves the bytes. No state is
 * kept, so one instance can be shared.
 */
package com.lorbenex.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class AppFileUtils {

    public boolean saveTxtFile(File filePath, String filename, String dataBody) {
        try {
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            // filename is opened as a path on its own and is not joined to filePath. FileWriter
            // without an append flag truncates an existing file.
            FileWriter fw = new FileWriter(filename);
            try {
                fw.append(dataBody);
                fw.flush();
            } finally {
                fw.close();
            }
        }catch (IOException io){
            io.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Create a text file for project issues
     */
    public boolean saveProjectIssuesTxtFile(File filePath, String filename, String dataBody) {
        try {
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            FileWriter fw = new FileWriter(filename);
            try {
                fw.append(dataBody);
                fw.flush();
            } finally {
                fw.close();
            }
        }catch (IOException io){
            io.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean deleteFile(String fullFilepath, Context context) {

        try {
            File file = new File(fullFilepath);
            // Returns true when the file is absent or when delete() reports failure; only an
            // exception gives false.
            if (file.exists()) {
                file.delete();
                // The path is rescanned after deletion so the media store can drop its entry.
                scaneGalley(file, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void scaneGalley(final File file, Context context) {
        // Passing null MIME types lets the scanner infer them from the extension. The scan runs
        // asynchronously, and its callback only logs.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        // scan completed
                        Log.d("Scan ", "scan completed");
                    }
                });
    }

    public String copyFileOrDirectory(String srcDir, String dstDir) {

        File dst = null;
        String dest = null;
        try {
            File src = new File(srcDir);
            // dst is dstDir plus whatever name AppUtils.getImageName gives, and it is built before
            // knowing whether src is a folder.
            dst = new File(dstDir, AppUtils.getImageName());

            if (src.isDirectory()) {

                // For a folder, each entry is copied with dst as its new destination folder and
                // dest stays null, so directories return null. Only a single file returns the path
                // of its copy.
                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    copyFileOrDirectory(new File(src, files[i]).getPath(), dst.getPath());

                }
            } else {
                dest = copyFile(src, dst);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dest;
    }

    public String copyFile(File sourceFile, File destFile) throws IOException {
        FileChannel source = null;
        String path;
        FileChannel destination = null;
        // Missing parent folders and an empty target file are created first.
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            path = destFile.getAbsolutePath();
            Log.i("TAG", "Dest : " + destFile.getAbsolutePath());
            // Asks for the whole source, from offset 0 up to its size; a 5000-byte file requests
            // 5000 bytes.
            destination.transferFrom(source, 0, source.size());

        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
        return path;
    }

    /**
     * Copies between streams the caller opened. Closing each channel also closes its stream, so
     * the streams cannot be reused after this returns.
     */
    public void copyDatabaseFile(FileInputStream sourceFile, FileOutputStream destFile) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = sourceFile.getChannel();
            destination = destFile.getChannel();
            source.transferTo(0, source.size(), destination);

        } finally {
            // The nested finally still closes the destination if closing the source throws.
            try {
                if (source != null) {
                    source.close();
                }
            } finally {
                if (destination != null) {
                    destination.close();
                }
            }
        }
    }
}
