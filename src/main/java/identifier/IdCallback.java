package identifier;

/** Told whether the device's id service could be reached, and the ids it gave (null on failure). */
public interface IdCallback {
    void onResult(boolean available, String aaid, String oaid);
}
