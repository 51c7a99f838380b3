/*
 * Wraps the com.facebook.ads SDK so an Android app can show one interstitial, one simple banner
 * and any number of banners kept under caller-chosen keys. getInstance hands out a shared
 * instance. initInterstitialAd starts loading the interstitial, and the show methods display it
 * only if it has loaded by the time their work runs. After the user closes the ad, it is loaded
 * again. SDK callbacks are forwarded to the optional MyInterstitialAdListener and
 * MyAdViewAdListener fields, while loadBanner reports through its own OnAdsListener and puts a
 * banner into its container only after the banner loads.
 */
package dg.facebook;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.HashMap;

import mylibsutil.AdSizeBanner;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

public class FacebookAd {
    /**
     * Created on first use by getInstance. Because the constructor is public, other instances can
     * also exist, and each one keeps its own ads and its own map.
     */
    public static FacebookAd FacebookAd;

    /**
     * Built by initAdView. Each call to addAdView_For_LayoutView replaces it, so onDestroyAdView
     * and onDestroy release only the most recent one.
     */
    public AdView adView;
    public MyInterstitialAdListener mMyInterstitialAdListener;
    public MyAdViewAdListener mMyAdViewAdListener;

    public InterstitialAd interstitialAd;
    /*Fake Placement ID */
    public static final String KEY_FACEBOOK_FULL_TEST = "YOUR_PLACEMENT_ID";
    public static final String KEY_FACEBOOK_BANNER_TEST = "YOUR_PLACEMENT_ID";
    public static final String KEY_FACEBOOK_ADVANCED_TEST = "YOUR_PLACEMENT_ID";

    /**
     * Holds the banners from loadBanner, keyed by keyManager, so that destroy(key) can release one
     * later. It keeps at most one view per key.
     */
    private HashMap<String, AdView> adViewHashMap = new HashMap<>();
    /**
     * Creates the shared instance on the first call and returns the same one afterwards. The null
     * check is done without locking.
     */
    public static FacebookAd getInstance(){
        if(FacebookAd == null){
            FacebookAd = new FacebookAd();
        }
        return FacebookAd;
    }

