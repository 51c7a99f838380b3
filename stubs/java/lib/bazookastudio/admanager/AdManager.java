package lib.bazookastudio.admanager;

import android.app.Activity;
import android.widget.LinearLayout;

import com.bazooka.networklibs.core.model.Advertisement;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.OnAdsListener;

/**
 * Stand-in for the maker's ad manager: keeps its settings, but no ad ever loads. An interstitial
 * reports OnLoadFail then OnCloseAds at once, so callers go on; a native ad adds nothing to its
 * container and reports OnLoadFail.
 */
public class AdManager {
    private static AdManager instance;
    private boolean testAd;
    private boolean advanced;
    private boolean showFull;
    private boolean showAdvanced;
    private boolean showBanner;
    private KeyAdParameter keyAdParameter;
    private Advertisement advertisement;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    public boolean isTestAd() {
        return testAd;
    }

    public void setTestAd(boolean testAd) {
        this.testAd = testAd;
    }

    public void setAdvanced(boolean advanced) {
        this.advanced = advanced;
    }

    public void setShowFull(boolean showFull) {
        this.showFull = showFull;
    }

    public void setShowAdvanced(boolean showAdvanced) {
        this.showAdvanced = showAdvanced;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setKeyAdParameter(KeyAdParameter keyAdParameter) {
        this.keyAdParameter = keyAdParameter;
    }

    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    public void initInterstitialAd(Activity activity) {
    }

    public void showInterstitialAd(OnAdsListener onAdsListener) {
        onAdsListener.OnLoadFail();
        onAdsListener.OnCloseAds();
    }

    public void createAdvancedAndAddView(Activity activity, LinearLayout container, AdSizeAdvanced adSize,
                                         OnAdsListener onAdsListener, String keyManager) {
        if (onAdsListener != null) {
            onAdsListener.OnLoadFail();
        }
    }

    public void destroy(String keyManager) {
    }
}
