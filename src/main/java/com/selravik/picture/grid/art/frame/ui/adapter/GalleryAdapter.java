/*
 * Shows a grid of image files, one cell per File, loading each from its absolute path and fading
 * it in once the bitmap is ready. Cells are reused through a ViewHolder. Each newly inflated cell
 * gets a height equal to one column's share of the screen width.
 */
package com.selravik.picture.grid.art.frame.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.R;

import java.io.File;
import java.util.List;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.ExtraUtils;

public class GalleryAdapter extends BaseAdapter {

	private static final String TAG = "GalleryAdapter";
	private Activity mContext;
	private List<File> data;
	private LayoutInflater inflater;
	/**
	 * Fixed at construction, so getCount does not count items added to the list later.
	 */
	private int mSizeData = 0;

	public GalleryAdapter(Activity context, List<File> arrayData) {
		mContext = context;
		data = arrayData;
		mSizeData = data.size();
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mSizeData;
	}

	@Override
	public File getItem(int position) {
		return data.get(position);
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
			holder.imgPhoto = (ImageView) view.findViewById(R.id.image_sticker);
			holder.imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Runs only when a cell is inflated; reused cells keep that height. For example, a
			// 1080-pixel-wide screen with 3 columns gives 360-pixel cells.
			resizeImage(holder.imgPhoto);
			view.setTag(holder);
		}
		final ViewHolder holder = (ViewHolder) view.getTag();

		// Runs on every bind, so a reused cell is pointed at the file for its new position.
		ExtraUtils.displayImage(mContext, holder.imgPhoto, data.get(position).getAbsolutePath(), new IOnResourceReady() {
			@Override
			public void OnResourceReady(Bitmap drawable) {
				// Animates the image view the holder refers to at the moment the load completes.
				Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
				holder.imgPhoto.startAnimation(anim);
			}

			@Override
			public void onLoadFailed() {

			}
		});

		return view;
	}

	private void resizeImage(ImageView img) {
		img.getLayoutParams().height = ExtraUtils.getDisplayInfo(mContext).widthPixels / AppConst.COLUMNS_GRID_GALLERY;
	}

	private static class ViewHolder {
		private ImageView imgPhoto;
	}

}
