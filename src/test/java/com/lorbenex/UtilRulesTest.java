/*
 * Robolectric tests that pin down the shared utilities on the app context: dates shown in the date
 * format setting, file sizes and picked paths, the saved language, and the issue mail intent. Each
 * test works on files under the app's cache or external files directory and reads results back
 * through Robolectric shadows. The FileProvider is reset before each test, and the default Locale
 * is put back after it.
 */
package com.lorbenex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.lorbenex.util.AppUtils;
import com.lorbenex.util.MyPref;
import com.lorbenex.util.PreferenceUtility;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/** Rules of the shared utilities that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    /**
     * The same application is read back through its shadow at 109, so the mail chooser must be
     * started on this context.
     */
    private final Context context = TestSupport.app();
    /**
     * Captured when the instance is built, before the test body runs, so the After hook can put
     * back the Locale the test started with.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void resetFileProvider() {
        TestSupport.resetFileProvider();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void datesAreShownInTheSettingsFormat() throws Exception {
        TestSupport.setting("date_format", "dd/MM/yyyy");

        // "2024-03-05" is read as yyyy-MM-dd and rewritten day first: 05, 03, 2024. Null and empty
        // input give "" instead of throwing.
        assertEquals("05/03/2024", AppUtils.getDate(context, "2024-03-05"));
        assertEquals("", AppUtils.getDate(context, null));
        assertEquals("", AppUtils.getDate(context, ""));
        // This passes while dd/MM/yyyy is set, so the current date stays in ISO form and does not
        // follow the setting.
        assertTrue(AppUtils.getCurrentDate().matches("\\d{4}-\\d{2}-\\d{2}"));

        // A photo without EXIF is stamped with its file date, whether given as a path or a file: Uri.
        File photo = new File(context.getCacheDir(), "photo.jpg");
        FileUtils.writeByteArrayToFile(photo, new byte[]{1, 2, 3});
        // Parsed in the default time zone. The expected strings show that getImageDate formats in
        // that zone and adds HH:mm to the configured date format.
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2023-11-20 14:30").getTime();
        assertTrue(photo.setLastModified(time));
        assertEquals("20/11/2023 14:30", AppUtils.getImageDate(context, photo.getAbsolutePath()));
        assertEquals("20/11/2023 14:30", AppUtils.getImageDate(context, Uri.fromFile(photo).toString()));
        // A file that does not exist gives "" rather than an error.
        assertEquals("", AppUtils.getImageDate(context, new File(context.getCacheDir(), "none.jpg").getPath()));
    }

    @Test
    public void filesAreSizedInMbAndPickedPathsResolve() throws Exception {
        File file = new File(context.getExternalFilesDir(""), "big.bin");
        FileUtils.writeByteArrayToFile(file, new byte[3 * 512 * 1024]);
        // 3 * 512 * 1024 = 1,572,864 bytes, and divided by 1024 twice that is 1.5. Sizes are
        // binary megabytes and are not rounded.
        assertEquals(1.5, AppUtils.calculateFileSize(file.getPath()), 1e-9);
        assertEquals(0, AppUtils.calculateFileSize(file.getPath() + ".missing"), 0);
        assertEquals("big.bin", AppUtils.getLastPathComponent(Uri.fromFile(file).toString()));

        // The album picker hands over plain paths, which must come back unchanged.
        assertEquals(file.getPath(), AppUtils.getRealPathFromURI(context, Uri.parse(file.getPath())));
        // A file: Uri resolves to the same path as the bare path above.
        assertEquals(file.getPath(), AppUtils.getRealPathFromURI(context, Uri.fromFile(file)));
        // A content Uri without a _data column is copied to a readable file.
        Uri content = Uri.parse("content://media/external/images/media/7");
        // Robolectric serves these three bytes for the content Uri. It has no _data column, so the
        // util must copy the stream out, and the copy is read back to check the bytes.
        shadowOf(context.getContentResolver()).registerInputStream(content, new ByteArrayInputStream(new byte[]{5, 6, 7}));
        String copy = AppUtils.getRealPathFromURI(context, content);
        assertNotNull(copy);
        assertArrayEquals(new byte[]{5, 6, 7}, FileUtils.readFileToByteArray(new File(copy)));
    }

    @Test
    public void savedLanguageLocalisesTheContext() {
        // No language saved: the context is used as it is.
        assertSame(context, PreferenceUtility.onAttach(context));

        // Once a language is saved, onAttach returns a different context whose first configured
        // locale is French.
        MyPref.getInstance(context).writePrefs("language_pref", "fr");
        Context french = PreferenceUtility.onAttach(context);
        assertEquals("fr", french.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void issueMailSkipsEmptyPhotosAndSharesFilesThroughTheProvider() throws Exception {
        // writeByteArrayToFile creates the Android/data subfolder as needed.
        File pdf = new File(context.getExternalFilesDir(""), "Android/data/issue.pdf");
        File photo = new File(AppUtils.getExternFileDirectory(context), AppUtils.getImageName());
        FileUtils.writeByteArrayToFile(pdf, new byte[]{1});
        FileUtils.writeByteArrayToFile(photo, new byte[]{2});
        Uri pdfUri = FileProvider.getUriForFile(context, "com.lorbenex.provider", pdf);

        // The empty first Uri stands for a photo slot with nothing in it. Only the file: photo
        // should be attached.
        AppUtils.sendIssueToMail(context, Uri.parse(""), Uri.parse("file:" + photo.getPath()), "body", pdfUri, "subject");

        Intent chooser = shadowOf(TestSupport.app()).getNextStartedActivity();
        // The mail intent is wrapped in a chooser and is read back from its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("body", mail.getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<Uri> streams = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Two streams: the PDF first, then the one non-empty photo. The photo is shared through
        // the same provider authority as the PDF, not as a file: Uri.
        assertEquals(2, streams.size());
        assertEquals(pdfUri, streams.get(0));
        assertEquals(FileProvider.getUriForFile(context, "com.lorbenex.provider", photo), streams.get(1));
    }
}
