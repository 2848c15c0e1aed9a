// Replacement for the com.darsh.multipleimageselect picker library (no registry serves it), written from its callers.
package com.darsh.multipleimageselect.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.darsh.multipleimageselect.models.Image;
import com.lorbenex.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the device's pictures (newest first) in a grid and lets the user pick up to the extra
 * "limit" of them. Done returns the picked ones, in the order they were picked, as a parcelable
 * ArrayList of Image under "images"; Up or Back returns RESULT_CANCELED.
 */
public class AlbumSelectActivity extends AppCompatActivity {

    private final ArrayList<Image> images = new ArrayList<>();
    private final ArrayList<Image> selected = new ArrayList<>();
    private int limit;
    private GridView gvAlbumImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_select);
        limit = getIntent().getIntExtra("limit", 10);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.album_select_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This stub lists every picture on the device in one grid, newest first. The library's
        // AlbumSelectActivity first shows the albums and opens a separate image screen for the
        // album that is tapped.
        loadImages();
        TextView tvNoPictures = findViewById(R.id.tvNoPictures);
        tvNoPictures.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);

        gvAlbumImages = findViewById(R.id.gvAlbumImages);
        gvAlbumImages.setAdapter(new ImageAdapter());
        gvAlbumImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(images.get(position));
            }
        });

        Button btnAlbumDone = findViewById(R.id.btnAlbumDone);
        btnAlbumDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putParcelableArrayListExtra("images", selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            // Rows whose file has gone are left out.
            if (path != null && new File(path).exists()) {
                images.add(new Image(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)),
                        path, false));
            }
        }
        cursor.close();
    }

    private void toggle(Image image) {
        if (image.isSelected) {
            image.isSelected = false;
            selected.remove(image);
        } else if (selected.size() >= limit) {
            Toast.makeText(this, getString(R.string.album_select_limit, limit), Toast.LENGTH_SHORT).show();
            return;
        } else {
            image.isSelected = true;
            selected.add(image);
        }
        ((BaseAdapter) gvAlbumImages.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return images.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(AlbumSelectActivity.this);
                int size = getResources().getDisplayMetrics().widthPixels / 3;
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            Image image = images.get(position);
            ImageLoader.getInstance().displayImage("file://" + image.path, imageView);
            // A picked picture is dimmed so it stands apart from the others.
            imageView.setAlpha(image.isSelected ? 0.4f : 1f);
            return imageView;
        }
    }
}
