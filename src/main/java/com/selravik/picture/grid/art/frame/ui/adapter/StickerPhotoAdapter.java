/*
 * Shows the stickers of one set as a grid of images. Each URL comes from a template filled with
 * the set's folder and a 1-based index. The set, its image count and its folder are fixed in the
 * constructor. Each cell gets an alternating background color and fades in once its image has
 * loaded.
 */
package com.selravik.picture.grid.art.frame.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.model.ListSticker;

import java.util.Locale;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;

public class StickerPhotoAdapter extends BaseAdapter {

    private static final String TAG = "StickerPhotoAdapter";
    private Activity context;
    private LayoutInflater inflater;
    private ListSticker mData = null;
    private int mSizeData = 0;
    private String mCategory;

    public StickerPhotoAdapter(Activity context, ListSticker listSticker) {
        this.context = context;
        this.mData = listSticker;
        this.inflater = LayoutInflater.from(context);
        // Read once here, so the ListSticker must be non-null and later changes to its image count
        // are not seen.
        this.mSizeData = mData.getTotalImage();
        this.mCategory = mData.getFolder();
    }

    @Override
    public int getCount() {
        return mSizeData;
    }

    @Override
    public ListSticker getItem(int position) {
        // Every position returns the same set object; a sticker is identified only by its
        // position.
        return mData;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_sticker_photo, viewGroup, false);
            final ViewHolder holder = new ViewHolder();
            holder.imgSticker = (ImageView) view.findViewById(R.id.image_sticker);
            resizeImage(holder.imgSticker);
            view.setTag(holder);
        }

        // The index is 1-based; for example, position 4 fills the template with the folder and 5,
        // giving the fifth image.
        String url = String.format(Locale.getDefault(),
                AppConst.URL_IMAGE_STICKER, mCategory, position + 1);
        // Logs the URL on every bind, including binds of reused cells.
        L.d(TAG, "STICKERS_URL: "+url);
        final ViewHolder holder = (ViewHolder) view.getTag();

        // Alternate the item background color
        String colorItem = "";
        if (AppConst.COLOR_ITEMS != null) {
            // Even positions take COLOR_ITEMS[0] and odd ones take COLOR_ITEMS[1], and both must
            // be strings Color.parseColor accepts. The color is set on every bind, so a reused
            // cell takes the color of its new position.
            colorItem = position % 2 == 0 ? AppConst.COLOR_ITEMS[0] : AppConst.COLOR_ITEMS[1];
            holder.imgSticker.setBackgroundColor(Color.parseColor(colorItem));
        }

        ExtraUtils.displayImage(context, holder.imgSticker, url, new IOnResourceReady() {
            @Override
            public void OnResourceReady(Bitmap drawable) {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                holder.imgSticker.startAnimation(anim);
            }

            @Override
            public void onLoadFailed() {

            }

        });

        return view;
    }

    private void resizeImage(ImageView img) {
        // Four dp converted to pixels and truncated to an int, used both as the padding on each
        // side and in the height below.
        int PADDING = (int) ExtraUtils.convertDpToPixel(4, context);
        img.setPadding(PADDING, PADDING, PADDING, PADDING);
        // For example, a 1080-pixel width, 4 columns and a 12-pixel padding give 270 − 48 = 222.
        // This runs only when a cell is inflated, so reused cells keep their height.
        img.getLayoutParams().height = ExtraUtils.getDisplayInfo(context).widthPixels / AppConst.COLUMNS_GRID_STICKER - (4 * PADDING);
    }

    private static class ViewHolder {
        private ImageView imgSticker;
    }

}
