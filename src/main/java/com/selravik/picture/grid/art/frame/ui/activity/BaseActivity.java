package com.selravik.picture.grid.art.frame.ui.activity;

import android.support.v7.app.AppCompatActivity;

import com.selravik.picture.grid.art.frame.AppService;
import com.selravik.picture.grid.art.frame.AppUtils;
import com.bazooka.networklibs.core.ApiService;
import com.bazooka.networklibs.core.network.RestClient;

import mylibsutil.util.ViewUtils;

/**
 * Base of the plain (non-AndEngine) screens: tracks on resume, clears the views on destroy and
 * gives access to the default and the app's own web service. It sets no content view, so
 * subclasses may still request window features.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.sendTracker(getApplication());
    }

    @Override
    protected void onDestroy() {
        ViewUtils.clearActivity(this);
        super.onDestroy();
    }

    public ApiService getWebService() {
        return RestClient.getInstance().getService();
    }

    public AppService getAppService() {
        return (AppService) RestClient.getInstance(AppService.class).getCustomService();
    }
}
