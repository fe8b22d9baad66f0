package mobile;

/** The phone-number screen an SMS code presenter drives. */
public interface SmsView extends SmsHost {

    String getPhoneNumber();

    /** Receives the seconds still left before a code may be sent again. */
    void updateCaptchaCountdown(int countdown);

    void resetCaptchaButton();

    void requestCaptcha();

    /** A null error keeps the message already placed on the activity. */
    void showErrorDialog(String error);

    boolean isViewAttached();

    void clearState();
}
