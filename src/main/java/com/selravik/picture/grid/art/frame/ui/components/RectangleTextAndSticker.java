package com.selravik.picture.grid.art.frame.ui.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnSetSpriteForTools;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * Layer of text and sticker items over the photos and the frame. A touched item is selected: it
 * gets a border and a delete button, the tools act on it and the opacity bar shows its alpha.
 * Items are dragged by touch; zoom and rotation come from the tools.
 */
public class RectangleTextAndSticker extends RectangleBaseClipping {
    private static final float BORDER_WIDTH = 3f;
    private static final float SIZE_BUTTON_DELETE = 48f;

    private OnSetSpriteForTools onSetSpriteForTools;
    private ArrayList<Item> listItem = new ArrayList<Item>();
    private Item itemSelected;
    private Rectangle[] border = new Rectangle[4];
    private Sprite btnDelete;
    private ITextureRegion deleteTextureRegion;
    private long timeLastDown;
    private float lastX, lastY;

    public RectangleTextAndSticker(PhotoEditorActivity photoEditorActivity, float pX, float pY, float pWidth,
                                   float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(photoEditorActivity, pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        setColor(Color.TRANSPARENT);
    }

    /**
     * The delete button is drawn here: a red disc with a white cross.
     */
    public void onLoadResource() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFE53935);
        canvas.drawCircle(32, 32, 31, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(7);
        canvas.drawLine(20, 20, 44, 44, paint);
        canvas.drawLine(44, 20, 20, 44, paint);
        deleteTextureRegion = createRegion(photoEditorActivity, bitmap, mListBitmapTextureAtlas);
    }

