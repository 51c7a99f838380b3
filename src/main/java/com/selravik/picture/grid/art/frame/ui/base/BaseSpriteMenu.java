/*
 * isPressed records whether the current gesture started on this sprite and is still eligible for a
 * click. It is set on down and cleared on move-out, up or cancel. Without a listener the sprite
 * ignores touches entirely.
 */
package com.selravik.picture.grid.art.frame.ui.base;

import com.selravik.picture.grid.art.frame.ui.interfaces.IButtonSprite;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * Menu button sprite. While pressed it is tinted grey; it reports down, move, move-out, up and
 * click (release inside after a press that never left) to its IButtonSprite.
 */
public class BaseSpriteMenu extends Sprite {
    private IButtonSprite mIButtonSprite;
    private boolean isPressed = false;

    public BaseSpriteMenu(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion,
                          VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
    }

    public void setmIButtonSprite(IButtonSprite mIButtonSprite) {
        this.mIButtonSprite = mIButtonSprite;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Returning false leaves the touch to areas beneath this sprite.
        if (mIButtonSprite == null)
            return false;
        // contains is tested with scene coordinates, so sliding off the sprite's bounds counts as
        // leaving it.
        boolean inside = contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
        if (pSceneTouchEvent.isActionDown()) {
            isPressed = true;
            setColor(0.7f, 0.7f, 0.7f);
            mIButtonSprite.onDown(this);
        } else if (pSceneTouchEvent.isActionMove()) {
            // A move after leaving, or without a down on this sprite, is consumed but reports
            // nothing.
            if (!isPressed)
                return true;
            if (inside) {
                mIButtonSprite.onMove(this);
            } else {
                isPressed = false;
                setColor(Color.WHITE);
                mIButtonSprite.onMoveOut(this);
            }
        } else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
            setColor(Color.WHITE);
            // Cancel only restores the color; onUp and onClick fire just for a release inside.
            if (isPressed && inside && pSceneTouchEvent.isActionUp()) {
                mIButtonSprite.onUp(this);
                mIButtonSprite.onClick(this);
            }
            isPressed = false;
        }
        return true;
    }
}
