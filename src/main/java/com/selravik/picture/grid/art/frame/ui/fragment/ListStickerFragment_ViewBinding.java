/*
 * Finds the sticker grid and the ad container ListStickerFragment needs in an inflated layout and
 * writes them into its fields. It throws if an id is missing or the view has the wrong type.
 * unbind nulls those fields and drops the fragment.
 */
package com.selravik.picture.grid.art.frame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selravik.picture.grid.art.frame.R;

public class ListStickerFragment_ViewBinding implements Unbinder {
  private ListStickerFragment target;

  @UiThread
  public ListStickerFragment_ViewBinding(ListStickerFragment target, View source) {
    this.target = target;

    target.mGridStickers = Utils.findRequiredViewAsType(source, R.id.grid_sticker, "field 'mGridStickers'", GridView.class);
    target.mLayoutAdmob = Utils.findRequiredViewAsType(source, R.id.layoutAdmob, "field 'mLayoutAdmob'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListStickerFragment target = this.target;
    // target is cleared on the first unbind, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridStickers = null;
    target.mLayoutAdmob = null;
  }
}
