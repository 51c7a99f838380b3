/*
 * Shows the frame chooser for one PhotoFrames category as a horizontal RecyclerView of thumbnails
 * with cancel and apply buttons. The constructor registers the activity as the OnListFrame
 * listener and finds and sizes the views. It then attaches a horizontal LinearLayoutManager and
 * the adapter. The adapter builds thumbnail and full-image URLs from the category folder name and
 * a 1-based frame number. A tapped thumbnail reports its frame URL and a grid style found by range
 * lookup in the category's definitions. Both buttons hide the panel and restore the editor's top
 * toolbar.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnListFrame;
import com.selravik.picture.grid.art.frame.ui.model.DefineFrameForFrame;
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;

import java.util.List;
import java.util.Locale;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

public class ListFrame implements OnCustomClickListener{
	private RelativeLayout layoutListFrame;
	private PhotoEditorActivity photoEditorActivity;
	private RecyclerView recyclerViewListFrame;
	private ProgressBar loadingListFrame;
	private ImageView frameCancel, frameApply;
	private OnListFrame onListFrame;
	/**
	 * Percent of screen height used for the list and for every thumbnail's height.
	 */
	private float PERCENT_HEIGHT_LIST_FILTER = 12;
	private int heightListFrame;
	private int widthFrameItem;
	public ListFrame(PhotoEditorActivity photoEditorActivity, View mainView, PhotoFrames photoFrames){
		this.photoEditorActivity = photoEditorActivity;
		setOnListFrame(this.photoEditorActivity);
		findID(mainView);
		LinearLayoutManager horizontalLayoutManager
				= new LinearLayoutManager(photoEditorActivity, LinearLayoutManager.HORIZONTAL, false);
		recyclerViewListFrame.setLayoutManager(horizontalLayoutManager);
		ListFrameAdapter listFrameAdapter = new ListFrameAdapter(photoEditorActivity, photoFrames);
		recyclerViewListFrame.setAdapter(listFrameAdapter);
	}
	public void findID(View mView){
		layoutListFrame = (RelativeLayout)mView.findViewById(R.id.layoutListFrame);
		// The empty listener makes the panel clickable so taps on its background do not reach
		// views underneath.
		layoutListFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		recyclerViewListFrame = (RecyclerView)mView.findViewById(R.id.horizontal_recycler_view);
		loadingListFrame = (ProgressBar)mView.findViewById(R.id.loadingListFrame);
		frameCancel = (ImageView)mView.findViewById(R.id.frameCancel);
		frameApply = (ImageView)mView.findViewById(R.id.frameApply);
		UtilLib.getInstance().setOnCustomTouchViewScale(frameCancel, this);
		UtilLib.getInstance().setOnCustomTouchViewScale(frameApply, this);
		// Example: SCREENHEIGHT 1920 gives 1920 / 100 * 12 = 230 px for the list.
		heightListFrame = (int)(ConfigScreen.SCREENHEIGHT / 100f * PERCENT_HEIGHT_LIST_FILTER);
		recyclerViewListFrame.getLayoutParams().height = heightListFrame;
	}
	/**
	 * Skips work when the panel already has the requested visibility; otherwise posts the change
	 * and fades in only when showing.
	 */
	public void setVisibleLayout(final int visible){
		if(layoutListFrame.getVisibility() == visible) return;
		
		UtilLib.getInstance().handlerDoWork(new IHandler() {
			
			@Override
			public void doWork() {
				layoutListFrame.setVisibility(visible);
				if(visible == View.VISIBLE){
					Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
					layoutListFrame.startAnimation(mAnimation);
				}
				
			}
		});
		
	}

	@Override
	public void OnCustomClick(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.frameCancel:
			frameCancel();
			break;
		case R.id.frameApply:
			frameCancel();
			break;

		default:
			break;
		}
		
	}
	/**
	 * Closes the panel and shows the top toolbar; no frame state is changed here.
	 */
	private void frameCancel(){
		setVisibleLayout(View.GONE);
		photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(View.VISIBLE);
	}
	/**
	 * True when the visible panel was closed by the back press, false when the caller should
	 * handle it.
	 */
	public boolean onBackPressed(){
		if(layoutListFrame.getVisibility() == View.VISIBLE){
			frameCancel();
			return true;
		}else{
			return false;
		}
	}
	public OnListFrame getOnListFrame() {
		return onListFrame;
	}

	public void setOnListFrame(OnListFrame onListFrame) {
		this.onListFrame = onListFrame;
	}
	/**
	 * Binds one thumbnail per frame in the category; the item count comes from getTotalFrame.
	 */
	public class ListFrameAdapter extends RecyclerView.Adapter<ListFrameAdapter.MyViewHolder> {
		private List<DefineFrameForFrame> defineFrame;
		private PhotoEditorActivity photoEditorActivity;
		private String mCategory;
		private PhotoFrames photoFrames;

		public ListFrameAdapter(PhotoEditorActivity photoEditorActivity, PhotoFrames photoFrames){
			this.photoEditorActivity = photoEditorActivity;
			this.photoFrames = photoFrames;
			mCategory = photoFrames.getNameFolder();
			defineFrame = photoFrames.getDefineFrame();
		}
		public class MyViewHolder extends RecyclerView.ViewHolder {
			public ImageView imageThumbFrame;

			public MyViewHolder(View view) {
				super(view);
				imageThumbFrame = (ImageView) view.findViewById(R.id.image_thumb_frame);

			}

		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_list_frame, parent, false);

			return new MyViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(final MyViewHolder holder, final int position) {
			// Frame numbers are position + 1, so position 0 requests frame 1 of mCategory.
			String url = String.format(Locale.getDefault(), AppConst.URL_PHOTO_FRAME_THUMB, mCategory, position + 1);
			ExtraUtils.displayImage(photoEditorActivity, holder.imageThumbFrame, url, new IOnResourceReady() {
				@Override
				public void OnResourceReady(Bitmap drawable) {
					// Keeps the thumbnail's aspect ratio at the list's fixed height: a 300×400
					// image at height 230 gets width 300 * 230 / 400 = 172.
					int newHeight = heightListFrame;
					int newWidth = drawable.getWidth() * newHeight / drawable.getHeight();
					holder.imageThumbFrame.getLayoutParams().width = newWidth;
					holder.imageThumbFrame.getLayoutParams().height = newHeight;
					Animation anim = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
					holder.imageThumbFrame.startAnimation(anim);
				}

				@Override
				public void onLoadFailed() {
				}
			});
			
			// The click listener is set on every bind and captures that bind's position, so a
			// recycled holder reports its latest frame.
			UtilLib.getInstance().setOnCustomTouchViewScale(holder.imageThumbFrame, new OnCustomClickListener() {
				@Override
				public void OnCustomClick(View v, MotionEvent event) {
					String urlFrame = String.format(Locale.getDefault(), AppConst.URL_PHOTO_FRAME_IMAGE, mCategory, (position+1));
					if(onListFrame != null){
						int indexGridStyle = getDefineStyle((position+1));
						onListFrame.OnItemFrameClick(urlFrame, indexGridStyle);
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return photoFrames.getTotalFrame();
		}

		/**
		 * Scans the definitions in order and returns the result of the first one whose start..end
		 * range includes positionClick. For example, ranges 1..5 mapped to 2 and 6..9 mapped to 3
		 * give 3 for frame 7. It returns 0 when no range matches.
		 */
		public int getDefineStyle(int positionClick) {
			int result = 0;
			List<DefineFrameForFrame> listDefineFrames = photoFrames.getDefineFrame();
			int size = listDefineFrames.size();
			for (int i = 0; i < size; i++) {
				DefineFrameForFrame defineFrameForFrame = listDefineFrames.get(i);
				if (defineFrameForFrame.start <= positionClick && positionClick <= defineFrameForFrame.end) {
					result = defineFrameForFrame.result;
					break;
				}
			}
			return result;
		}
	}
}
