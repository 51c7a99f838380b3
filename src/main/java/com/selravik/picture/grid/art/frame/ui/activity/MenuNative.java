/*
 * Wires the native-ad version of the menu screen onto MenuActivity's inflated views.
 * handlerMenuNative builds an instance, then findId looks up and resizes the views and requests
 * the native ad, then setOnClick attaches the scaling touch listeners. findId must run before
 * setOnClick, because the listeners go onto fields that findId fills. Each touch on a registered
 * view passes through OnCustomClick into onClick, which picks the action by view id and calls back
 * into MenuActivity to open a screen, check a permission or open a store page.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.RequestCode;
import com.bumptech.glide.Glide;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

public class MenuNative implements View.OnClickListener, OnCustomClickListener {

    /**
     * Owning activity, set in findId and used by every click action, so it stays null until findId
     * has run.
     */
    private MenuActivity menuActivity;

    private RelativeLayout mainViewLayoutMenu; // layout cả app
    private FrameLayout layoutPhotoMenu;                    // Lay out top
    private LinearLayout layoutAdsNativeAdMob;               // Layout show quang cao native
    private LinearLayout layoutButton;                       // Lai out button or text

    private ImageView btnRate;                              // nut Rate
    private ImageView btnTattoo; // Nut tattoo
    private ImageView btnTriggerAds;                        // Icon show ads
    private ImageView btnMyAlbum;
    private ImageView btnAdd;
    private ImageView btnMore;

    private ImageView iconPhotoFrames;
    private ImageView iconPhotoCollage;

    private LinearLayout btnPhotoFrames;               // nut Photo Frame
    private LinearLayout btnPhotoCollage;              // Nut Collage


    /**
     * No reference is returned; the instance stays reachable through the listeners it passes
     * itself to in setOnClick.
     */
    public static void handlerMenuNative(MenuActivity menuActivity) {
        MenuNative menuNative = new MenuNative();
        menuNative.findId(menuActivity);
        menuNative.setOnClick();
    }

    public void findId(final MenuActivity menuActivity) {

        this.menuActivity = menuActivity;

        mainViewLayoutMenu = (RelativeLayout) menuActivity.findViewById(R.id.mainViewLayoutMenu);

        layoutPhotoMenu = (FrameLayout) menuActivity.findViewById(R.id.layoutPhotoMenu);


        layoutAdsNativeAdMob = (LinearLayout) menuActivity.findViewById(R.id.layoutAdsNativeAdMob);

        layoutButton = (LinearLayout) menuActivity.findViewById(R.id.layoutButton);
        btnRate = (ImageView) menuActivity.findViewById(R.id.btnRate);
        btnTattoo = (ImageView) menuActivity.findViewById(R.id.btnTattoo);
        btnMyAlbum = (ImageView) menuActivity.findViewById(R.id.btnMyAlbum);
        btnAdd = (ImageView) menuActivity.findViewById(R.id.btnAdd);
        btnMore = (ImageView) menuActivity.findViewById(R.id.btnMore);

        iconPhotoFrames = (ImageView) menuActivity.findViewById(R.id.iconPhotoFrames);
        iconPhotoCollage = (ImageView) menuActivity.findViewById(R.id.iconPhotoCollage);

        // The button column is 80% of the screen width: on a 1080 px screen that is 1080 / 100 *
        // 80 = 864 px, truncated to int.
        DisplayMetrics metrics = ExtraUtils.getDisplayInfo(menuActivity);
        int width = (int) (metrics.widthPixels / 100.0f * 80);
        layoutButton.getLayoutParams().width = width;
        btnTattoo.getLayoutParams().width = width;
        btnRate.getLayoutParams().width = width;

        btnPhotoFrames = (LinearLayout) menuActivity.findViewById(R.id.btnPhotoFrames);
        btnPhotoCollage = (LinearLayout) menuActivity.findViewById(R.id.btnPhotoCollage);


        // Each icon is a square 48% of the column width: 864 * 48 / 100 = 414.72, cast down to 414
        // px.
        int widthBtn = (int) (width / 100.0f * 48);
        iconPhotoFrames.getLayoutParams().width = widthBtn;
        iconPhotoFrames.getLayoutParams().height = widthBtn;
        iconPhotoCollage.getLayoutParams().width = widthBtn;
        iconPhotoCollage.getLayoutParams().height = widthBtn;

        // Keeps the rate button at a 622:520 width-to-height ratio in integer arithmetic: 864 *
        // 520 / 622 = 722 px, remainder dropped.
        int heightBtnRate = width * 520 / 622;
        btnRate.getLayoutParams().height = heightBtnRate;

        btnTriggerAds = (ImageView) menuActivity.findViewById(R.id.btnTriggerAds);


        // The trigger-ads icon has its own listener that toggles the slide menu; setOnClick and
        // onClick do not handle it.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnTriggerAds, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                menuActivity.toggleSlideMenu();
            }
        });

        // Plays the trigger_ads drawable as an animated GIF, with the same drawable as the
        // placeholder while it decodes.
        Glide.with(menuActivity).load(R.drawable.trigger_ads).asGif().placeholder(R.drawable.trigger_ads).crossFade().into(btnTriggerAds);

        // Quảng cáo native Advanced AdMob
        AdManager.getInstance().createAdvancedAndAddView(menuActivity, layoutAdsNativeAdMob, AdSizeAdvanced.HEIGHT_300DP, new OnAdsListener() {
            @Override
            public void OnCloseAds() {

            }

            // When the native ad loads, the top photo area is resized to the ad size's height
            // converted from dp to pixels for this device; on close or load failure nothing is
            // resized.
            @Override
            public void OnLoaded() {
                int heightLayoutAds = (int) ExtraUtils.convertDpToPixel(AdSizeAdvanced.HEIGHT_300DP.getValue(), menuActivity);
                layoutPhotoMenu.getLayoutParams().height = heightLayoutAds;
            }

            @Override
            public void OnLoadFail() {

            }
        }, menuActivity.keyAdvanced_1);


    }

    /**
     * This instance goes to the UtilLib touch helper as an OnCustomClickListener; it is not set
     * with setOnClickListener here, so onClick is reached through OnCustomClick.
     */
    private void setOnClick() {
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnPhotoFrames, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnPhotoCollage, this);

        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnRate, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnTattoo, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnMyAlbum, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnAdd, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnMore, this);

    }

    @Override
    public void onClick(View view) {
        // Dispatch by view id; any id not listed falls to default and does nothing.
        switch (view.getId()) {
            // btnAdd and btnPhotoFrames start the same PhotoFrameActivity with the same request
            // code, so their results cannot be told apart by request code.
            case R.id.btnAdd:
                Intent intent1= new Intent(menuActivity, PhotoFrameActivity.class);
                menuActivity.startActivityForResult(intent1,RequestCode.PHOTO_FRAMES_SCREEN);
                break;

            case R.id.btnMore:
                UtilLib.getInstance().nextMyListAppOnGooglePlay(menuActivity, AppConst.NAME_STORE);
                break;

            case R.id.btnMyAlbum:
                // The permission check runs inside UtilLib's handlerDoWork; openMyPhoto is called
                // only when isPermissionAllow returns true for READ_EXTERNAL_STORAGE, and
                // CODE_NEXT_MY_PHOTO is the request code passed with the check.
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        if (UtilLib.getInstance().isPermissionAllow(menuActivity, RequestCode.CODE_NEXT_MY_PHOTO, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            menuActivity.openMyPhoto();
                        }
                    }
                });
                break;

            case R.id.btnPhotoCollage: // Nút Photo Collage
                menuActivity.nextPicListImageForPhotoCollage();
                break;

            case R.id.btnPhotoFrames: //Nút PhotoFrame
                Intent intent = new Intent(menuActivity,PhotoFrameActivity.class);
                menuActivity.startActivityForResult(intent,RequestCode.PHOTO_FRAMES_SCREEN);
                break;

            case R.id.btnRate: //Vote
                UtilLib.getInstance().showDetailApp(menuActivity, menuActivity.getPackageName());
                break;
            case R.id.btnTattoo: //nut Tattoo
                // true selects the tattoo path of the picker; MenuScene's photo editor button
                // passes false to the same method.
                menuActivity.nextPicImageForPhotoEditor(true);
                break;

            default:
                break;
        }
    }

    /**
     * Adapts the touch helper's callback to onClick; the MotionEvent is ignored.
     */
    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        onClick(v);
    }

}
