/*
 * Shows the frames of one category in a grid and reports the frame tapped to the host. The
 * category is not passed in: each time the fragment becomes visible, it asks the listener for the
 * current data. It rebuilds the grid only when the folder name differs from the one last shown.
 * The adapter outlives the view, so a re-created view reattaches it, while each new view gets a
 * fresh ad. Taps are forwarded under PHOTO_FRAME_ITEM_CLICK with a one-based position.
 */
package com.selravik.picture.grid.art.frame.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.selravik.picture.grid.art.frame.ui.activity.PhotoFrameActivity;
import com.selravik.picture.grid.art.frame.ui.adapter.ListPhotoFramesAdapter;
import com.selravik.picture.grid.art.frame.ui.interfaces.ICommunicateActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.Redirect;
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.util.L;

public class ListFrameFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private static final String TAG = "ListFrameFragment";

    @BindView(R.id.grid_photo_Frames)
    GridView mGridFrames;
    @BindView(R.id.layout_ads_photo_frames)
    LinearLayout mLayoutAdmob;

    private ICommunicateActivity mListener;

    /**
     * Folder name of the category on screen. Empty means nothing has been loaded yet, so the next
     * visible call always loads.
     */
    private String mCurrentCategory = "";

    /**
     * Created on the first load and kept across views; later loads refill it in place.
     */
    private ListPhotoFramesAdapter mAdapter;

    PhotoFrameActivity photoFrameActivity;

    public static ListFrameFragment newInstance(PhotoFrameActivity photoFrameActivity, ICommunicateActivity listener) {
        ListFrameFragment fragment =  new ListFrameFragment();
        fragment.mListener = listener;
        fragment.photoFrameActivity = photoFrameActivity;
        return fragment;
    }

    public ListFrameFragment() {
        // Required empty public constructor
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.d(TAG, "FRAGMENT VISIBLE: " + isVisibleToUser);

        if(isVisibleToUser){
            // The listener is used here without a null check, so newInstance must have supplied it
            // before the fragment is shown. Data of any type other than PhotoFrames is ignored.
            Object data = mListener.getDataFromActivity();
            if(data != null && data instanceof PhotoFrames){
                PhotoFrames photoFrame = (PhotoFrames) data;
                String newFolder = photoFrame.getNameFolder();
                // Example: showing folder A, then A again, skips the reload; switching to B then
                // loads B. An empty or null current name always loads.
                if(!TextUtils.isEmpty(mCurrentCategory)){
                    if(!mCurrentCategory.equals(newFolder)){
                        mCurrentCategory = newFolder;
                        fillGridViewFrames(photoFrame);
                    }
                }else{
                    mCurrentCategory = newFolder;
                    fillGridViewFrames(photoFrame);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mRootView = inflater.inflate(R.layout.fragment_list_frames, container, false);
        ButterKnife.bind(this, mRootView);
        mGridFrames.setOnItemClickListener(this);
        // The column count comes from the shared AppConst setting.
        mGridFrames.setNumColumns(AppConst.COLUMNS_GRID_FRAME);
        // A view made again for this fragment gets the adapter that it already has.
        if (mAdapter != null) {
            mGridFrames.setAdapter(mAdapter);
        }
        return mRootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, so every new view gets its own ad, in the activity it
        // is attached to, which a fragment the system rebuilds was not handed.
        AdManager.getInstance().createAdvancedAndAddView(getActivity(), mLayoutAdmob, AdSizeAdvanced.HEIGHT_100DP, null, ((PhotoFrameActivity) getActivity()).keyManagerAd_1);
    }

    // fill data into Grid category
    private void fillGridViewFrames(PhotoFrames data) {
        // Null data leaves the grid as it is. Both branches use mGridFrames, so the view must
        // already be bound when this runs.
        if (data != null) {
            if (mAdapter == null) {
                mAdapter = new ListPhotoFramesAdapter(getActivity());
                mAdapter.setData(data);
                mGridFrames.setAdapter(mAdapter);
            } else {
                // Scrolls back to the top before swapping in the new category's frames.
                mGridFrames.smoothScrollToPosition(0);
                mAdapter.setData(data);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        ListPhotoFramesAdapter adapter = (ListPhotoFramesAdapter) adapterView.getAdapter();
        if(mListener != null){

            // position+1 makes the number one-based: a tap on the first cell sends 1.
            mListener.onPassDataToActivity(Redirect.PHOTO_FRAME_ITEM_CLICK,
                    adapter.getItem(position),
                    position+1);
        }
    }
}