    /**
     * Border and delete button are created here and attached to an item when it is selected.
     */
    public void onAttach() {
        for (int i = 0; i < border.length; i++) {
            border[i] = new Rectangle(0, 0, 0, 0, mVertexBufferObjectManager);
            border[i].setColor(0.976f, 0.282f, 0.478f);
        }
        btnDelete = new Sprite(0, 0, SIZE_BUTTON_DELETE, SIZE_BUTTON_DELETE, deleteTextureRegion,
                mVertexBufferObjectManager) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown() && itemSelected != null) {
                    deleteItem(itemSelected);
                }
                return true;
            }
        };
    }

    /**
     * alpha is a percentage, -1 for opaque. Every item, text included, is reported as a sticker
     * (type 2), which is what gives it the sticker tools.
     */
    public void addItem(Bitmap bitmap, int type, int alpha) {
        ArrayList<BitmapTextureAtlas> atlases = new ArrayList<BitmapTextureAtlas>();
        ITextureRegion region = createRegion(photoEditorActivity, bitmap, atlases);
        // the longest side takes at most 60% of the layer's shorter side
        float scale = Math.min(1f, Math.min(getWidth(), getHeight()) * 0.6f
                / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        float pW = bitmap.getWidth() * scale, pH = bitmap.getHeight() * scale;
        Item item = new Item((getWidth() - pW) / 2, (getHeight() - pH) / 2, pW, pH, region, atlases);
        if (alpha != -1) {
            item.setAlpha(alpha / 100f);
        }
        attachChild(item);
        listItem.add(item);
        photoEditorActivity.getMainScene().registerTouchArea(item);
        select(item);
    }

    private boolean onItemTouched(Item item, TouchEvent pSceneTouchEvent) {
        if (pSceneTouchEvent.isActionDown()) {
            long now = System.currentTimeMillis();
            if (item == itemSelected && now - timeLastDown < 300) {
                onSetSpriteForTools.onDoubleClick(item, AppConst.TYPE_STICKER);
            }
            timeLastDown = now;
            lastX = pSceneTouchEvent.getX();
            lastY = pSceneTouchEvent.getY();
            select(item);
        } else if (pSceneTouchEvent.isActionMove()) {
            item.setPosition(item.getX() + pSceneTouchEvent.getX() - lastX,
                    item.getY() + pSceneTouchEvent.getY() - lastY);
            lastX = pSceneTouchEvent.getX();
            lastY = pSceneTouchEvent.getY();
            PhotoEditorActivity.isSave = false;
        }
        return true;
    }

    /**
     * Border and button are children of the item, so they follow its moves, zoom and rotation.
     * The button is registered again so it is tested before the items.
     */
    private void select(Item item) {
        hideRectangBorderAndButtonDeleted();
        itemSelected = item;
        float w = item.getWidth(), h = item.getHeight(), t = BORDER_WIDTH / item.getScaleX();
        border[0].setPosition(0, 0);
        border[0].setSize(w, t);
        border[1].setPosition(0, h - t);
        border[1].setSize(w, t);
        border[2].setPosition(0, 0);
        border[2].setSize(t, h);
        border[3].setPosition(w - t, 0);
        border[3].setSize(t, h);
        for (Rectangle line : border) {
            item.attachChild(line);
        }
        float d = SIZE_BUTTON_DELETE / item.getScaleX();
        btnDelete.setSize(d, d);
        btnDelete.setPosition(w - d / 2, -d / 2);
        item.attachChild(btnDelete);
        photoEditorActivity.getMainScene().registerTouchArea(btnDelete);
        photoEditorActivity.getToolsBottom().getManagerSeekBarForSticker().setSticker(item);
        onSetSpriteForTools.onSetSpriteForTools(item, AppConst.TYPE_STICKER);
    }

    private void deleteItem(Item item) {
        hideRectangBorderAndButtonDeleted();
        photoEditorActivity.getMainScene().unregisterTouchArea(item);
        photoEditorActivity.removeEntity(item);
        unloadAll(item.atlases);
        listItem.remove(item);
        onSetSpriteForTools.onDeleteSprite();
    }

    public void hideRectangBorderAndButtonDeleted() {
        if (itemSelected != null) {
            for (Rectangle line : border) {
                line.detachSelf();
            }
            btnDelete.detachSelf();
            photoEditorActivity.getMainScene().unregisterTouchArea(btnDelete);
            itemSelected = null;
        }
    }

    public void removeAllItem() {
        hideRectangBorderAndButtonDeleted();
        for (Item item : listItem) {
            photoEditorActivity.getMainScene().unregisterTouchArea(item);
            photoEditorActivity.removeEntity(item);
            unloadAll(item.atlases);
        }
        listItem.clear();
    }

    /**
     * Takes the sprite's shown size, capped at the main rectangle, and centres the layer in the
     * main rectangle. isReload (a new photo) also brings back into the layer every item whose
     * centre fell outside it.
     */
    public void resizeRectangleContent(Sprite mSprite, boolean isReload) {
        RectangleBaseClipping rectangleMain = photoEditorActivity.getRectangleMain();
        float pW = Math.min(mSprite.getWidthScaled(), rectangleMain.getWidth());
        float pH = Math.min(mSprite.getHeightScaled(), rectangleMain.getHeight());
        setWidth(pW);
        setHeight(pH);
        setPosition(rectangleMain.getWidth() / 2 - pW / 2, rectangleMain.getHeight() / 2 - pH / 2);
        if (isReload) {
            for (Item item : listItem) {
                float cX = item.getX() + item.getWidth() / 2, cY = item.getY() + item.getHeight() / 2;
                if (cX < 0 || cX > pW || cY < 0 || cY > pH) {
                    item.setPosition(pW / 2 - item.getWidth() / 2, pH / 2 - item.getHeight() / 2);
                }
            }
        }
    }

    public void setOnSetSpriteForTools(OnSetSpriteForTools onSetSpriteForTools) {
        this.onSetSpriteForTools = onSetSpriteForTools;
    }

    private class Item extends Sprite {
        private ArrayList<BitmapTextureAtlas> atlases;

        Item(float pX, float pY, float pWidth, float pHeight, ITextureRegion region,
             ArrayList<BitmapTextureAtlas> atlases) {
            super(pX, pY, pWidth, pHeight, region, mVertexBufferObjectManager);
            this.atlases = atlases;
        }

        @Override
        public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
            return onItemTouched(this, pSceneTouchEvent);
        }
    }
}
