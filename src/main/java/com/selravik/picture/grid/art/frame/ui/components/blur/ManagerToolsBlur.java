/*
 * Runs the blur editor's tool panel: blur-level buttons, border-style buttons, a color button, a
 * border seek bar, and apply and cancel buttons. Taps and slider moves become calls on an
 * OnToolsPhoto listener or on BlurActivity. The constructor only stores the activity and a height
 * callback, so findID must run on the inflated layout before anything else. setOnToolsPhoto must
 * be called before the first tap or slider move, because those paths call the listener without a
 * null check. Two fields hold the selection state: one for the highlighted border button and one
 * for the highlighted blur level. Each is swapped as new buttons are tapped.
 */
package com.selravik.picture.grid.art.frame.ui.components.blur;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.BlurActivity;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

public class ManagerToolsBlur implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Border codes passed to OnBorderClick: NONE hides the seek bar, BORDER_1 to BORDER_4 show it,
     * and COLOR leaves it as it is.
     */
    public final static int NONE        = 0;
    public final static int BORDER_1    = 1;
    public final static int BORDER_2    = 2;
    public final static int BORDER_3    = 3;
    public final static int BORDER_4    = 4;
    public final static int COLOR       = 5;

    // layout ----> tools and title
    private LinearLayout layoutToolsPhoto;
    private LinearLayout layoutBlur;
    // seek bar
    private SeekBar seekBarToolsPhoto;
    private LinearLayout layoutSeekBar;

    private LinearLayout btnBorder_1;
    private LinearLayout btnBorder_2;
    private LinearLayout btnBorder_3;
    private LinearLayout btnBorder_4;
    private LinearLayout btnBorder_none;
    private LinearLayout btnColor;
    private LinearLayout btnBorderSelected;

    private ImageView blurLevelSelect;
    private ImageView[] blurLevel = new ImageView[5];

    private ImageView btnApply;
    private ImageView btnCancel;

    private OnToolsPhoto onToolsPhoto;
    /**
     * Tints for a border button's icon: colorNone for unselected buttons, colorSelected for the
     * current one.
     */
    private int colorNone = Color.parseColor("#8a8686");
    private int colorSelected = Color.parseColor("#f9487a");

    private BlurActivity blurActivity;
    /**
     * Receives the height of layoutBlur after its first layout.
     */
    private BlurActivity.OnGlobalLayoutListener onGlobalLayoutListener;

    /**
     * No views are looked up here; calling another method before findID meets null fields.
     */
    public ManagerToolsBlur(BlurActivity blurActivity, BlurActivity.OnGlobalLayoutListener onGlobalLayoutListener) {
        this.blurActivity                       = blurActivity;
        this.onGlobalLayoutListener             = onGlobalLayoutListener;

    }

    public void findID(View mView) {
        // layout tools
        layoutToolsPhoto = (LinearLayout) mView.findViewById(R.id.layoutToolsPhoto);
        // With its own click listener, the panel catches taps on its empty space; their id falls
        // to the default branch of onClick.
        layoutToolsPhoto.setOnClickListener(this);
        // seek bar
        seekBarToolsPhoto = (SeekBar) layoutToolsPhoto.findViewById(R.id.seekBarToolsPhoto);
        seekBarToolsPhoto.setOnSeekBarChangeListener(this);

        layoutSeekBar = (LinearLayout) layoutToolsPhoto.findViewById(R.id.layoutSeekBar);
        // The seek bar starts hidden because the initial border is none; border buttons 1 to 4
        // reveal it.
        layoutSeekBar.setVisibility(View.INVISIBLE);

        // add btn border
        btnColor = (LinearLayout) layoutToolsPhoto.findViewById(R.id.btnColor);

        btnBorder_none = (LinearLayout) layoutToolsPhoto.findViewById(R.id.btnBorder_none);
        btnBorder_1 = (LinearLayout) layoutToolsPhoto.findViewById(R.id.btnBorder_1);
        btnBorder_2 = (LinearLayout) layoutToolsPhoto.findViewById(R.id.btnBorder_2);
        btnBorder_3 = (LinearLayout) layoutToolsPhoto.findViewById(R.id.btnBorder_3);
        btnBorder_4 = (LinearLayout) layoutToolsPhoto.findViewById(R.id.btnBorder_4);

        // Seeding the selection with the none button means changeBorder always has a real previous
        // view to untint.
        btnBorderSelected = btnBorder_none;
        setColorForItemSelect(btnBorderSelected, colorSelected);

        // add btn blur effect
        blurLevel[0] = (ImageView) mView.findViewById(R.id.blurLevel1);
        blurLevel[1] = (ImageView) mView.findViewById(R.id.blurLevel2);
        blurLevel[2] = (ImageView) mView.findViewById(R.id.blurLevel3);
        blurLevel[3] = (ImageView) mView.findViewById(R.id.blurLevel4);
        blurLevel[4] = (ImageView) mView.findViewById(R.id.blurLevel5);

        for (ImageView tmp : blurLevel) {
            handlerButtonTools(tmp);
        }
        // blurLevelSelect is still null here, so this first call only highlights the first level.
        changeStateButtonBlurLevel(blurLevel[0]);

        // btn cancel and apply
        btnCancel = (ImageView) mView.findViewById(R.id.blurCancel);
        btnApply = (ImageView) mView.findViewById(R.id.blurApply);

        handlerButtonTools(btnCancel);
        handlerButtonTools(btnApply);

        handlerButtonTools(btnColor);
        handlerButtonTools(btnBorder_none);
        handlerButtonTools(btnBorder_1);
        handlerButtonTools(btnBorder_2);
        handlerButtonTools(btnBorder_3);
        handlerButtonTools(btnBorder_4);
        layoutBlur = (LinearLayout) mView.findViewById(R.id.layoutBlur);

        layoutBlur.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // Reports the panel height to BlurActivity on the first layout, then hands
                        // this listener to ExtraUtils.removeGlobalOnLayoutListener.
                        onGlobalLayoutListener.onGlobalLayout(layoutBlur.getHeight());
                        ExtraUtils.removeGlobalOnLayoutListener(layoutBlur, this);
                    }
                });
    }

    /**
     * The layout's first child must be an ImageView with a drawable; SRC_ATOP keeps the icon's
     * shape and replaces its color with the given one.
     */
    private void setColorForItemSelect(LinearLayout linearLayout, int color) {
        ImageView imageLayout = ((ImageView) linearLayout.getChildAt(0));
        Drawable myIcon = imageLayout.getDrawable();
        myIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        imageLayout.setImageDrawable(myIcon);
    }

    /**
     * Every tool button sends its custom touch callback into onClick, so all buttons share one
     * dispatch and one debounce.
     */
    public void handlerButtonTools(View view) {
        UtilLib.getInstance().setOnCustomTouchViewScale(view, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                onClick(v);
            }
        });
    }

    public void setVisibleManagerToolsPhoto(int visible) {
        // A request for the current visibility is skipped, so no fade replays.
        if (layoutToolsPhoto.getVisibility() != visible) {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    layoutToolsPhoto.setVisibility(visible);
                    if (visible == View.VISIBLE) {
                        Animation mAnimation = AnimationUtils.loadAnimation(blurActivity, R.anim.fade_in);
                        layoutToolsPhoto.startAnimation(mAnimation);

                    } else {
                        Animation mAnimation = AnimationUtils.loadAnimation(blurActivity, R.anim.fade_out);
                        layoutToolsPhoto.startAnimation(mAnimation);
                    }


                }
            });
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so programmatic changes are forwarded too: those from
        // updateProgress and the reset in the none branch.
        if (seekBarToolsPhoto != null) onToolsPhoto.OnSeekBarChange(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Setting the progress fires onProgressChanged, so the listener also hears the new value
     * whenever it differs from the old one.
     */
    public void updateProgress(final int progress) {
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                if ( seekBarToolsPhoto != null) seekBarToolsPhoto.setProgress(progress);
            }
        });
    }

    /**
     * Time in milliseconds of the last accepted click; 0 means there has been none yet.
     */
    double firstTimeClick = 0;

    @Override
    public void onClick(View v) {
        // ignore clicks that follow the previous one within 300 ms
        if ( firstTimeClick == 0) firstTimeClick =  System.currentTimeMillis();
        else if ( (System.currentTimeMillis() - firstTimeClick) < 300 ) return;
        else firstTimeClick =  System.currentTimeMillis();

        switch (v.getId()) {
            case R.id.blurLevel1:
                onToolsPhoto.OnBlur( RectangleBlur.BLUR_LEVEL.LEVEL_1 );
                changeStateButtonBlurLevel(blurLevel[0]);
                break;
            case R.id.blurLevel2:
                onToolsPhoto.OnBlur(RectangleBlur.BLUR_LEVEL.LEVEL_2);
                changeStateButtonBlurLevel(blurLevel[1]);
                break;
            case R.id.blurLevel3:
                onToolsPhoto.OnBlur(RectangleBlur.BLUR_LEVEL.LEVEL_3);
                changeStateButtonBlurLevel(blurLevel[2]);
                break;
            case R.id.blurLevel4:
                onToolsPhoto.OnBlur(RectangleBlur.BLUR_LEVEL.LEVEL_4);
                changeStateButtonBlurLevel(blurLevel[3]);
                break;
            case R.id.blurLevel5:
                onToolsPhoto.OnBlur( RectangleBlur.BLUR_LEVEL.LEVEL_5);
                changeStateButtonBlurLevel(blurLevel[4]);
                break;

            case R.id.btnBorder_none:
                // The listener hears NONE before the bar resets; setProgress(0) then sends
                // OnSeekBarChange(0) if the bar was not already at zero.
                onToolsPhoto.OnBorderClick( NONE);
                if ( seekBarToolsPhoto != null) {
                    seekBarToolsPhoto.setProgress( 0);
                    layoutSeekBar.setVisibility(View.INVISIBLE);
                }
                changeBorder( btnBorder_none);
                break;
            case R.id.btnBorder_1:
                layoutSeekBar.setVisibility(View.VISIBLE);
                onToolsPhoto.OnBorderClick( BORDER_1);
                changeBorder( btnBorder_1);
                break;
            case R.id.btnBorder_2:
                layoutSeekBar.setVisibility(View.VISIBLE);
                onToolsPhoto.OnBorderClick( BORDER_2);
                changeBorder( btnBorder_2);
                break;
            case R.id.btnBorder_3:
                layoutSeekBar.setVisibility(View.VISIBLE);
                onToolsPhoto.OnBorderClick( BORDER_3);
                changeBorder( btnBorder_3);
                break;
            case R.id.btnBorder_4:
                layoutSeekBar.setVisibility(View.VISIBLE);
                onToolsPhoto.OnBorderClick( BORDER_4);
                changeBorder( btnBorder_4);
                break;
            case R.id.btnColor:
                // The color button only notifies the listener; the highlighted border button and
                // the seek bar stay as they were.
                onToolsPhoto.OnBorderClick( COLOR);
                break;
            case R.id.blurApply:
                // Apply and cancel go straight to the activity; cancel finishes it without calling
                // the listener.
                blurActivity.apply();
                break;
            case R.id.blurCancel:
                blurActivity.finish();
                break;
            default:
                break;
        }
    }

    /**
     * The old selection is untinted before the new one is tinted. Tapping the selected button
     * again untints and retints the same view, so it stays selected.
     */
    private void changeBorder( LinearLayout linearLayout) {
        setColorForItemSelect( btnBorderSelected, colorNone);

        btnBorderSelected = linearLayout;
        setColorForItemSelect( btnBorderSelected, colorSelected);
    }

    /**
     * Tapping the level already highlighted changes nothing. Otherwise the new level gets the
     * select background, and the old one, found by matching it against the array, gets back its
     * own level drawable.
     */
    private void changeStateButtonBlurLevel(ImageView imageView) {
        if ( blurLevelSelect == null) {
            blurLevelSelect = imageView;
            blurLevelSelect.setBackgroundResource(R.drawable.blur_level_select);
        }
        else if (blurLevelSelect != imageView) {

            imageView.setBackgroundResource(R.drawable.blur_level_select);
            if (blurLevelSelect == blurLevel[0])
                blurLevel[0].setBackgroundResource(R.drawable.blur_level_1);
            else if (blurLevelSelect == blurLevel[1])
                blurLevel[1].setBackgroundResource(R.drawable.blur_level_2);
            else if (blurLevelSelect == blurLevel[2])
                blurLevel[2].setBackgroundResource(R.drawable.blur_level_3);
            else if (blurLevelSelect == blurLevel[3])
                blurLevel[3].setBackgroundResource(R.drawable.blur_level_4);
            else if (blurLevelSelect == blurLevel[4])
                blurLevel[4].setBackgroundResource(R.drawable.blur_level_5);

            blurLevelSelect = imageView;

        }
    }


    public OnToolsPhoto getOnToolsPhoto() {
        return onToolsPhoto;
    }

    public void setOnToolsPhoto(OnToolsPhoto mOnToolsPhoto) {
        this.onToolsPhoto = mOnToolsPhoto;
    }
}
