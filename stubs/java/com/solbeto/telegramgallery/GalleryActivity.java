// Stand-in for the Telegram-style photo picker library (com.solbeto.telegramgallery, not served by
// any registry): lists the device's pictures (MediaStore), lets the user tick up to the allowed
// number (one when single-pick) and returns their file paths as the "PHOTOS" list with RESULT_OK.
package com.solbeto.telegramgallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class GalleryActivity extends Activity {

    private static final String EXTRA_LIMIT = "limit";

    private final ArrayList<String> photos = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int limit;

    public static void openActivity(Activity activity, boolean singlePhoto, int limit, int requestCode) {
        activity.startActivityForResult(intent(activity, singlePhoto, limit), requestCode);
    }

    public static void openActivity(Fragment fragment, Activity activity, boolean singlePhoto, int requestCode) {
        fragment.startActivityForResult(intent(activity, singlePhoto, 1), requestCode);
    }

    private static Intent intent(Activity activity, boolean singlePhoto, int limit) {
        return new Intent(activity, GalleryActivity.class).putExtra(EXTRA_LIMIT, singlePhoto ? 1 : limit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limit = Math.max(1, getIntent().getIntExtra(EXTRA_LIMIT, 1));
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photos.add(cursor.getString(0));
            }
            cursor.close();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        grid.setAdapter(new ArrayAdapter<String>(this, 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                image.setImageBitmap(BitmapFactory.decodeFile(getItem(position), options));
                image.setAlpha(selected.contains(getItem(position)) ? 0.5f : 1f);
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = photos.get(position);
            if (selected.remove(path)) {
                view.setAlpha(1f);
            } else if (selected.size() < limit) {
                selected.add(path);
                view.setAlpha(0.5f);
            }
        });
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> {
            if (selected.isEmpty()) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_OK, new Intent().putExtra("PHOTOS", selected));
            }
            finish();
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
