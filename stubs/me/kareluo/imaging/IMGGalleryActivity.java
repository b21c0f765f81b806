/**
 * Stand-in for Imaging's IMGGalleryActivity: a grid of the images in MediaStore, each with a
 * check box; the user picks up to the IMGChooseMode's count (one in single-choose mode) and
 * "完成" returns RESULT_OK with the picks, read back by getImageInfos. Views are built in code.
 */
package me.kareluo.imaging;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.kareluo.imaging.gallery.model.IMGChooseMode;
import me.kareluo.imaging.gallery.model.IMGImageInfo;

public class IMGGalleryActivity extends Activity {

    private static final String EXTRA_CHOOSE_MODE = "CHOOSE_MODE";
    private static final String EXTRA_IMAGES = "IMAGES";

    private final List<String> mPaths = new ArrayList<>();
    private final List<String> mChosen = new ArrayList<>();
    private final LruCache<String, Bitmap> mThumbnails = new LruCache<>(40);
    private int mMax;
    private int mCellSize;
    private Button mDone;
    private BaseAdapter mAdapter;

    @SuppressWarnings("unchecked")
    public static List<IMGImageInfo> getImageInfos(Intent intent) {
        return (List<IMGImageInfo>) intent.getSerializableExtra(EXTRA_IMAGES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IMGChooseMode mode = (IMGChooseMode) getIntent().getSerializableExtra(EXTRA_CHOOSE_MODE);
        mMax = mode == null || mode.isSingleChoose() ? 1 : mode.getMaxChooseCount();
        mCellSize = getResources().getDisplayMetrics().widthPixels / 3;
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(mPaths.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mDone = new Button(this);
        mDone.setOnClickListener(v -> onDone());
        root.addView(mDone, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateDone();
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    mPaths.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void toggle(String path) {
        if (!mChosen.remove(path)) {
            if (mChosen.size() >= mMax) {
                Toast.makeText(this, "最多只能选择" + mMax + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            mChosen.add(path);
        }
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        mDone.setText("完成(" + mChosen.size() + "/" + mMax + ")");
    }

    private void onDone() {
        ArrayList<IMGImageInfo> infos = new ArrayList<>();
        for (String path : mChosen) {
            infos.add(new IMGImageInfo(Uri.fromFile(new File(path))));
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGES, infos));
        finish();
    }

    private Bitmap thumbnail(String path) {
        Bitmap bitmap = mThumbnails.get(path);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, mCellSize));
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                mThumbnails.put(path, bitmap);
            }
        }
        return bitmap;
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(IMGGalleryActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
                ImageView image = new ImageView(IMGGalleryActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                CheckBox check = new CheckBox(IMGGalleryActivity.this);
                // The cell takes the click, so the box only shows the state.
                check.setClickable(false);
                check.setFocusable(false);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            String path = mPaths.get(position);
            ((ImageView) cell.getChildAt(0)).setImageBitmap(thumbnail(path));
            ((CheckBox) cell.getChildAt(1)).setChecked(mChosen.contains(path));
            return cell;
        }
    }
}
