/*
 * Shows one crop preset and hands its result to CropActivity. onAttach registers the fragment as
 * the activity's current one. onCreateView inflates the crop view, sets its shape and options,
 * shares the options object with the activity and starts loading the image asynchronously. The
 * crop view's listeners then show an error on a failed load and pass every crop result to
 * OnCropComplete. The image comes from the constructor URI or, when that is null, from the
 * activity's mCropImageUri.
 */
package com.selravik.picture.grid.art.frame.ui.components.crop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.CropActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import mylibsutil.util.T;

/**
 * Holds the crop view for one preset (rectangle or oval) and hands the cropped bitmap to
 * CropActivity. Recreated by the system it starts as a rectangle on CropActivity's image.
 */
@SuppressLint("ValidFragment")
public class CropFragment extends Fragment implements CropImageView.OnSetImageUriCompleteListener,
        CropImageView.OnCropImageCompleteListener {
    public CropImageView mCropImageView;
    private CropActivity mActivity;
    private CropPreset mPreset = CropPreset.RECT;
    private Uri mImageUri;
    private CropImageViewOptions mOptions = new CropImageViewOptions();

    public CropFragment() {
    }

    public CropFragment(CropActivity activity, CropPreset preset, Uri imageUri) {
        mActivity = activity;
        mPreset = preset;
        mImageUri = imageUri;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The field is set again on every attach because the no-argument path leaves it null; a
        // host that is not a CropActivity fails this cast.
        mActivity = (CropActivity) activity;
        mActivity.setCurrentFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCropImageView = (CropImageView) inflater.inflate(R.layout.fragment_crop, container, false);
        mCropImageView.setOnSetImageUriCompleteListener(this);
        mCropImageView.setOnCropImageCompleteListener(this);
        // The oval preset crops a circle: an oval window held at 1:1.
        if (mPreset == CropPreset.CIRCULAR) {
            mCropImageView.setCropShape(CropImageView.CropShape.OVAL);
            mOptions.fixAspectRatio = true;
        } else {
            mCropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        }
        setCropImageViewOptions(mOptions);
        // The activity holds the same options instance the fragment uses.
        mActivity.setCurrentOptions(mOptions);
        // Loading runs asynchronously; onSetImageUriComplete reports when it ends.
        mCropImageView.setImageUriAsync(mImageUri != null ? mImageUri : mActivity.mCropImageUri);
        return mCropImageView;
    }

    /**
     * Needs mCropImageView, so it works only after onCreateView has run; the pair (1, 1) gives a
     * square window.
     */
    public void setCropImageViewOptions(CropImageViewOptions options) {
        mOptions = options;
        if (options.fixAspectRatio) {
            mCropImageView.setAspectRatio(options.aspectRatio.first, options.aspectRatio.second);
        } else {
            mCropImageView.clearAspectRatio();
        }
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // A failed load only shows a message, and the view stays without an image.
        if (error != null)
            T.show(R.string.error_pick_image);
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // The activity is called even after an error, with whatever bitmap the result holds.
        if (result.getError() != null)
            T.show(R.string.error_save_image);
        mActivity.OnCropComplete(result.getBitmap());
    }
}