    public FacebookAd(){
        adViewHashMap = new HashMap<>();
    }
    /*Interstitial Ad*/
    public void initInterstitialAd(final Activity mActivity, String keyFacebook){
        // A new instance is built only when none exists or the current one is not loaded. A loaded
        // ad is kept even if keyFacebook differs, while a load still in progress is destroyed and
        // replaced.
        if(interstitialAd == null || !interstitialAd.isAdLoaded()){
            if(interstitialAd != null){
                interstitialAd.destroy();
            }
            interstitialAd = new InterstitialAd(mActivity, keyFacebook);
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    if (mMyInterstitialAdListener != null) {
                        mMyInterstitialAdListener.onInterstitialDisplayed();
                    }
                    L.e("FacebookAd", "initInterstitialAd onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    if (mMyInterstitialAdListener != null) {
                        mMyInterstitialAdListener.onInterstitialDismissed();
                    }
                    L.e("FacebookAd", "initInterstitialAd onInterstitialDismissed");
                    // Reloads the same ad object so that a later show call finds it ready again.
                    // The listener is told about the dismissal first, so a listener that finishes
                    // the activity runs before this reload starts.
                    interstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    if (mMyInterstitialAdListener != null) {
                        mMyInterstitialAdListener.onError();
                    }
                    L.e("FacebookAd", "initInterstitialAd onError = " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    if (mMyInterstitialAdListener != null) {
                        mMyInterstitialAdListener.onAdLoaded();
                    }
                    L.e("FacebookAd", "initInterstitialAd onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    if (mMyInterstitialAdListener != null) {
                        mMyInterstitialAdListener.onAdClicked();
                    }
                    L.e("FacebookAd", "initInterstitialAd onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            interstitialAd.loadAd();
        }
    }
    /**
     * The isAdLoaded check runs inside the work passed to handlerDoWork, so it reflects the state
     * when that work runs. If nothing has loaded, nothing happens and no listener is called.
     */
    public void showInterstitialAd() {
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                if(interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }
    /**
     * Shows the ad only when the index from getRandomIndex(0, valueRandom) is 0. Any other index
     * skips the show without any callback.
     */
    public void showInterstitialAdRandom( int valueRandom){
        int index = UtilLib.getInstance().getRandomIndex(0, valueRandom);
        if(index == 0){
            showInterstitialAd();
        }
    }
    /**
     * timeDelay is passed to handlerDelay unchanged. Because showInterstitialAd checks isAdLoaded
     * again when the delayed work runs, an ad that finishes loading during the delay is still
     * shown.
     */
    public void showInterstitialAdDelay(int timeDelay){
        UtilLib.getInstance().handlerDelay(new IHandler() {
            @Override
            public void doWork() {
                showInterstitialAd();
            }
        }, timeDelay);
    }

    /*Show Interstitial Ads And Finish Activity*/
    public void showInterstitialAd_And_Finish_Activity(final Activity mActivity){
        // With no loaded ad, or none ever set up, the activity finishes at once instead of waiting
        // for a load.
        if(interstitialAd == null || !interstitialAd.isAdLoaded()){
            mActivity.finish();
        }else{
            // Overwrites the shared interstitial listener. Both the dismissal callback and the
            // error callback finish the activity, so it closes once the user leaves the ad or
            // showing fails.
            mMyInterstitialAdListener = new MyInterstitialAdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onInterstitialDisplayed() {

                }

                @Override
                public void onInterstitialDismissed() {
                    mActivity.finish();
                }

                @Override
                public void onError() {
                    mActivity.finish();
                }
            };
            // showInterstitialAd checks isAdLoaded again inside its handler work before calling
            // show.
            showInterstitialAd();
        }
    }


    /*View Ads*/
    private void initAdView(final Activity mActivity, String keyFacebook){
        // Always uses the 50 dp banner size, unlike loadBanner, which maps AdSizeBanner to one of
        // three SDK sizes.
        adView = new AdView(mActivity, keyFacebook, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (mMyAdViewAdListener != null) {
                    mMyAdViewAdListener.onError();
                }
                L.e("FacebookAd", "initAdView onError");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (mMyAdViewAdListener != null) {
                    mMyAdViewAdListener.onAdLoaded();
                }
                L.e("FacebookAd", "initAdView onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (mMyAdViewAdListener != null) {
                    mMyAdViewAdListener.onAdClicked();
                }
                L.e("FacebookAd", "initAdView onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }
    /**
     * Replaces adView with a new banner, adds it to the view with id layoutID in the activity, and
     * then starts loading. Unlike loadBanner, the view is placed before it has loaded. The cast
     * requires layoutID to name a LinearLayout.
     */
    public void addAdView_For_LayoutView(final Activity mActivity, int layoutID, String keyFacebook){
        initAdView(mActivity, keyFacebook);
        LinearLayout layout = (LinearLayout) mActivity.findViewById(layoutID);
        layout.addView(adView);
        // Request to load an ad
        adView.loadAd();
    }

    /**
     * Works like the activity overload but looks up layoutID inside mView instead of the activity.
     */
    public void addAdView_For_LayoutView(final Activity mActivity, int layoutID, View mView, String keyFacebook){
        initAdView(mActivity, keyFacebook);
        LinearLayout layout = (LinearLayout) mView.findViewById(layoutID);
        layout.addView(adView);
        // Request to load an ad
        adView.loadAd();
    }
    /**
     * Releases only the banner from addAdView_For_LayoutView. Keyed banners from loadBanner stay
     * in adViewHashMap until destroy(key) is called for them.
     */
    public void onDestroyAdView(){
        if(adView != null) {
            adView.destroy();
        }
    }

    /**
     * Releases the single banner and the interstitial but not the keyed banners in adViewHashMap.
     * The fields still hold their references after this call.
     */
    public void onDestroy(){
        if(adView != null) {
            adView.destroy();
        }
        if(interstitialAd != null){
            interstitialAd.destroy();
        }

    }
    /**
     * These overloads pass null for the listener, and the first one also passes null for the size,
     * which gives the 50 dp banner.
     */
    private void loadBanner(final Activity mActivity, String keyBanner, final LinearLayout layoutContainer, final String keyManager){
        loadBanner(mActivity, keyBanner, layoutContainer, null, null, keyManager);
    }
    private void loadBanner(final Activity mActivity, String keyBanner, final LinearLayout layoutContainer, AdSizeBanner adSizeBanner, final String keyManager){
        loadBanner(mActivity, keyBanner, layoutContainer, adSizeBanner, null, keyManager);
    }
    public void loadBanner(final Activity mActivity, String keyBanner, final LinearLayout layoutContainer,
                                  final AdSizeBanner adSizeBanner, final OnAdsListener onAdsListener, final String keyManager){
        AdSize adSize;
        // HEIGHT_100DP maps to the SDK's 90 size. Any AdSizeBanner other than null, HEIGHT_50DP or
        // HEIGHT_100DP falls through to the 250 rectangle.
        if(adSizeBanner == null || adSizeBanner == AdSizeBanner.HEIGHT_50DP){
            adSize = AdSize.BANNER_HEIGHT_50;
        }else if(adSizeBanner == AdSizeBanner.HEIGHT_100DP){
            adSize = AdSize.BANNER_HEIGHT_90;
        }else {
            adSize = AdSize.RECTANGLE_HEIGHT_250;
        }
        final AdView view = new AdView(mActivity, keyBanner, adSize);
        view.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                L.e("loadBannerFacebook", "onError, keyManager = " + keyManager + "\t AdError = " + adError.getErrorMessage());
                if (onAdsListener != null) {
                    // On failure nothing is added, so the container keeps whatever it already
                    // showed.
                    onAdsListener.OnLoadFail();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                L.e("loadBannerFacebook", "onAdLoaded, keyManager = " + keyManager);
                // Ad loaded callback
                if(view.getParent() != null){
                    ViewGroup vg = (ViewGroup) (view.getParent());
                    vg.removeView(view);
                }
                layoutContainer.removeAllViews();
                layoutContainer.addView(view);
                if(onAdsListener != null){
                    onAdsListener.OnLoaded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Request an ad
        view.loadAd();
        // Only a non-empty keyManager is tracked. A view loaded with a null or empty key cannot be
        // reached by destroy(key). Reusing a key destroys the view stored under it first.
        if(keyManager != null && keyManager.length() > 0){
            destroy(keyManager);
            adViewHashMap.put(keyManager, view);
        }
    }
    public void destroy(String keyManager){
        // A key that was never stored, or was already destroyed, finds nothing and is ignored.
        // Removing the entry lets the same key be reused by loadBanner.
        AdView adView = adViewHashMap.get(keyManager);
        if(adView != null){
            adView.destroy();
            adViewHashMap.remove(keyManager);
        }
    }

    public MyAdViewAdListener getMyAdViewAdListener() {
        return mMyAdViewAdListener;
    }

    /**
     * The SDK callbacks read this field when they fire, so a listener set after initAdView still
     * receives later events.
     */
    public void setMyAdViewAdListener(MyAdViewAdListener mMyAdViewAdListener) {
        this.mMyAdViewAdListener = mMyAdViewAdListener;
    }

    public MyInterstitialAdListener getMyInterstitialAdListener() {
        return mMyInterstitialAdListener;
    }

    /**
     * showInterstitialAd_And_Finish_Activity also writes this field, replacing whatever listener
     * was set here.
     */
    public void setMyInterstitialAdListener(MyInterstitialAdListener mMyInterstitialAdListener) {
        this.mMyInterstitialAdListener = mMyInterstitialAdListener;
    }

    /**
     * Only the banner from initAdView forwards to this interface. Banners from loadBanner report
     * through OnAdsListener instead.
     */
    public interface MyAdViewAdListener{
        void onAdLoaded();
        void onAdClicked();
        void onError();
    }
    /**
     * Only the single interstitial forwards to this interface. Impression logging is not passed
     * on.
     */
    public interface MyInterstitialAdListener{
        void onInterstitialDisplayed();
        void onInterstitialDismissed();
        void onError();
        void onAdLoaded();
        void onAdClicked();
    }
}
