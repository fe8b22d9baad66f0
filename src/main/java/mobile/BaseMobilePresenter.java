package mobile;

/** Holds the screen an SMS code presenter works for. */
public class BaseMobilePresenter<T extends SmsHost> {

    public T host;

    public BaseMobilePresenter(T host) {
        this.host = host;
    }
}
