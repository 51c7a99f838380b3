package mylibsutil;

/** Stand-in for mylibsutil's AdSizeAdvanced: heights of a native ("advanced") ad, in dp. */
public enum AdSizeAdvanced {
    HEIGHT_100DP(100), HEIGHT_300DP(300);

    private final int value;

    AdSizeAdvanced(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
