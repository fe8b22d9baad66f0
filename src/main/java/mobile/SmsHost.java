package mobile;

import com.evernote.ui.landing.LandingActivity;

/** A sign-in screen that sends SMS codes from its landing activity. */
public interface SmsHost {

    LandingActivity getLandingActivity();
}
