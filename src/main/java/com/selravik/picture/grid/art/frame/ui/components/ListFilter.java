/*
 * Builds and drives the photo editor's filter panel: a horizontal strip of filter thumbnails, an
 * opacity seek bar, and apply, cancel and original buttons. On construction it sizes the strip
 * from the screen height. It counts the files in the "filter" asset folder and inflates one item
 * per file in background work. The finished row is added to the strip in onCompleted. Tapping an
 * item marks it with a check icon and reports its 1-based index to the OnListFilter listener,
 * which is the activity. The seek bar and the buttons act on the RectangleFilter passed in through
 * setRectangleFilter. itemFilterSelected tracks the item marked now, and itemFilterSelectedTmp
 * tracks the last applied one, so cancel can put the mark back.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnListFilter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.UtilLib;

public class ListFilter implements SeekBar.OnSeekBarChangeListener, OnCustomClickListener{
	private RelativeLayout layoutListFilter;
	private PhotoEditorActivity photoEditorActivity;
	private ProgressBar loadingListFilter;
	private SeekBar seekBarAlphaFilter;
	/**
	 * Item whose check icon is currently shown; null means no filter item is marked, as after the
	 * original button.
	 */
	private RelativeLayout itemFilterSelected = null;
	/**
	 * Copied from itemFilterSelected on apply and restored by filterCancel, so cancelling returns
	 * the mark to the last applied filter or to none.
	 */
	private RelativeLayout itemFilterSelectedTmp = null;
	private LinearLayout listFilter;
	private TextView txtAlphaFilter, txtTitleAlphaFilter;
	private RectangleFilter rectangleFilter;
	private OnListFilter onListFilter;
	private ImageView filterCancel, filterApply, bgOriginFilter;
	private RelativeLayout filterOriginal;
	private LinearLayout layoutSeekBar;
	private int heightListFilter;
	/**
	 * Share of the screen height, in percent, given to the filter strip and to each item's height.
	 */
	private float PERCENT_HEIGHT_LIST_FILTER = 12;
	private int heightLayoutItem, widthLayoutItem;
	/**
	 * Set only by showLayoutSeekBar and never cleared here, so that method can reveal the seek bar
	 * at most once per instance.
	 */
	boolean isShowLayoutSeekbar = false;
	/**
	 * The activity itself becomes the filter listener before the views are looked up and the items
	 * start loading.
	 */
	public ListFilter(PhotoEditorActivity photoEditorActivity, View mainView){
		this.photoEditorActivity = photoEditorActivity;
		setOnListFilter(this.photoEditorActivity);
		findID(mainView);
	}
	public void findID(View mView){
		layoutListFilter = (RelativeLayout)mView.findViewById(R.id.layoutListFilter);
		// An empty listener still makes the panel clickable, so taps on its background are
		// consumed instead of reaching views behind it.
		layoutListFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		layoutSeekBar = (LinearLayout)mView.findViewById(R.id.layoutSeekBar);
		txtAlphaFilter = (TextView)mView.findViewById(R.id.txtAlphaFilter);
		txtTitleAlphaFilter = (TextView)mView.findViewById(R.id.txtTitleAlphaFilter);
		listFilter = (LinearLayout)mView.findViewById(R.id.listFilter);
		loadingListFilter = (ProgressBar)mView.findViewById(R.id.loadingListFilter);
		
		filterCancel = (ImageView)mView.findViewById(R.id.filterCancel);
		filterApply = (ImageView)mView.findViewById(R.id.filterApply);
		UtilLib.getInstance().setOnCustomTouchViewScale(filterCancel, this);
		UtilLib.getInstance().setOnCustomTouchViewScale(filterApply, this);
		
		filterOriginal = (RelativeLayout)mView.findViewById(R.id.filterOriginal);
		bgOriginFilter = (ImageView)filterOriginal.findViewById(R.id.bgOriginFilter);
		UtilLib.getInstance().setOnCustomTouchViewScale(filterOriginal, this);
		
		seekBarAlphaFilter = (SeekBar)mView.findViewById(R.id.seekBarAlphaFilter);
		seekBarAlphaFilter.setOnSeekBarChangeListener(this);
		// Example: SCREENHEIGHT 1920 gives 1920 / 100 * 12 = 230.4, truncated to 230 px; item
		// width is then 230 / 10 * 8 = 184 px, a 4:5 item.
		heightListFilter = (int)(ConfigScreen.SCREENHEIGHT / 100f * PERCENT_HEIGHT_LIST_FILTER);
		listFilter.getLayoutParams().height = heightListFilter;
		heightLayoutItem = heightListFilter;
		widthLayoutItem = (int)(heightListFilter / 10f * 8);
		filterOriginal.getLayoutParams().width = widthLayoutItem;
		filterOriginal.getLayoutParams().height = heightLayoutItem;
		loadFilter();
	}

	/**
	 * Items are inflated into a detached LinearLayout during background work, and that container
	 * is attached to the strip only in onCompleted.
	 */
	private void loadFilter(){
		UtilLib.getInstance().doBackGround(new IDoBackGround() {
			LinearLayout mLinearLayout;

			@Override
			public void onDoBackGround(boolean isCancelled) {
				int totalFilters = getTotalFilter();
				mLinearLayout = (LinearLayout)View.inflate(photoEditorActivity, R.layout.layout_linearlayout, null);
				for(int i = 0; i < totalFilters; i++){
					final RelativeLayout mRelativeLayout = (RelativeLayout)View.inflate(photoEditorActivity, R.layout.item_filter_mainactivity, null);
					// Indices start at 1 because the thumbnails are named filter1.jpg, filter2.jpg
					// and so on; the same index is sent to the listener on click.
					setOnClickFilter(mRelativeLayout, i + 1);
					mLinearLayout.addView(mRelativeLayout);
					displayFilter(mRelativeLayout, i + 1);
				}
			}

			@Override
			public void onCompleted() {
				// Hides the spinner with a fade-out and fades the strip in once the whole row is
				// attached.
				loadingListFilter.setVisibility(View.GONE);
				Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_out);
				loadingListFilter.startAnimation(mAnimation);
				listFilter.addView(mLinearLayout);
				mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
				listFilter.startAnimation(mAnimation);
			}
		});
	}

	/**
	 * Loads asset filter<index>.jpg through Glide at original size and squeezes it to
	 * heightLayoutItem square. It shows it in a frame widthLayoutItem wide. The item, selection
	 * overlay and check icon are sized to match, and the check icon starts hidden.
	 */
	private void displayFilter(final RelativeLayout mRelativeLayout, final int index){
		UtilLib.getInstance().handlerDoWork(new IHandler() {
			@Override
			public void doWork() {
				final ImageView image_frame = (ImageView)mRelativeLayout.findViewById(R.id.image_frame);
				final ImageView image_selected = (ImageView)mRelativeLayout.findViewById(R.id.image_selected);
				final ImageView image_icon_check = (ImageView)mRelativeLayout.findViewById(R.id.image_icon_check);

				Glide.with(photoEditorActivity)
					.load(Uri.parse("file:///android_asset/filter/filter" + index + ".jpg"))
					.asBitmap()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
						@Override
						public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
							Bitmap mResizedBitmap = UtilLib.getInstance().getResizedBitmap(bitmap, heightLayoutItem, heightLayoutItem);
							image_frame.getLayoutParams().width = widthLayoutItem;
							image_frame.getLayoutParams().height = heightLayoutItem;
							image_frame.setImageBitmap(mResizedBitmap);

							//Set layout relative
							image_selected.getLayoutParams().width = widthLayoutItem;
							image_selected.getLayoutParams().height = heightLayoutItem;
							mRelativeLayout.getLayoutParams().width = widthLayoutItem;
							mRelativeLayout.getLayoutParams().height = heightLayoutItem;

							// Check icon side is 25% of item width, e.g. 184 px gives (184 / 100)
							// * 25 = 46 px.
							int pWHIconCheck = (int) ((widthLayoutItem / 100f) * 25);
							image_icon_check.getLayoutParams().width = pWHIconCheck;
							image_icon_check.getLayoutParams().height = pWHIconCheck;
							image_icon_check.setVisibility(View.GONE);
						}

						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {
							super.onLoadFailed(e, errorDrawable);
						}
					});
			}
		});
	}
	
	/**
	 * Wires an item's tap through handlerDoWork. With nothing marked, it marks the item and
	 * notifies. A different item moves the check mark and notifies. Re-tapping the marked item
	 * does nothing, so the listener is not called twice for the same filter.
	 */
	private void setOnClickFilter(final RelativeLayout mRelativeLayout, final int index){
		mRelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UtilLib.getInstance().handlerDoWork(new IHandler() {
					
					@Override
					public void doWork() {
						if(itemFilterSelected == null){
							itemFilterSelected = mRelativeLayout;
							ImageView image_icon_check = (ImageView)itemFilterSelected.findViewById(R.id.image_icon_check);
							image_icon_check.setVisibility(View.VISIBLE);
							if(onListFilter != null)
								onListFilter.OnItemFilterClick(index);
						}else{
							if(itemFilterSelected != mRelativeLayout){
								ImageView image_icon_check = (ImageView)itemFilterSelected.findViewById(R.id.image_icon_check);
								image_icon_check.setVisibility(View.GONE);
								itemFilterSelected = mRelativeLayout;
								image_icon_check = (ImageView)itemFilterSelected.findViewById(R.id.image_icon_check);
								image_icon_check.setVisibility(View.VISIBLE);
								if(onListFilter != null)
									onListFilter.OnItemFilterClick(index);
							}
						}
					}
				});
				
			}
		});
	}
	
	/**
	 * Reveals the seek bar only if it is INVISIBLE now and this method has not revealed it before.
	 */
	public void showLayoutSeekBar(){
		
		if(layoutSeekBar.getVisibility() == View.INVISIBLE && ! isShowLayoutSeekbar){
			layoutSeekBar.setVisibility(View.VISIBLE);
			isShowLayoutSeekbar = true;
		}
		
	}
	
	/**
	 * Returns the number of entries in the "filter" asset folder, or 0 if listing fails, in which
	 * case no items are built.
	 */
	private int getTotalFilter(){
		int length = 0;
		try {
			String path = "filter";
			String [] list = photoEditorActivity.getAssets().list(path);
			if (list.length > 0) {
			    length = list.length;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return length;
	}
	
	/**
	 * Returns at once when the panel already has the requested visibility. Otherwise it posts the
	 * change. On show, it fades in and resyncs the seek bar with the filter's current alpha. It
	 * keeps the seek bar visible only when the RectangleFilter has a current photo.
	 */
	public void setVisibleLayout(final int visible){
		if(layoutListFilter.getVisibility() == visible) return;
		
		UtilLib.getInstance().handlerDoWork(new IHandler() {
			
			@Override
			public void doWork() {
				layoutListFilter.setVisibility(visible);
				if(visible == View.VISIBLE){
					Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
					layoutListFilter.startAnimation(mAnimation);
					if(rectangleFilter != null){
						rectangleFilter.setAlphaCurrent(rectangleFilter.getAlphaCurrent());
						// setProgress calls onProgressChanged when the value changes, which also
						// refreshes the percent label.
						seekBarAlphaFilter.setProgress(rectangleFilter.getAlphaCurrent());
					}
					if(rectangleFilter.getPhotoCurrent() != null){
						layoutSeekBar.setVisibility(View.VISIBLE);
					}else{
						layoutSeekBar.setVisibility(View.INVISIBLE);
					}
				}
				
			}
		});
		
	}
	
	public void setOnListFilter(OnListFilter onListFilter){
		this.onListFilter = onListFilter;
	}
	
	public void setRectangleFilter(RectangleFilter rectangleFilter){
		this.rectangleFilter = rectangleFilter;
	}
	
	/**
	 * Pushes the filter's current alpha into the seek bar and label and makes the seek bar visible
	 * if it was INVISIBLE.
	 */
	public void updateProgress(){
		if(seekBarAlphaFilter != null){
			seekBarAlphaFilter.setProgress(rectangleFilter.getAlphaCurrent());
			txtAlphaFilter.setText("" + rectangleFilter.getAlphaCurrent() + " %");
			if(layoutSeekBar.getVisibility() == View.INVISIBLE)
				layoutSeekBar.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Runs for user drags and for programmatic setProgress alike; each value is forwarded to
	 * updateAlpha and shown as "<progress> %".
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if(rectangleFilter != null){
			rectangleFilter.updateAlpha(progress);
			txtAlphaFilter.setText("" + progress + " %");
		}
		
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void OnCustomClick(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.filterApply:
			// Remembers the applied item so a later cancel restores this mark.
			itemFilterSelectedTmp = itemFilterSelected;
			setVisibleLayout(View.GONE);
			rectangleFilter.filterApply();
			photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(View.VISIBLE);
			break;
		case R.id.filterCancel:
			filterCancel();
			break;
		case R.id.filterOriginal:
			// Original clears any mark, hides the seek bar and asks the RectangleFilter for the
			// unfiltered image.
			if(itemFilterSelected != null){
				ImageView image_icon_check = (ImageView)itemFilterSelected.findViewById(R.id.image_icon_check);
				image_icon_check.setVisibility(View.GONE);
			}
			itemFilterSelected = null;
			layoutSeekBar.setVisibility(View.INVISIBLE);
			rectangleFilter.filterOriginal();
			break;
		default:
			break;
		}
	}
	/**
	 * Undoes the current choice: it clears the current mark and returns to the last applied item,
	 * marking it again if there is one. Then it calls RectangleFilter.filterCancel, hides the
	 * panel and shows the top toolbar again.
	 */
	private void filterCancel(){
		if(itemFilterSelected != null){
			ImageView image_icon_check = (ImageView)itemFilterSelected.findViewById(R.id.image_icon_check);
			image_icon_check.setVisibility(View.GONE);
		}
		// With no applied item this sets the selection to null, leaving nothing marked.
		itemFilterSelected = itemFilterSelectedTmp;
		if(itemFilterSelectedTmp != null){
			itemFilterSelected = itemFilterSelectedTmp;
			ImageView image_icon_check = (ImageView)itemFilterSelected.findViewById(R.id.image_icon_check);
			image_icon_check.setVisibility(View.VISIBLE);
		}
		
		 
		rectangleFilter.filterCancel();
		setVisibleLayout(View.GONE);
		photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(View.VISIBLE);
	}
	
	/**
	 * Sets the original-item background, downscaling bitmaps wider than the item while keeping
	 * their aspect ratio; narrower bitmaps are used unchanged.
	 */
	public void setBackgroundForBgItemOrigin(final Bitmap bitmap){
		UtilLib.getInstance().handlerDoWork(new IHandler() {
			Bitmap newBitmap = bitmap;
			
			@Override
			public void doWork() {
				if(bitmap.getWidth() > widthLayoutItem){
					// Example: a 1000×800 bitmap with item width 184 gives height 800 * 184 / 1000
					// = 147 (integer division).
					int heightTmp = bitmap.getHeight() * widthLayoutItem / bitmap.getWidth();
					newBitmap = UtilLib.getInstance().getResizedBitmap(bitmap, heightTmp, widthLayoutItem);
					
				}
				bgOriginFilter.setImageBitmap(newBitmap);
			}
		});
		
	}
	/**
	 * Returns true when the panel was visible and the back press was used to cancel it; false lets
	 * the caller handle back.
	 */
	public boolean onBackPressed(){
		if(layoutListFilter.getVisibility() == View.VISIBLE){
			filterCancel();
			return true;
		}else{
			return false;
		}
		
	}
}
