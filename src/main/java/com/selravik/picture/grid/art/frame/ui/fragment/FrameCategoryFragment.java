/*
 * Shows a list of frame categories and reports the one tapped to the host through
 * ICommunicateActivity. newInstance fills the data, listener and activity fields. onCreateView
 * inflates and binds the views and hooks up list clicks, and onViewCreated then chooses between
 * the list and an ad panel. A tap looks up the category in the list's adapter and forwards it with
 * its position under FRAME_CATEGORY_CLICK.
 */
package com.selravik.picture.grid.art.frame.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoFrameActivity;
import com.selravik.picture.grid.art.frame.ui.adapter.FrameCategoryAdapter;
import com.selravik.picture.grid.art.frame.ui.interfaces.ICommunicateActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.Redirect;
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;

import java.util.List;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;

public class FrameCategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Categories to show; null or an empty list switches the screen to the ad panel.
     */
    private List<PhotoFrames> arrData;

    @BindView(R.id.layout_ads_category_empty)
    LinearLayout layoutAds;

    @BindView(R.id.list_frame_category)
    ListView mListCate;

    /**
     * Receiver of category taps; while it is null, taps do nothing.
     */
    private ICommunicateActivity mListener;
    /**
     * Given to the category adapter as its context.
     */
    private PhotoFrameActivity photoFrameActivity;

    public FrameCategoryFragment() {
        // Required empty public constructor
    }

    /**
     * The list and listeners go into plain fields, not the arguments Bundle. A fragment the system
     * rebuilds through the empty constructor has them null and shows the ad, in the activity it is
     * attached to.
     */
    public static FrameCategoryFragment newInstance(PhotoFrameActivity photoFrameActivity, List<PhotoFrames> arr, ICommunicateActivity listener) {
        FrameCategoryFragment fragment = new FrameCategoryFragment();
        fragment.arrData = arr;
        fragment.mListener = listener;
        fragment.photoFrameActivity = photoFrameActivity;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_frame_category, container, false);
        // Must run before the list is touched below: it fills layoutAds and mListCate, and fails
        // if either id is missing from the layout.
        ButterKnife.bind(this, root);

        mListCate.setOnItemClickListener(this);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Example: three categories hide the ad panel and show three rows; zero categories show
        // only the ad.
        if (arrData != null && arrData.size() > 0) {
            layoutAds.setVisibility(View.GONE);
            fillListCategory();
        } else {
            // No data: show an ad instead of the list
            mListCate.setVisibility(View.GONE);
            layoutAds.setVisibility(View.VISIBLE);
            // The ad is 100dp high and uses the static advanced-ad key on PhotoFrameActivity.
            AdManager.getInstance().createAdvancedAndAddView(getActivity(),layoutAds, AdSizeAdvanced.HEIGHT_100DP, null, PhotoFrameActivity.keyAdvanced);
        }
    }

    private void fillListCategory() {
        FrameCategoryAdapter adapter = new FrameCategoryAdapter(photoFrameActivity, arrData);
        mListCate.setAdapter(adapter);
        mListCate.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Reads the adapter from the clicked view, so the item is the one drawn at that position.
        FrameCategoryAdapter adapter = (FrameCategoryAdapter) adapterView.getAdapter();
        final PhotoFrames category = adapter.getItem(position);
        // A null item or a missing listener drops the tap. The position is sent zero-based, unlike
        // the frame grid, which adds one.
        if (category != null && mListener != null) {
            mListener.onPassDataToActivity(Redirect.FRAME_CATEGORY_CLICK, category, position);
        }
    }
}
