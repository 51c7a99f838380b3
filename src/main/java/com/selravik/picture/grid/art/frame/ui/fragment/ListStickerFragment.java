/*
 * Shows one set of stickers in a grid on a chosen background and sends each tap to the host
 * activity. newInstance stores the sticker set and a background colour resource. onAttach requires
 * the host to implement OnStickerClickListener, and onCreateView inflates, binds and fills the
 * grid in a single pass.
 */
package com.selravik.picture.grid.art.frame.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.adapter.StickerPhotoAdapter;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnStickerClickListener;
import com.selravik.picture.grid.art.frame.ui.model.ListSticker;

public class ListStickerFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private static final String TAG = "ListStickerFragment";

    @BindView(R.id.grid_sticker)
    GridView mGridStickers;
    @BindView(R.id.layoutAdmob)
    LinearLayout mLayoutAdmob;

    private View mRootView;

    private ListSticker mListSticker;
    private OnStickerClickListener mListener;
    /**
     * Colour resource id for the root background. It keeps the common sticker colour when the
     * fragment is built without newInstance.
     */
    private int mBkgColor = R.color.bg_sticker_common;

    public ListStickerFragment() {
        // Required empty public constructor
    }


    public static ListStickerFragment newInstance(ListSticker content, int bkgColor) {
        ListStickerFragment fragment =  new ListStickerFragment();
        fragment.mListSticker = content;
        fragment.mBkgColor = bkgColor;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host without the interface fails the cast, and the error is rethrown as a
            // RuntimeException, so the crash comes at attach time rather than at the first tap.
            mListener = (OnStickerClickListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Host activity must be implement OnStickerClickListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_list_sticker, container, false);
        // Expects a resource id, not a colour value.
        mRootView.setBackgroundResource(mBkgColor);

        ButterKnife.bind(this, mRootView);
        mGridStickers.setOnItemClickListener(this);
        mGridStickers.setNumColumns(AppConst.COLUMNS_GRID_STICKER);
        // Runs after binding because it needs mGridStickers. With no sticker set, the grid gets no
        // adapter and stays empty.
        fillGridViewSticker();

        return mRootView;
    }

    /** fill data into Grid sticker*/
    private void fillGridViewSticker() {
        if(mListSticker != null){
            StickerPhotoAdapter adapter = new StickerPhotoAdapter(getActivity(), mListSticker);
            mGridStickers.setAdapter(adapter);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        StickerPhotoAdapter adapter = (StickerPhotoAdapter) adapterView.getAdapter();
        if(mListener != null){
            // The position is passed unchanged, zero-based.
            mListener.onStickerClick(adapter.getItem(position), position);
        }
    }
}
