/*
 * Shows photo frame categories as rows, each with a cover image loaded from its URL and a name
 * chosen by the current locale. Row views are reused through a ViewHolder, and cover and title
 * heights are scaled to the screen once for each inflated row. One ad layout is inflated in the
 * constructor, requested at most once, and then moved into whichever row is bound at position 1.
 * The isStartLoadAdvanced flag stops later binds from starting another request.
 */
package com.selravik.picture.grid.art.frame.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.AppUtils;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoFrameActivity;
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;

import java.util.List;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

public class FrameCategoryAdapter extends BaseAdapter {

	private static final String TAG = "FrameCategoryAdapter";
	private List<PhotoFrames> arrData;
	/**
	 * Taken once in the constructor, so the ad rule uses the starting list size while getCount
	 * reads the list live.
	 */
	private int sizeData = 0;
	private boolean isStartLoadAdvanced = false;
	private View adView;
	/**
	 * One ad container shared by the whole adapter. A view can have only one parent, so it is
	 * detached before each addView.
	 */
	private LinearLayout layout_ad_advanced;

	private PhotoFrameActivity photoFrameActivity;

	public FrameCategoryAdapter(PhotoFrameActivity photoFrameActivity, List<PhotoFrames> data) {
		this.photoFrameActivity = photoFrameActivity;
		this.arrData = data;
		sizeData = arrData.size();
		layout_ad_advanced = (LinearLayout) View.inflate(photoFrameActivity, R.layout.layout_ad_advanced, null);
	}

	@Override
	public int getCount() {
		return arrData.size();
	}

	@Override
	public PhotoFrames getItem(int position) {
		return arrData.get(position);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(photoFrameActivity).inflate(R.layout.item_frame_category, viewGroup, false);
			ViewHolder holder = new ViewHolder();
			holder.imageCover = (ImageView) view.findViewById(R.id.image_frame_cover);
			// Scales the cover height by screen height against a 1280-pixel reference, multiplying
			// before dividing so integer math loses less. For example, a 1920-pixel-tall screen
			// gives 1.5 times FRAME_COVER_HEIGHT.
			int pHCover = ExtraUtils.getDisplayInfo(photoFrameActivity).heightPixels * AppConst.FRAME_COVER_HEIGHT / 1280;
			holder.imageCover.getLayoutParams().height = pHCover;

			holder.tvCateName = (TextView) view.findViewById(R.id.text_category_name);
			holder.layoutAds = (LinearLayout) view.findViewById(R.id.layout_ads_category);

			// The title bar is a third of the cover height, using integer division.
			int pHLayoutTitle = pHCover / 3;
			holder.layoutTitle = (LinearLayout) view.findViewById(R.id.layout_title);
			holder.layoutTitle.getLayoutParams().height = pHLayoutTitle;
			view.setTag(holder);
		}
		PhotoFrames item = arrData.get(position);
		final ViewHolder holder = (ViewHolder) view.getTag();
		String url = item.getUrlCover();
		L.e("url URL_TO_CATEGORY_COVER = " + url);
		displayFrame(url, holder.imageCover);

		// Only "EN", compared in upper case, selects getNameEn; every other locale uses getNameVi.
		if(AppUtils.getCurrentLocale().toUpperCase().equals("EN")){
			holder.tvCateName.setText(item.getNameEn());
		}else{
			holder.tvCateName.setText(item.getNameVi());
		}

		// The advanced ad is shown only in the second item, and only when there are more than two items
		if (sizeData > 2) {
			if (position == 1) {
				// With no network connection nothing here runs, so layoutAds keeps whatever
				// visibility the reused row last had.
				if(UtilLib.getInstance().haveNetworkConnection(photoFrameActivity)){
					if (!isStartLoadAdvanced) {
						// The listener runs once the load finishes and adds the layout to the
						// holder captured on this bind.
						AdManager.getInstance().createAdvancedAndAddView(photoFrameActivity, layout_ad_advanced,
							AdSizeAdvanced.HEIGHT_100DP, new OnAdsListener() {
								@Override
								public void OnLoaded() {
									L.d(TAG, "Load ad advanced done");
									// A rebind before the load may already have put the layout in a row.
									ViewGroup viewParent = (ViewGroup) layout_ad_advanced.getParent();
									if (viewParent != null) {
										viewParent.removeView(layout_ad_advanced);
									}
									holder.layoutAds.addView(layout_ad_advanced);
									// Converts the 100dp ad height to pixels for the device's
									// density.
									int heightAds = (int) ExtraUtils.convertDpToPixel(AdSizeAdvanced.HEIGHT_100DP.getValue(), photoFrameActivity);
									// The cast relies on the layout having just been added to
									// holder.layoutAds, which is a LinearLayout.
									LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_ad_advanced.getLayoutParams();
									layoutParams.height = heightAds;
									layout_ad_advanced.setLayoutParams(layoutParams);

								}

								@Override
								public void OnLoadFail() {
									L.d(TAG, "Load ad advanced fail");
								}

								@Override
								public void OnCloseAds() {

								}
							}, photoFrameActivity.keyManagerAdCategoryFrame);
						// Set as soon as the request is issued, not on success, and OnLoadFail
						// does not clear it. A failed load is therefore never requested again by
						// this adapter.
						isStartLoadAdvanced = true;
					} else {
						// The ad was already requested, so the shared layout is reattached to the
						// row now showing position 1, whether or not loading has finished.
						ViewGroup viewParent = (ViewGroup) layout_ad_advanced.getParent();
						if (viewParent != null) {
							viewParent.removeView(layout_ad_advanced);
						}
						holder.layoutAds.addView(layout_ad_advanced);
					}
					holder.layoutAds.setVisibility(View.VISIBLE);
				}
			} else {
				//Hide LayoutAds
				holder.layoutAds.setVisibility(View.GONE);
			}
		} else {
			//Hide LayoutAds
			holder.layoutAds.setVisibility(View.GONE);
		}

		return view;
	}

	private void displayFrame(String url, ImageView target) {
		ExtraUtils.displayImage(photoFrameActivity, target, url);
	}

	private static class ViewHolder {
		private ImageView imageCover;
		private LinearLayout layoutTitle;
		private LinearLayout layoutAds;
		private TextView tvCateName;
	}

}
