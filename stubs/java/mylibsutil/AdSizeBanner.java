package mylibsutil;

/** Stand-in for mylibsutil's AdSizeBanner: banner heights. */
public enum AdSizeBanner {
    HEIGHT_50DP, HEIGHT_100DP
}
