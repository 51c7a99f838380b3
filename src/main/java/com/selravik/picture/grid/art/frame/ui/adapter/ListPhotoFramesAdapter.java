/*
 * Shows the frames of one category as a grid of thumbnails. Each URL is built from a template, the
 * category folder name and a 1-based index. setData supplies the category and its frame count;
 * until it is called the count is zero and no cells are requested. Each cell gets an alternating
 * background color and fades in once its thumbnail loads.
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
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;

import java.util.Locale;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.ExtraUtils;

public class ListPhotoFramesAdapter extends BaseAdapter {

    private static final String TAG = "ListPhotoFramesAdapter";
    private Activity mContext;
    private LayoutInflater inflater;
    private PhotoFrames mData = null;
    private int mSizeData = 0;
    private String mCategory;

    public ListPhotoFramesAdapter(Activity context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Needs a non-null PhotoFrames. The count and folder are read once here, so later changes to
     * that object are not seen until setData is called again.
     */
    public void setData(PhotoFrames data) {
        this.mData = data;
        this.mSizeData = mData.getTotalFrame();
        this.mCategory = mData.getNameFolder();
    }

    @Override
    public int getCount() {
        return mSizeData;
    }

    @Override
    public PhotoFrames getItem(int position) {
        // Every position returns the same category object; a frame is identified only by its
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
            holder.imgPhotoFrame = (ImageView) view.findViewById(R.id.image_sticker);
            resizeImage(holder.imgPhotoFrame);
            view.setTag(holder);
        }

        // The position is shifted by one, so position 0 fills the template with the folder name
        // and 1.
        String url = String.format(Locale.getDefault(),
                AppConst.URL_PHOTO_FRAME_THUMB, mCategory, position + 1);
        final ViewHolder holder = (ViewHolder)view.getTag();

        // Alternate the item background color
        String colorItem = "";
        if(AppConst.COLOR_ITEMS != null){
            // Even positions take COLOR_ITEMS[0] and odd ones take COLOR_ITEMS[1]; for example,
            // positions 0, 1, 2 give colors 0, 1, 0. Both entries must be strings Color.parseColor
            // accepts.
            colorItem = position % 2 == 0 ? AppConst.COLOR_ITEMS[0] : AppConst.COLOR_ITEMS[1];
            holder.imgPhotoFrame.setBackgroundColor(Color.parseColor(colorItem));
        }

        ExtraUtils.displayImage(mContext, holder.imgPhotoFrame, url, new IOnResourceReady() {
            @Override
            public void OnResourceReady(Bitmap drawable) {
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                holder.imgPhotoFrame.startAnimation(anim);
            }

            @Override
            public void onLoadFailed() {

            }
        });

        return view;
    }

    private void resizeImage(ImageView img) {
        // Four dp converted to pixels and truncated to an int. The same value sets the padding and
        // shrinks the height.
        int PADDING = (int) ExtraUtils.convertDpToPixel(4, mContext);
        img.setPadding(PADDING, PADDING, PADDING, PADDING);
        // The height is one column's share of the screen width minus four paddings. For example,
        // 1080 px, 3 columns and a 12 px padding give 360 − 48 = 312. It is applied only when the
        // cell is inflated.
        img.getLayoutParams().height = ExtraUtils.getDisplayInfo(mContext).widthPixels / AppConst.COLUMNS_GRID_FRAME - (4 * PADDING);
    }

    private static class ViewHolder {
        private ImageView imgPhotoFrame;
    }

}
