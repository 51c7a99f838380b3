package mylibsutil.util;

/**
 * Stand-in for mylibsutil's CacheCounter: counts openings per key in the preferences. Every
 * reloadPoint-th opening of a key (then the count starts again) makes IsReload() true, which
 * tells the caller to refresh its cached server data.
 */
public class CacheCounter {
    private static CacheCounter instance;
    private boolean reload;

    public static CacheCounter getInstance() {
        if (instance == null) {
            instance = new CacheCounter();
        }
        return instance;
    }

    public void countOpenApp() {
        countOpenApp("CACHE_COUNTER_OPEN_APP", 5);
    }

    public void countOpenApp(String key, int reloadPoint) {
        int count = SharePrefUtils.getInt(key, 0) + 1;
        reload = count >= reloadPoint;
        SharePrefUtils.putInt(key, reload ? 0 : count);
    }

    public boolean IsReload() {
        return reload;
    }
}
