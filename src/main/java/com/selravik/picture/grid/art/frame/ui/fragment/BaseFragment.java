/*
 * Base class for the app's fragments. It hands each subclass the shared REST client's default
 * service, a custom AppService built from the same client, and the device's language code. It also
 * clears the root view before the view is torn down.
 */
package com.selravik.picture.grid.art.frame.ui.fragment;

import android.support.v4.app.Fragment;

import com.selravik.picture.grid.art.frame.AppService;
import com.bazooka.networklibs.core.ApiService;
import com.bazooka.networklibs.core.network.RestClient;

import java.util.Locale;

import mylibsutil.util.ViewUtils;

public class BaseFragment extends Fragment {
    /***
     * @return: default web service
     */
    public ApiService getWebService() {
        return RestClient.getInstance().getService();
    }

    /***
     * @return: custom web service
     */
    public AppService getAppService() {
        // The cast holds only if the client created for AppService.class returns an object of that
        // type from getCustomService.
        return (AppService) RestClient.getInstance(AppService.class).getCustomService();
    }

    public String getLocale() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public void onDestroyView() {
        // Runs before the superclass call, so the root view is cleared while the fragment still
        // holds it.
        ViewUtils.clearRootView(getView());
        super.onDestroyView();
    }
}
