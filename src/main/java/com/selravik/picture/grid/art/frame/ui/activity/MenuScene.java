/*
 * Draws the AndEngine version of the menu on MenuActivity's main scene and turns sprite taps into
 * the same actions the activity offers. loadResource must run before attach, because it fills the
 * texture regions that attach reads for images and sizes. attach builds the screen from the bottom
 * up on a transparent full-screen rectangle. It scales every piece from a 720-wide design by the
 * screen width and places each row on the y of the row below it. Registered buttons report back
 * through the IButtonSprite callbacks, of which only onClick acts, matching the sprite by
 * identity.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.Manifest;
import android.content.Intent;

import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.RequestCode;
import com.selravik.picture.grid.art.frame.ui.base.BaseSpriteMenu;
import com.selravik.picture.grid.art.frame.ui.interfaces.IButtonSprite;

import java.util.ArrayList;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class MenuScene implements IButtonSprite {

    private MenuActivity menuActivity;
    /**
     * Shared list handed to every loadTextureRegion call in loadResource.
     */
    private ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas;
    private VertexBufferObjectManager bufferObjectManager;
    private Scene mainScene;
    private boolean isClickButton = false;
    /**
     * Transparent full-screen root: every menu sprite is attached to it, and only it is attached
     * to the scene.
     */
    private Rectangle mRectangle;
    BaseSpriteMenu btnPhotoEditor_SP;

    BaseSpriteMenu btnGallery_SP; // button mở album ảnh
    BaseSpriteMenu btnPhotoFrame_SP; // button photo frame
    BaseSpriteMenu btnTattoo_SP; // button tattoo
    BaseSpriteMenu btnAd_SP; // button quảng cáo
    BaseSpriteMenu btnSetting_SP; // button setting
    BaseSpriteMenu btnPhotoCollage_SP; // button photo collage

    private Sprite photo_SP;
    ITextureRegion bg; // Chứa background
    ITextureRegion btnPhotoEditor; // Chứa btnPhotoEditor
    ITextureRegion btnPhotoCollage; // Chứa btnPhotoCollage
    ITextureRegion btnGallery;
    ITextureRegion btnPhotoFrame;
    ITextureRegion btnTattoo;
    ITextureRegion btnAd; // button vào store app
    ITextureRegion itemAd1; // ảnh hiệu ứng nút quảng cáo
    ITextureRegion itemAd2; // ảnh hiệu ứng nút quảng cáo
    ITextureRegion btnSetting; // button setting
    ITextureRegion txtTitle;

    ITextureRegion photo;



    /**
     * Caches the activity's buffer manager and main scene, so both must already exist when this
     * object is built.
     */
    public MenuScene(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
        this.mListBitmapTextureAtlas = new ArrayList<>();
        this.bufferObjectManager = menuActivity.getVertexBufferObjectManager();
        this.mainScene = menuActivity.getMainScene();
    }

    /**
     * The sizes passed here are each image's design size; attach reads them back through getWidth
     * and getHeight to keep each image's aspect ratio.
     */
    public void loadResource() {
        bg = menuActivity.loadTextureRegion("menu/", "bg.png", 720, 1280, mListBitmapTextureAtlas);
        btnPhotoEditor = menuActivity.loadTextureRegion("menu/", "btnPhotoEditor.png", 360, 267, mListBitmapTextureAtlas);
        btnPhotoCollage = menuActivity.loadTextureRegion("menu/", "btnPhotoCollage.png", 360, 267, mListBitmapTextureAtlas);
        btnGallery = menuActivity.loadTextureRegion("menu/", "btnGallery.png", 240, 266, mListBitmapTextureAtlas);
        btnPhotoFrame = menuActivity.loadTextureRegion("menu/", "btnPhotoFrame.png", 240, 266, mListBitmapTextureAtlas);
        btnTattoo = menuActivity.loadTextureRegion("menu/", "btnTattoo.png", 240, 266, mListBitmapTextureAtlas);
        btnAd = menuActivity.loadTextureRegion("menu/", "btnAd.png", 100, 100, mListBitmapTextureAtlas);
        itemAd1 = menuActivity.loadTextureRegion("menu/", "itemAd1.png", 100, 100, mListBitmapTextureAtlas);
        itemAd2 = menuActivity.loadTextureRegion("menu/", "itemAd2.png", 100, 100, mListBitmapTextureAtlas);
        btnSetting = menuActivity.loadTextureRegion("menu/", "btnSetting.png", 92, 100, mListBitmapTextureAtlas);
        txtTitle = menuActivity.loadTextureRegion("menu/", "txtTitle.png", 513, 135, mListBitmapTextureAtlas);

        photo = menuActivity.loadTextureRegion("menu/", "photo.png", 720, 436, mListBitmapTextureAtlas);
    }

    public void attach() {
        isClickButton = false;
        // With binding on down, a touch that starts on a button stays with that button even if the
        // finger slides off. Front-to-back traversal tests the top-most registered area first.
        mainScene.setTouchAreaBindingOnActionDownEnabled(true);
        mainScene.setOnAreaTouchTraversalFrontToBack();

        mRectangle = new Rectangle(0, 0, ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT, menuActivity.getVertexBufferObjectManager());
        mRectangle.setColor(Color.TRANSPARENT);
        mainScene.attachChild(mRectangle);


        // Chỉnh lại kích thước background cho fix màn hình
        Sprite bg_SP = new Sprite(0, 0, bg, menuActivity.getVertexBufferObjectManager());
        bg_SP.setWidth(ConfigScreen.SCREENWIDTH);
        bg_SP.setHeight(ConfigScreen.SCREENHEIGHT);
        mRectangle.attachChild(bg_SP);

        // Button Gallery *Kich thước mẫu 240x266
        float pWidth = (ConfigScreen.SCREENWIDTH * btnGallery.getWidth()) / 720;
        // Each bottom button takes 240/720 of the screen width. On a 1080 px screen a 240x266
        // region gets pWidth = 1080 * 240 / 720 = 360 and pHeight = 266 * 360 / 240 = 399, so the
        // row sits at SCREENHEIGHT - 399.
        float pHeight = (btnGallery.getHeight() * pWidth) / btnGallery.getWidth();
        float pX = 0;
        float pY = ConfigScreen.SCREENHEIGHT - pHeight;
        // Set kich thuoc cho button
        btnGallery_SP = new BaseSpriteMenu(pX, pY, pWidth, pHeight, btnGallery, menuActivity.getVertexBufferObjectManager());
        btnGallery_SP.setmIButtonSprite(MenuScene.this);
        mainScene.registerTouchArea(btnGallery_SP);
        mRectangle.attachChild(btnGallery_SP);

        // Each button starts where the previous one ends; three 240-wide buttons fill the 720
        // design width exactly.
        pX = btnGallery_SP.getX() + pWidth;
        btnPhotoFrame_SP = new BaseSpriteMenu(pX, pY, pWidth, pHeight, btnPhotoFrame, menuActivity.getVertexBufferObjectManager());
        btnPhotoFrame_SP.setmIButtonSprite(MenuScene.this);
        mainScene.registerTouchArea(btnPhotoFrame_SP);
        mRectangle.attachChild(btnPhotoFrame_SP);

        pX = btnPhotoFrame_SP.getX() + pWidth;
        btnTattoo_SP = new BaseSpriteMenu(pX, pY, pWidth, pHeight, btnTattoo, menuActivity.getVertexBufferObjectManager());
        btnTattoo_SP.setmIButtonSprite(MenuScene.this);
        mainScene.registerTouchArea(btnTattoo_SP);
        mRectangle.attachChild(btnTattoo_SP);


        // Button photoEditor (Kích thước mẫu 360 x 267)
        pWidth = (ConfigScreen.SCREENWIDTH * btnPhotoEditor.getWidth()) / 720;

        // Second row: two 360-wide buttons fill the width. On a 1080 px screen each is 540 wide
        // and 267 * 540 / 360 = 400.5 tall, placed directly above the gallery row.
        pHeight = (btnPhotoEditor.getHeight() * pWidth) / btnPhotoEditor.getWidth();
        pX = 0;
        pY = btnGallery_SP.getY() - pHeight;
        btnPhotoEditor_SP = new BaseSpriteMenu(pX, pY, pWidth, pHeight, btnPhotoEditor, menuActivity.getVertexBufferObjectManager());
        btnPhotoEditor_SP.setmIButtonSprite(MenuScene.this);
        mainScene.registerTouchArea(btnPhotoEditor_SP);
        mRectangle.attachChild(btnPhotoEditor_SP);

        pX = btnPhotoEditor_SP.getX() + pWidth;
        btnPhotoCollage_SP = new BaseSpriteMenu(pX, pY, pWidth, pHeight, btnPhotoCollage, menuActivity.getVertexBufferObjectManager());
        btnPhotoCollage_SP.setmIButtonSprite(MenuScene.this);
        mainScene.registerTouchArea(btnPhotoCollage_SP);
        mRectangle.attachChild(btnPhotoCollage_SP);

        // Photo *Kích thước mẫu 720 x 436 (Tính toán theo màn hình)
        pWidth = (ConfigScreen.SCREENWIDTH * photo.getWidth()) / 720;
        // The photo spans the full width: on a 1080 px screen it is 436 * 1080 / 720 = 654 tall
        // and sits right above the editor row.
        pHeight = (photo.getHeight() * pWidth) / photo.getWidth();
        pX = 0;
        pY = btnPhotoEditor_SP.getY() - pHeight;
        photo_SP = new Sprite(pX, pY, pWidth, pHeight, photo, menuActivity.getVertexBufferObjectManager());
        mRectangle.attachChild(photo_SP);

        pWidth = (ConfigScreen.SCREENWIDTH * txtTitle.getWidth()) / 720;
        pHeight = (txtTitle.getHeight() * pWidth) / txtTitle.getWidth();
        pX = ConfigScreen.SCREENWIDTH / 2 - pWidth / 2;
        // Centers the title horizontally, and vertically in the gap between the top of the screen
        // and the top of the photo.
        pY = photo_SP.getY() / 2 - pHeight / 2;

        Sprite txtTitle_SP = new Sprite(pX, pY, pWidth, pHeight, txtTitle, menuActivity.getVertexBufferObjectManager());
        mRectangle.attachChild(txtTitle_SP);

        // Button quảng cáo: btnAd nhận click, itemAd1/itemAd2 chạy animation *Kích thước mẫu 100 x 100
        pWidth = (ConfigScreen.SCREENWIDTH * btnAd.getWidth()) / 720;
        // The ad button is a top-right square 100/720 of the screen width, which is 150 x 150 on a
        // 1080 px screen.
        pHeight = (btnAd.getHeight() * pWidth) / btnAd.getWidth();
        pX = ConfigScreen.SCREENWIDTH - pWidth;
        pY = 0;
        final Sprite btnAd1_SP = new Sprite(pX, pY, pWidth, pHeight, itemAd1, menuActivity.getVertexBufferObjectManager());
        mRectangle.attachChild(btnAd1_SP);

        final Sprite btnAd2_SP = new Sprite(pX, pY, pWidth, pHeight, itemAd2, menuActivity.getVertexBufferObjectManager());
        mRectangle.attachChild(btnAd2_SP);
        // Both effect images share the ad button's frame; the second starts invisible, so only
        // itemAd1 shows until the animation swaps them.
        btnAd2_SP.setAlpha(0);


        animationButtonAd1(btnAd1_SP, btnAd2_SP);

        // The clickable btnAd sprite is attached after the two effect images, so it is drawn above
        // them, and it is the only one of the three registered for touch.
        btnAd_SP = new BaseSpriteMenu(pX, pY, pWidth, pHeight, btnAd, menuActivity.getVertexBufferObjectManager());
        btnAd_SP.setmIButtonSprite(MenuScene.this);
        mainScene.registerTouchArea(btnAd_SP);
        mRectangle.attachChild(btnAd_SP);

        // Button Settings *Kích thước mẫu 92 x 100
        pWidth = (ConfigScreen.SCREENWIDTH * btnSetting.getWidth()) / 720;
        pHeight = (btnSetting.getHeight() * pWidth) / btnSetting.getWidth();
        // Settings sits just left of the ad button and reuses pY = 0 from it; its 92x100 region
        // scales to 138 x 150 on a 1080 px screen, the same height as the ad button.
        pX = btnAd_SP.getX() - pWidth;

        btnSetting_SP = new BaseSpriteMenu(pX, pY, pWidth, pHeight, btnSetting, menuActivity.getVertexBufferObjectManager());
        btnSetting_SP.setmIButtonSprite(MenuScene.this);
        mainScene.registerTouchArea(btnSetting_SP);
        mRectangle.attachChild(btnSetting_SP);


    }

    /**
     * First half of an endless loop: the first sprite grows from 1 to 1.1 while fading out over
     * 0.5 s, then animationButtonAd2 fades the second sprite in.
     */
    void animationButtonAd1(final Sprite btnAd1_SP, final Sprite btnAd2_SP) {
        float pDuration = 0.5f;
        ScaleModifier mScaleModifier = new ScaleModifier(pDuration, 1f, 1.1f);
        AlphaModifier mAlphaModifier = new AlphaModifier(pDuration, 1, 0);

        ParallelEntityModifier mParallelEntityModifier = new ParallelEntityModifier(mScaleModifier, mAlphaModifier) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                animationButtonAd2(btnAd1_SP, btnAd2_SP);
            }
        };

        btnAd1_SP.registerEntityModifier(mParallelEntityModifier);
    }


    /**
     * Second half: the second sprite scales from 0.9 to 1 while fading in. When it finishes, it
     * calls animationButtonAd1 with the arguments swapped, so the sprite just shown is the next to
     * fade out. The two images alternate, and a full cycle takes 4 * 0.5 = 2 s.
     */
    void animationButtonAd2(final Sprite btnAd1_SP, final Sprite btnAd2_SP) {
        float pDuration = 0.5f;
        ScaleModifier mScaleModifier = new ScaleModifier(pDuration, 0.9f, 1f);
        AlphaModifier mAlphaModifier = new AlphaModifier(pDuration, 0, 1);

        ParallelEntityModifier mParallelEntityModifier = new ParallelEntityModifier(mScaleModifier, mAlphaModifier) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                animationButtonAd1(btnAd2_SP, btnAd1_SP);
            }
        };

        btnAd2_SP.registerEntityModifier(mParallelEntityModifier);
    }

    /**
     * Press, release, move and move-out do nothing here and all return null.
     */
    @Override
    public Sprite onDown(Sprite mSprite) {
        return null;
    }

    @Override
    public Sprite onUp(Sprite mSprite) {
        return null;
    }

    @Override
    public Sprite onMove(Sprite mSprite) {
        return null;
    }

    /**
     * Matches the tapped sprite by reference against the button fields; a sprite that matches none
     * does nothing. The gallery and settings actions run through handlerDoWork, and the gallery
     * opens only when READ_EXTERNAL_STORAGE is allowed.
     */
    @Override
    public Sprite onClick(Sprite mSprite) {
        if (mSprite == btnPhotoEditor_SP) {
            // false selects the plain editor path; the tattoo button passes true.
            menuActivity.nextPicImageForPhotoEditor(false);
        } else if (mSprite == btnGallery_SP) {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    if (UtilLib.getInstance().isPermissionAllow(menuActivity, RequestCode.CODE_NEXT_MY_PHOTO, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        menuActivity.openMyPhoto();
                    }
                }
            });
        } else if (mSprite == btnAd_SP) {
            UtilLib.getInstance().nextMyListAppOnGooglePlay(menuActivity, AppConst.NAME_STORE);
        } else if (mSprite == btnSetting_SP) {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    menuActivity.toggleSlideMenu();
                }
            });
        } else if (mSprite == btnPhotoCollage_SP) {
            menuActivity.nextPicListImageForPhotoCollage();
        } else if (mSprite == btnPhotoFrame_SP){
            Intent intent = new Intent(menuActivity,PhotoFrameActivity.class);
            menuActivity.startActivityForResult(intent,RequestCode.PHOTO_FRAMES_SCREEN);
        } else if (mSprite == btnTattoo_SP){
            menuActivity.nextPicImageForPhotoEditor(true);
        }
        return null;
    }

    @Override
    public Sprite onMoveOut(Sprite mSprite) {
        return null;
    }

    /**
     * Resets the tint of the editor and gallery buttons to white; the null checks let this run
     * before attach has created them.
     */
    public void setBackgroundDefault() {
        if (btnPhotoEditor_SP != null) {
            btnPhotoEditor_SP.setColor(Color.WHITE);
        }

        if (btnGallery_SP != null) {
            btnGallery_SP.setColor(Color.WHITE);
        }
    }

    /**
     * photo_SP is the photo sprite created in attach; the setter below only replaces this
     * reference and does not attach or detach anything.
     */
    public Sprite getPhoto_SP() {
        return photo_SP;
    }

    public void setPhoto_SP(Sprite photo_SP) {
        this.photo_SP = photo_SP;
    }
}
