/*
 * Splash screen that configures the ad manager, publishes navigate-ad settings from cache or
 * network, and then opens MenuActivity. onCreate runs initAds before loadDataNavigateAd, sizes the
 * logo and starts a loading indicator. After a 1000 ms delay it calls nextMenuActivity, which
 * finishes this activity. Settings are cached as JSON in shared preferences next to a launch
 * counter; the cache is reused until the counter passes 5, then fetched again. Back presses are
 * ignored meanwhile.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.selravik.picture.grid.art.frame.R;
import com.bazooka.networklibs.core.model.Advertisement;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import dg.admob.AdMobAd;

import lib.bazookastudio.admanager.AdManager;
import lib.bazookastudio.admanager.KeyAdMobParameter;
import lib.bazookastudio.admanager.KeyAdParameter;
import lib.bazookastudio.admanager.KeyFacebookParameter;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilActivity;
import mylibsutil.util.UtilLib;

import retrofit.Response;
import retrofit.Retrofit;

public class LoadingActivity extends BaseActivity {

    private static final String[] INDICATORS = new String[]{
            "BallPulseIndicator",
            "BallGridPulseIndicator",
            "BallClipRotateIndicator",
            "BallClipRotatePulseIndicator",
            "SquareSpinIndicator",
            "BallClipRotateMultipleIndicator",
            "BallPulseRiseIndicator",
            "BallRotateIndicator",
            "CubeTransitionIndicator",
            "BallZigZagIndicator",
            "BallZigZagDeflectIndicator",
            "BallTrianglePathIndicator",
            "BallScaleIndicator",
            "LineScaleIndicator",
            "LineScalePartyIndicator",
            "BallScaleMultipleIndicator",
            "BallPulseSyncIndicator",
            "BallBeatIndicator",
            "LineScalePulseOutIndicator",
            "LineScalePulseOutRapidIndicator",
            "BallScaleRippleIndicator",
            "BallScaleRippleMultipleIndicator",
            "BallSpinFadeLoaderIndicator",
            "LineSpinFadeLoaderIndicator",
            "TriangleSkewSpinIndicator",
            "PacmanIndicator",
            "BallGridBeatIndicator",
            "SemiCircleSpinIndicator",

            "com.wang.avi.sample.MyCustomIndicator",
    };

    private final String TAG = "LoadingActivity";

    /**
     * While true, a failed fetch publishes null settings. loadDataNavigateAd clears it before the
     * periodic refetch, so a failed refetch keeps the settings already loaded from cache.
     */
    private boolean notInitAdsNull = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UtilActivity.requestFullScreen(this);
        setContentView(R.layout.activity_loading);

        initAds();

        loadDataNavigateAd();

        ImageView logo = (ImageView) findViewById(R.id.logo);
        DisplayMetrics displayMetrics = ExtraUtils.getDisplayInfo(this);

        // Logo width is 55% of screen width and the height keeps a 326:73 shape; a 1080 px screen
        // gives 594 x 133 (43362 / 326, truncated).
        int pW = (int) (displayMetrics.widthPixels / 100f * 55f);
        int pH = (pW * 73) / 326;

        logo.getLayoutParams().width = pW;
        logo.getLayoutParams().height = pH;

        String indicator = "LineScalePulseOutIndicator";
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.smoothToShow();

        UtilLib.getInstance().handlerDelay(new IHandler() {
            @Override
            public void doWork() {
                // Records the first launch under "isFirstShowAds"; both branches open MenuActivity
                // with false.
                boolean isFirstShowAds = SharePrefUtils.getBoolean("isFirstShowAds", false);
                if (!isFirstShowAds) {
                    isFirstShowAds = true;
                    SharePrefUtils.putBoolean("isFirstShowAds", isFirstShowAds);
                    nextMenuActivity(false);
                } else {
                    nextMenuActivity(false);
                }
            }
        }, 1000);
    }

    private void initAds() {
        // Resets the ad manager singleton before configuring it. The isTestAd checks below read
        // the flag set on the next line to pick which key set is stored.
        AdManager.clear();
        AdManager.getInstance().setTestAd(false);
        AdManager.getInstance().setAdvanced(true);
        AdMobAd.getInstance().setIsShow(true);

        KeyAdMobParameter keyAdMobParameter = new KeyAdMobParameter();
        if (AdManager.getInstance().isTestAd()) {
            keyAdMobParameter.setKEY_ADMOB_BANNER("ca-app-pub-3940256099942544/6300978111");
            keyAdMobParameter.setKEY_ADMOB_FULL("ca-app-pub-3940256099942544/1033173712");
            keyAdMobParameter.setKEY_ADMOB_ADVANCED("ca-app-pub-3940256099942544/2247696110");
        } else {
            keyAdMobParameter.setKEY_ADMOB_BANNER("YOUR_ADMOB_BANNER_ID");
            keyAdMobParameter.setKEY_ADMOB_FULL("YOUR_ADMOB_FULL_ID");
            keyAdMobParameter.setKEY_ADMOB_ADVANCED("YOUR_ADMOB_ADVANCED_ID");
        }

        KeyFacebookParameter keyFacebookParameter = new KeyFacebookParameter();
        if (AdManager.getInstance().isTestAd()) {
            keyFacebookParameter.setKEY_FACEBOOK_BANNER("YOUR_PLACEMENT_ID");
            keyFacebookParameter.setKEY_FACEBOOK_FULL("YOUR_PLACEMENT_ID");
            keyFacebookParameter.setKEY_FACEBOOK_ADVANCED("YOUR_PLACEMENT_ID");
        } else {
            keyFacebookParameter.setKEY_FACEBOOK_BANNER("YOUR_FACEBOOK_BANNER_PLACEMENT_ID");
            keyFacebookParameter.setKEY_FACEBOOK_FULL("YOUR_FACEBOOK_FULL_PLACEMENT_ID");
            keyFacebookParameter.setKEY_FACEBOOK_ADVANCED("YOUR_FACEBOOK_ADVANCED_PLACEMENT_ID");
        }

        // Both key sets go in as one KeyAdParameter; the three show flags then enable full-screen,
        // advanced and banner ads.
        AdManager.getInstance().setKeyAdParameter(new KeyAdParameter(keyAdMobParameter, keyFacebookParameter));

        AdManager.getInstance().setShowFull(true);
        AdManager.getInstance().setShowAdvanced(true);
        AdManager.getInstance().setShowBanner(true);
    }

    /**
     * Writing fresh settings also resets the launch counter to 0, starting a new run of cached
     * launches.
     */
    private void setCacheAd(String json) {
        SharePrefUtils.putString("CACHE_NAVIGATE_APP", json);
        SharePrefUtils.putInt("RELOAD_NAVIGATE_AD", 0);
    }

    private String getCacheAd() {
        return SharePrefUtils.getString("CACHE_NAVIGATE_APP", "");
    }

    private int getLastCached() {
        return SharePrefUtils.getInt("RELOAD_NAVIGATE_AD", 1);
    }

    /**
     * Called once per launch by loadDataNavigateAd; an absent counter counts from 0.
     */
    private void cachedReloadNavigateAd() {
        int count = SharePrefUtils.getInt("RELOAD_NAVIGATE_AD", 0);
        count = count + 1;
        SharePrefUtils.putInt("RELOAD_NAVIGATE_AD", count);
    }

    /**
     * With an empty cache it fetches when online and publishes null otherwise; cached JSON is
     * published as is. The counter is then bumped, and once it exceeds 5 a refetch follows.
     * Example: after a cache write sets it to 0, five launches use the cache alone and the sixth
     * raises it to 6 and refetches. A failed refetch caches nothing, so every later launch
     * refetches too.
     */
    private void loadDataNavigateAd() {
        notInitAdsNull = true;
        String mJsonCached = getCacheAd();
        if (TextUtils.isEmpty(mJsonCached)) {
            if (UtilLib.getInstance().haveNetworkConnection(LoadingActivity.this)) {
                requestNavigateAd();
            } else {
                initAd(null);
            }
        } else {
            loadDataFromCache();
        }

        cachedReloadNavigateAd();

        if (SharePrefUtils.getInt("RELOAD_NAVIGATE_AD", 0) > 5) {
            L.e(TAG, "Mở quá 5 lần và request lại setting ads");
            notInitAdsNull = false;
            requestNavigateAd();
        }
    }

    /**
     * Loads the navigate ad settings from the cached JSON, if any.
     */
    private void loadDataFromCache() {
        final String mJsonCached = getCacheAd();
        if (!TextUtils.isEmpty(mJsonCached)) {
            L.d(TAG, "LOAD [NAVIGATE AD] FROM CACHED");

            // adCached may be null; it is passed to initAd either way.
            Advertisement adCached = new Gson().fromJson(mJsonCached, Advertisement.class);
            if (adCached != null) {
                L.d(TAG, "LOCAL CACHED: " + adCached.getLocal());
            }

            initAd(adCached);
        }
    }

    /**
     * Asks a public IP lookup service for the country code. On success with a non-null ad, it
     * stores the code as the ad's local value, republishes the ad and caches it as JSON, which
     * also resets the launch counter. Only this path writes the cache, so settings are cached only
     * when both requests succeed.
     */
    private void getCurrentCountryISO(final Advertisement ad) {
        getWebService().getLocalISO("https://ipinfo.io/country").enqueue(new retrofit.Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofitInstance) {
                L.d(TAG, "ISO: " + response.body());
                if (ad != null && response.isSuccess()) {
                    ad.setLocal(response.body());
                    AdManager.getInstance().setAdvertisement(ad);
                    Gson gson = new Gson();
                    String json = gson.toJson(ad);
                    setCacheAd(json);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // The settings fetched just before stay published, without a country.
                AdManager.getInstance().setAdvertisement(ad);
            }
        });
    }

    private void requestNavigateAd() {
        L.e(TAG, "requestNavigateAd...");
        // On success the settings are published at once, before the country lookup ends, and the
        // lookup later republishes them with the country. On failure null is published only while
        // notInitAdsNull allows it.
        getWebService().getNavigateAds(getPackageName()).enqueue(new NetworkCallback<NetResponse<Advertisement>>() {
            @Override
            public void onSuccess(NetResponse<Advertisement> response) {
                final Advertisement ads = response.getData().getAdvertisement();
                final String listLocal = ads.toString();
                L.e(TAG, "RESULT: " + listLocal);
                initAd(ads);
                getCurrentCountryISO(ads);

                if (!notInitAdsNull) {
                    L.e(TAG, "requestNavigateAd thành công");
                }
            }

            @Override
            public void onFailed(NetworkError error) {
                L.e(TAG, "GET FAILED: " + error.getMessage());
                if (notInitAdsNull) {
                    initAd(null);
                }
            }
        });
    }

    /**
     * Publishes the settings to AdManager; null is passed on unchanged.
     */
    private void initAd(Advertisement ads) {
        AdManager.getInstance().setAdvertisement(ads);
    }

    /**
     * Back is swallowed so the splash can only be left through the delayed nextMenuActivity.
     */
    @Override
    public void onBackPressed() {

    }

    private AVLoadingIndicatorView avi;

    /**
     * Passes the flag as "IS_SHOW_FULL_DIALOG_MY_ADS" and finishes, so going back from
     * MenuActivity does not return to the splash.
     */
    private void nextMenuActivity(boolean isShowFullDialogMyAds) {
        Intent intent = new Intent(this, MenuActivity.class);
        intent.putExtra("IS_SHOW_FULL_DIALOG_MY_ADS", isShowFullDialogMyAds);
        startActivity(intent);
        finish();
    }
}
