package base.libs.myinterface;

/**
 * Stand-in for the maker's IClose (base.libs): called once when a load or close has finished.
 */
public interface IClose {
    void onClose();
}
