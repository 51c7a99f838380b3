package com.piclistphotofromgallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Stand-in for the maker's photo picker library: a grid of the images under the device's Pictures and DCIM
 * folders. KEY_ACTION 1 returns the tapped image's path in KEY_PATH_IMAGE_RESULT; KEY_ACTION 0 lets the user tick
 * KEY_LIMIT_MIN_IMAGE..KEY_LIMIT_MAX_IMAGE images and Done returns them (ArrayList<String>) in KEY_DATA_RESULT.
 * Back returns RESULT_CANCELED.
 */
public class PickImageExtendsActivity extends Activity {
    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private final LruCache<String, Bitmap> thumbs = new LruCache<>(120);
    private int action, minImage, maxImage, thumbSize;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getIntExtra("KEY_ACTION", 1);
        minImage = getIntent().getIntExtra("KEY_LIMIT_MIN_IMAGE", 1);
        maxImage = getIntent().getIntExtra("KEY_LIMIT_MAX_IMAGE", 9);
        thumbSize = Math.max(1, getResources().getDisplayMetrics().widthPixels / 3);

        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(images, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(this);
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (action == 0) {
            Button done = new Button(this);
            done.setText("Done");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected.size() < minImage) {
                        Toast.makeText(PickImageExtendsActivity.this, "Select at least " + minImage, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra("KEY_DATA_RESULT", new ArrayList<>(selected)));
                    finish();
                }
            });
            bar.addView(done);
        }
        root.addView(bar);

        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final BaseAdapter adapter = new BaseAdapter() {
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
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = new ImageView(PickImageExtendsActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setLayoutParams(new GridView.LayoutParams(thumbSize, thumbSize));
                }
                String path = images.get(position);
                image.setImageBitmap(thumbnail(path));
                boolean ticked = selected.contains(path);
                image.setPadding(ticked ? 12 : 2, ticked ? 12 : 2, ticked ? 12 : 2, ticked ? 12 : 2);
                image.setBackgroundColor(ticked ? Color.rgb(0, 150, 255) : Color.TRANSPARENT);
                return image;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                if (action == 1) {
                    setResult(RESULT_OK, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", path));
                    finish();
                    return;
                }
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < maxImage) {
                    selected.add(path);
                } else {
                    Toast.makeText(PickImageExtendsActivity.this, "At most " + maxImage + " photos", Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
                updateTitle();
            }
        });
        TextView empty = new TextView(this);
        empty.setText("No photos in Pictures or DCIM");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        grid.setEmptyView(empty);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        updateTitle();
        setContentView(root);
    }

    private void updateTitle() {
        title.setText(action == 1 ? "Select a photo" : "Selected " + selected.size() + "/" + maxImage);
    }

    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                collect(f);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".bmp") || name.endsWith(".gif")) {
                images.add(f.getAbsolutePath());
            }
        }
    }

    private Bitmap thumbnail(String path) {
        Bitmap bitmap = thumbs.get(path);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= thumbSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                thumbs.put(path, bitmap);
            }
        }
        return bitmap;
    }
}
