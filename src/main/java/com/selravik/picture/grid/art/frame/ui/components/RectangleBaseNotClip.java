/*
 * Abstract AndEngine rectangle base that holds the editor activity, its vertex buffer manager and
 * two empty lists for texture atlases, and leaves resource loading and attaching to subclasses.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class RectangleBaseNotClip extends Rectangle {
	VertexBufferObjectManager mVertexBufferObjectManager;
	PhotoEditorActivity photoEditorActivity;
	ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas;
	ArrayList<BuildableBitmapTextureAtlas> mListBuildableBitmapTextureAtlas;

	abstract void onLoadResource();

	abstract void onAttach();

	public RectangleBaseNotClip(PhotoEditorActivity photoEditorActivity,
			float pX, float pY, float pWidth, float pHeight,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
		this.photoEditorActivity = photoEditorActivity;
		// Taken from the activity, while the pVertexBufferObjectManager argument goes only to the
		// Rectangle superclass.
		mVertexBufferObjectManager = photoEditorActivity
				.getVertexBufferObjectManager();
		// Both lists start empty so subclasses can add atlases without a null check.
		mListBitmapTextureAtlas = new ArrayList<BitmapTextureAtlas>();
		mListBuildableBitmapTextureAtlas = new ArrayList<BuildableBitmapTextureAtlas>();
	}

}
