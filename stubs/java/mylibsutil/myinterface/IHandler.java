package mylibsutil.myinterface;

/** Stand-in for mylibsutil's IHandler: work posted to the main thread. */
public interface IHandler {
    public void doWork();
}
