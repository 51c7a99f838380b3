package mylibsutil.myinterface;

/** Stand-in for mylibsutil's OnAdsListener: ad load and close events. */
public interface OnAdsListener {
    public void OnLoaded();

    public void OnLoadFail();

    public void OnCloseAds();
}
