package mylibsutil.myinterface;

/** Stand-in for mylibsutil's IDoBackGround: work off the main thread, then onCompleted on it. */
public interface IDoBackGround {
    public void onDoBackGround(boolean isCancelled);

    public void onCompleted();
}
