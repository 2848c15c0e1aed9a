package com.lorbenex.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.lorbenex.R;
import com.lorbenex.database.model.SettingModel;
import com.lorbenex.database.pojo.Setting;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static helpers for files, dates, photos and outgoing intents. Dates are stored as
 * AppConstant.DATE_FORMAT ("yyyy-MM-dd") and shown in the settings row's date_format.
 */
public class AppUtils {

    /**
     * Public photo folder of older versions; MainActivity.migratePhoto copies it into
     * getImageDirectory.
     */
    public static final String IMAGE_DIRECTORY =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/audit_images";

    private static final String PHOTO_FOLDER = "audit_images";
    private static final AtomicInteger IMAGE_COUNTER = new AtomicInteger();

    /**
     * App-specific photo folder (also the folder a shared zip is extracted into).
     */
    public static File getImageDirectory(Context context) {
        return new File(getExternFileDirectory(context));
    }

    /**
     * Path of the app-specific photo folder under getExternalFilesDir(""), created if missing.
     */
    public static String getExternFileDirectory(Context context) {
        File dir = new File(context.getExternalFilesDir(""), PHOTO_FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * A new .jpg file name, unique within this run even for calls in the same millisecond.
     */
    public static String getImageName() {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return "IMG_" + time + "_" + IMAGE_COUNTER.incrementAndGet() + ".jpg";
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat(AppConstant.DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * The settings row's date_format (an entry of date_format_array), or AppConstant.DATE_FORMAT
     * when it is unset.
     */
    private static String getDateFormat(Context context) {
        Setting setting = new SettingModel(context).getAllSettingList();
        String format = setting != null ? setting.getDate_format() : null;
        return !TextUtils.isEmpty(format) ? format : AppConstant.DATE_FORMAT;
    }

    /**
     * Re-formats a stored "yyyy-MM-dd" date in the settings' date format. Returns "" for null or
     * empty input and the input itself when it is not a stored date.
     */
    public static String getDate(Context context, String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(AppConstant.DATE_FORMAT, Locale.US).parse(date);
            return new SimpleDateFormat(getDateFormat(context), Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Replaces the characters a file name cannot hold ('/' among them) with '_'.
     */
    public static String renameProject(String name) {
        return name == null ? null : name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    public static void showAlertMessage(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Returns a copy of bitmap with text drawn in its bottom-right corner, or null when bitmap is
     * null. smallImage gives a larger text relative to the width, for small pictures.
     */
    public static Bitmap drawTextToBitmap(Context context, Bitmap bitmap, String text, boolean smallImage) {
        if (bitmap == null) {
            return null;
        }
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = bitmap.copy(config, true);
        if (result == null || TextUtils.isEmpty(text)) {
            return result;
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(255, 165, 0));
        paint.setTextSize(Math.max(10f, result.getWidth() * (smallImage ? 0.05f : 0.035f)));
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float padding = paint.getTextSize() / 2;
        canvas.drawText(text, result.getWidth() - bounds.width() - padding, result.getHeight() - padding, paint);
        return result;
    }

    private static String toFilePath(String path) {
        return path.startsWith("file:") ? Uri.parse(path).getPath() : path;
    }

    /**
     * Stamp text for a photo (a plain path or a "file:" Uri string): the EXIF date taken, else the
     * file's last-modified time, in the settings' date format plus the time. "" when neither is
     * known.
     */
    public static String getImageDate(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String filePath = toFilePath(path);
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        Date date = null;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            String exifDate = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
            if (TextUtils.isEmpty(exifDate)) {
                exifDate = exif.getAttribute(ExifInterface.TAG_DATETIME);
            }
            if (!TextUtils.isEmpty(exifDate)) {
                date = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(exifDate);
            }
        } catch (IOException | ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            File file = new File(filePath);
            if (!file.exists()) {
                return "";
            }
            date = new Date(file.lastModified());
        }
        return new SimpleDateFormat(getDateFormat(context) + " HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * The file's last-modified time as "yyyy-MM-dd HH:mm:ss", or "" when the file is missing.
     */
    public static String imageLastModifiedDate(String path) {
        File file = new File(toFilePath(path));
        if (!file.exists()) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(file.lastModified()));
    }

    /**
     * Rotates bitmap by the EXIF orientation of the file at path; returns it unchanged when there
     * is nothing to rotate or the file cannot be read.
     */
    public static Bitmap checkExif(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return bitmap;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int degrees = exif.getRotationDegrees();
            if (degrees == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * A file path for uri (a plain path, a file: or a content: Uri); see PathUtils.getPath.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        return PathUtils.getPath(context, uri);
    }

    /**
     * Size of the file at path in MB (0 when it does not exist).
     */
    public static double calculateFileSize(String path) {
        if (path == null) {
            return 0;
        }
        return new File(path).length() / (1024.0 * 1024.0);
    }

    /**
     * Text after the last '/'.
     */
    public static String getLastPathComponent(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static void startChooser(Context context, Intent intent, int titleRes) {
        Intent chooser = Intent.createChooser(intent, context.getString(titleRes));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Sends a shared-project zip, with the project name as subject.
     */
    public static void emailFile(Context context, Uri zip, String projectName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/zip");
        intent.putExtra(Intent.EXTRA_SUBJECT, projectName);
        intent.putExtra(Intent.EXTRA_STREAM, zip);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent, R.string.send_email);
    }

    /**
     * Feedback mail with the given subject and attachment (the copy of the database).
     */
    public static void sendMail(Context context, String subject, Uri attachment) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_STREAM, attachment);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent, R.string.send_email);
    }

    /**
     * Mails one issue: the body and subject, the PDF and the two photos. Empty Uris are skipped;
     * file: Uris inside the app's files are sent through the FileProvider, since other apps may
     * not read file: Uris.
     */
    public static void sendIssueToMail(Context context, Uri image1, Uri image2, String body, Uri pdf, String subject) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Uri uri : new Uri[]{pdf, image1, image2}) {
            if (uri == null || TextUtils.isEmpty(uri.toString())) {
                continue;
            }
            if ("file".equals(uri.getScheme())) {
                try {
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(uri.getPath()));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            uris.add(uri);
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent, R.string.send_email);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Opens this app's store listing: the store app when present, else the web page.
     */
    public static void rateUs(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openWebPage(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /**
     * Puts the cursor after text (the text just set); does nothing when either is null.
     */
    public static void setCursorPosition(EditText editText, String text) {
        if (editText == null || text == null) {
            return;
        }
        editText.setSelection(Math.min(text.length(), editText.length()));
    }

    /**
     * The Report screen's help text with the custom labels.
     */
    public static String getReportInfo(String assignTo, String priority, String tag) {
        return "Pick a project and a report type. Status, " + priority + ", " + tag + ", " + assignTo
                + " and the date-raised range are optional filters.";
    }

    /**
     * The Share screen's help text with the custom assign-to label.
     */
    public static String getShareInfo(String assignTo) {
        return "Pick a project to share its issues and photos as zip files. Status, " + assignTo
                + " and the date-raised range are optional filters.";
    }

    /**
     * A delete confirmation with title and message only: the caller adds the buttons and shows it.
     */
    public static AlertDialog.Builder deleteDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_confirm_message);
    }

    /**
     * Opens a store listing given by its web address: in the store app when present (by the
     * address's id parameter), else in the browser.
     */
    public static void openApps(Context context, String url) {
        String id = Uri.parse(url).getQueryParameter("id");
        if (id != null) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                return;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        openWebPage(context, url);
    }

    public static void openWebPage(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a plain text with a subject through the chooser.
     */
    public static void shareOtherApps(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startChooser(context, intent, R.string.share_via);
    }
}
