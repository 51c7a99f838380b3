/*
 * Builds the panel that lists the grid layout thumbnails for one grid style and lets the user pick
 * one. It finds its views and sizes the strip from the screen height. It counts the PNGs in the
 * style's asset folder, and a UtilLib background task inflates one row per asset before
 * onCompleted attaches and fades them in. Glide loads each thumbnail, which is tinted grey, or
 * pink when selected. Clicking a new row moves the pink tint and reports its 1-based index to the
 * OnListLayout listener. Apply, Cancel and back all hide the panel and restore the top editor
 * tools.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnListLayout;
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

/**
 * The selected row is kept in itemLayoutSelected and the first row built is preselected, so a
 * first click on that row changes nothing and fires no callback.
 */
public class ListLayout implements OnCustomClickListener {
    private RelativeLayout itemLayoutSelected = null;
    /**
     * Share of the screen height, in percent, given to the thumbnail strip.
     */
    private float PERCENT_HEIGHT_LIST_FILTER = 12;
    private ImageView layoutCancel, layoutApply;
    private PhotoEditorActivity photoEditorActivity;
    private LinearLayout listLayout;
    private RelativeLayout layoutListLayout;
    private ProgressBar loadingListLayout;

    private int heightListLayout;
    private int heightLayoutItem;
    private int widthLayoutItem;
    /**
     * Picks the asset subfolder layout/<indexGridStyle> that the thumbnails come from; it holds -1
     * only until the constructor sets it.
     */
    private int indexGridStyle = -1;

    /**
     * Tint for unselected thumbnails; the next field holds the tint for the selected one.
     */
    private int colorItemLayout = Color.parseColor("#8a8686");
    private int colorItemLayoutSelect = Color.parseColor("#f9487a");

    private OnListLayout onListLayout;

    /**
     * The listener is the activity and is set before findID, which starts loading thumbnails at
     * once.
     */
    public ListLayout(final PhotoEditorActivity photoEditorActivity, View mView, int indexGridStyle) {
        this.photoEditorActivity = photoEditorActivity;
        this.indexGridStyle = indexGridStyle;
        setOnListLayout(photoEditorActivity);
        findID(mView);
    }

