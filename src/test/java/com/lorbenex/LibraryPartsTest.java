/*
 * Runs Robolectric tests, with native graphics so bitmaps really encode and decode, over an
 * age-limited disk cache, the tool list kept in preferences and the shared image loader. The cache
 * tests save through a stream and through a bitmap, then check get, remove and clear against the
 * files themselves. Expiry is checked twice: once by the save time the cache holds in memory and
 * once, on a reopened cache, by the file's modification time. The tool-list test lets the defaults
 * be written first, then replaces them with a hand-built list and reads it back whole and
 * filtered.
 */
package com.lorbenex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.fx.myimageloader.cache.disc.DiskCache;
import com.fx.myimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.google.gson.Gson;
import com.telnedor.Common;
import com.telnedor.PreferenceConfigration;
import com.woxthebox.draglistview.DragModel;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/** The com.fx disk cache with an age limit and the com.telnedor tool list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryPartsTest {

    /**
     * Application context from the shared support class; every test works in its cache directory
     * and preferences.
     */
    private final Context context = TestSupport.app();

    @Test
    public void cacheSavesGetsRemovesAndClears() throws Exception {
        File dir = new File(context.getCacheDir(), "age-cache");
        // The age limit is in seconds, so 3600 lets nothing saved in this test expire before it
        // ends.
        DiskCache cache = new LimitedAgeDiscCache(dir, 3600);
        byte[] data = {1, 2, 3, 4};

        // The stream save takes a third argument, passed as null here; both saves must report true
        // before their files are read back.
        assertTrue(cache.save("http://x/a.jpg", new ByteArrayInputStream(data), null));
        assertTrue(cache.save("http://x/b.png", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        File a = cache.get("http://x/a.jpg");
        File b = cache.get("http://x/b.png");
        assertArrayEquals(data, FileUtils.readFileToByteArray(a));
        assertTrue(b.length() > 0);
        // Cached files sit directly in the given directory, not in a subfolder of it.
        assertEquals(dir, a.getParentFile());

        // Removing one key deletes only that key's file; clear then deletes the rest.
        assertTrue(cache.remove("http://x/a.jpg"));
        assertFalse(a.exists());
        assertTrue(b.exists());
        cache.clear();
        assertFalse(b.exists());
    }

    @Test
    public void cacheDeletesFilesOlderThanTheAgeLimitOnGet() throws Exception {
        File dir = new File(context.getCacheDir(), "age-cache2");
        // A one-second limit, so a short sleep just past it makes the entry stale.
        LimitedAgeDiscCache cache = new LimitedAgeDiscCache(dir, 1);
        cache.save("k", new ByteArrayInputStream(new byte[]{7}), null);
        assertTrue(cache.get("k").exists());
        // 1100 ms leaves a 100 ms margin over the 1 s limit.
        Thread.sleep(1100);
        // get on a stale key deletes the file but still returns a File, so exists() is false
        // instead of the call returning null.
        assertFalse("saved more than 1 s ago", cache.get("k").exists());

        // A new cache (no save times in memory) goes by the file's last-modified time.
        cache.save("old", new ByteArrayInputStream(new byte[]{8}), null);
        cache.save("new", new ByteArrayInputStream(new byte[]{9}), null);
        // Back-dates the file by two minutes, which is past the reopened cache's 60 s limit, while
        // the file saved a moment ago is not.
        assertTrue(cache.get("old").setLastModified(System.currentTimeMillis() - 120_000));
        LimitedAgeDiscCache reopened = new LimitedAgeDiscCache(dir, 60);
        assertFalse(reopened.get("old").exists());
        assertTrue(reopened.get("new").exists());
    }

    @Test
    public void toolListStoresDefaultsThenFiltersSwitchedOffTools() {
        // Flag 1 asks for the switched-on tools. With nothing stored yet, the eight defaults are
        // all on, so all eight come back and are also written to preferences.
        ArrayList<DragModel> first = Common.getToolOptionList(context, 1);
        assertEquals(8, first.size());
        String stored = PreferenceConfigration.getToolOptionList(context);
        // The stored string equals Gson's output for the returned list, so exactly this list was
        // saved.
        assertEquals(new Gson().toJson(first), stored);
        String[] names = {"Color", "Draw", "Circle", "Rectangle", "Line", "Triangle", "Arrow", "Rotate"};
        int from = 0;
        for (String name : names) {
            // Each name is searched from the previous match onward, so the loop passes only if the
            // names appear in this order in the JSON.
            int at = stored.indexOf("\"" + name + "\"", from);
            assertTrue(name + " in order", at > from);
            from = at;
        }
        for (DragModel model : first) {
            assertTrue(model.isCheckStatus());
        }

        // A hand-made list replaces the defaults: three tools, with only Draw switched on.
        ArrayList<DragModel> saved = new ArrayList<>();
        saved.add(new DragModel((long) com.android.finger.drawing.R.drawable.color_tool, "Color", false));
        saved.add(new DragModel((long) com.android.finger.drawing.R.drawable.draw_tool, "Draw", true));
        saved.add(new DragModel((long) com.android.finger.drawing.R.drawable.line_tool, "Line", false));
        PreferenceConfigration.setToolOptionList(new Gson().toJson(saved), context);

        // Flag 0 returns the stored list as it is, including switched-off tools, and does not add
        // back the defaults that are missing from it.
        ArrayList<DragModel> all = Common.getToolOptionList(context, 0);
        assertEquals(3, all.size());
        assertFalse(all.get(0).isCheckStatus());
        assertTrue(all.get(1).isCheckStatus());
        // Flag 1 keeps only the tool whose checkStatus is true. The check compares Gson output
        // because DragModel defines no equals.
        ArrayList<DragModel> on = Common.getToolOptionList(context, 1);
        assertEquals(1, on.size());
        assertEquals(new Gson().toJson(saved.get(1)), new Gson().toJson(on.get(0)));
    }

    @Test
    public void commonImageLoaderShowsALocalImage() throws Exception {
        // A 20 by 10 solid red bitmap, saved as PNG, gives a local file that the loader must
        // decode.
        Bitmap source = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "tool.png");
        try (OutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(context);
        // Laying the view out gives it a non-zero size before the load starts.
        view.layout(0, 0, 40, 20);

        // The last argument is null. The image arrives later, hence the wait below.
        Common.CommonImageLoader(context, file.getAbsolutePath(), view, null);

        TestSupport.waitUntil("the image", () -> view.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertNotNull(shown);
        // A red centre pixel shows that the decoded picture, not a placeholder, reached the view.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