    public void findID(View mView) {
        layoutListLayout = (RelativeLayout) mView.findViewById(R.id.layoutListLayout);
        // Setting a click listener makes the panel clickable, so taps on its empty areas are
        // consumed here instead of reaching the views underneath.
        layoutListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //not do something now
            }
        });
        listLayout = (LinearLayout) mView.findViewById(R.id.listLayout);
        loadingListLayout = (ProgressBar) mView.findViewById(R.id.loadingListLayout);
        layoutCancel = (ImageView) mView.findViewById(R.id.layoutCancel);
        layoutApply = (ImageView) mView.findViewById(R.id.layoutApply);

        // Both buttons are routed to OnCustomClick.
        UtilLib.getInstance().setOnCustomTouchViewScale(layoutCancel, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(layoutApply, this);

        // The strip gets 12% of the screen height and each square thumbnail 70% of that. On a
        // 1920-pixel screen, 1920 / 100 * 12 = 230.4 is cast to 230, and 230 / 100 * 70 = 161
        // pixels per side.
        heightListLayout = (int) (ConfigScreen.SCREENHEIGHT / 100.0F * PERCENT_HEIGHT_LIST_FILTER);
        listLayout.getLayoutParams().height = heightListLayout;
        heightLayoutItem = (int) (heightListLayout / 100.0F * 70.0F);
        widthLayoutItem = heightLayoutItem;

        loadLayout();
    }

    /**
     * Rows are built in onDoBackGround into a detached LinearLayout, and onCompleted adds that
     * whole row to listLayout, so onCompleted relies on mLinearLayout having been filled first.
     */
    private void loadLayout() {
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            LinearLayout mLinearLayout;

            @Override
            public void onDoBackGround(boolean isCancelled) {
                // When the folder is empty or listing fails, the count is zero and the strip ends
                // up empty with no selection.
                int totalLayouts = getTotalLayouts();
                mLinearLayout = (LinearLayout) View.inflate(photoEditorActivity, R.layout.layout_linearlayout, null);
                for (int i = 0; i < totalLayouts; i++) {
                    final RelativeLayout mRelativeLayout = (RelativeLayout) View.inflate(photoEditorActivity, R.layout.item_list_layout, null);
                    final int index = i;

                    // Only the first row built becomes the initial selection; it is not tinted yet
                    // because its image has not loaded.
                    if (itemLayoutSelected == null) {
                        itemLayoutSelected = mRelativeLayout;
                    }

                    // Asset files are numbered from 1, so loop index i maps to file i + 1 and to
                    // the index later passed to the listener.
                    setOnClickLayout(mRelativeLayout, index + 1);
                    mLinearLayout.addView(mRelativeLayout);
                    displayLayouts(mRelativeLayout, index + 1);
                }
            }

            @Override
            public void onCompleted() {
                // The spinner is hidden before its fade-out starts, and the strip fades in once
                // the finished row is attached.
                loadingListLayout.setVisibility(View.GONE);
                Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_out);
                loadingListLayout.startAnimation(mAnimation);
                listLayout.addView(mLinearLayout);
                mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
                listLayout.startAnimation(mAnimation);
            }
        });
    }

    /**
     * Loads one thumbnail from assets, fits it to the square item size and tints it as unselected.
     */
    private void displayLayouts(final RelativeLayout mRelativeLayout, final int index) {
        UtilLib.getInstance().handlerDoWork(new IHandler() {

            @Override
            public void doWork() {
                final ImageView imageLayout = (ImageView) mRelativeLayout.findViewById(R.id.imageLayout);

                String path = "file:///android_asset/layout/" + indexGridStyle + "/" + index + ".png";
                Log.e("TAG", "displayLayouts path = " + path);
                // SIZE_ORIGINAL makes Glide deliver the full bitmap, which is then scaled here to
                // heightLayoutItem on both sides.
                Glide.with(photoEditorActivity)
                        .load(Uri.parse(path)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>(
                        Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                        Bitmap resizeBitmap = UtilLib.getInstance().getResizedBitmap(bitmap, heightLayoutItem, heightLayoutItem);
                        imageLayout.getLayoutParams().width = widthLayoutItem;
                        imageLayout.getLayoutParams().height = heightLayoutItem;
                        imageLayout.setImageBitmap(resizeBitmap);

                        // The tint is applied after setImageBitmap because it acts on whatever
                        // drawable the view holds at that moment.
                        setColorForItemSelect(imageLayout, colorItemLayout);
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
     * Nothing happens when the row is already selected. Otherwise the old row goes back to grey,
     * the new one turns pink and the listener receives the 1-based index.
     */
    private void setOnClickLayout(final RelativeLayout mRelativeLayout, final int index) {
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        if (itemLayoutSelected != mRelativeLayout) {
                            // Reached only when no row has been selected yet, so there is no
                            // earlier tint to undo.
                            if (itemLayoutSelected == null) {
                                itemLayoutSelected = mRelativeLayout;
                                ImageView imageLayout = (ImageView) itemLayoutSelected.findViewById(R.id.imageLayout);
                                setColorForItemSelect(imageLayout, colorItemLayoutSelect);

                                if (onListLayout != null) {
                                    onListLayout.OnItemLayoutClick(index);
                                }
                            } else if (itemLayoutSelected != mRelativeLayout) {
                                ImageView imageLayout = (ImageView) itemLayoutSelected.findViewById(R.id.imageLayout);
                                setColorForItemSelect(imageLayout, colorItemLayout);

                                itemLayoutSelected = mRelativeLayout;
                                imageLayout = (ImageView) itemLayoutSelected.findViewById(R.id.imageLayout);
                                setColorForItemSelect(imageLayout, colorItemLayoutSelect);

                                if (onListLayout != null) {
                                    onListLayout.OnItemLayoutClick(index);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * SRC_ATOP paints the colour only over the drawable's opaque pixels and leaves transparent
     * areas clear; a view with no drawable yet is left unchanged.
     */
    private void setColorForItemSelect(ImageView imageLayout, int color) {
        Drawable myIcon = imageLayout.getDrawable();
        if (myIcon != null) {
            myIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            imageLayout.setImageDrawable(myIcon);
        }
    }

    /**
     * Counts every entry in layout/<indexGridStyle>, so the folder is expected to hold only 1.png
     * to N.png; an IOException gives 0.
     */
    private int getTotalLayouts() {
        int total = 0;
        String path = "layout/" + indexGridStyle;
        AssetManager mAssetManager = photoEditorActivity.getAssets();
        try {
            String[] list = mAssetManager.list(path);
            total = list.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return total;
    }


    /**
     * Does nothing when the panel already has the requested visibility; showing fades it in, while
     * hiding has no animation.
     */
    public void setVisibleLayout(final int visible) {
        if (layoutListLayout.getVisibility() != visible) {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    // The selected tint is applied again each time, because thumbnail loads apply
                    // the normal tint. No item is selected until the background load has made one.
                    if (itemLayoutSelected != null) {
                        ImageView imageLayout = (ImageView) itemLayoutSelected.findViewById(R.id.imageLayout);
                        setColorForItemSelect(imageLayout, colorItemLayoutSelect);
                    }

                    layoutListLayout.setVisibility(visible);
                    if (visible == View.VISIBLE) {
                        Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
                        layoutListLayout.startAnimation(mAnimation);
                    }
                }
            });
        }
    }

    /**
     * Apply and Cancel both close the panel.
     */
    @Override
    public void OnCustomClick(View view, MotionEvent mMotionEvent) {
        switch (view.getId()) {

            case R.id.layoutApply:
                layoutCancel();
                break;

            case R.id.layoutCancel:
                layoutCancel();
                break;
        }
    }

    /**
     * Closing the panel brings the top editor toolbar back.
     */
    private void layoutCancel() {
        setVisibleLayout(View.GONE);

        photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(View.VISIBLE);
    }

    /**
     * Returns true when the back press closed the panel, and false when the panel was not showing
     * so the caller should handle it.
     */
    public boolean onBackPressed() {
        if (layoutListLayout.getVisibility() == View.VISIBLE) {
            layoutCancel();
            return true;
        }
        return false;
    }

    public OnListLayout getOnListLayout() {
        return onListLayout;
    }

    public void setOnListLayout(OnListLayout onListLayout) {
        this.onListLayout = onListLayout;
    }
}
