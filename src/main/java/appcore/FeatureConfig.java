package appcore;

/** The build's facts handed to AppGlobals at start: kind of build, versions and channel. */
public class FeatureConfig {
    private final boolean production;
    private final boolean publicBuild;
    private final String buildId;
    private final String appVersion;
    private final String channel;
    private final String referralCode;

    public FeatureConfig(boolean production, boolean publicBuild, String buildId, String appVersion,
                         String channel, String referralCode) {
        this.production = production;
        this.publicBuild = publicBuild;
        this.buildId = buildId;
        this.appVersion = appVersion;
        this.channel = channel;
        this.referralCode = referralCode;
    }

    /** The sign-in screen that a lost session sends the user to. */
    public Class<?> getLoginActivity() {
        return com.evernote.ui.landing.LandingActivityV7.class;
    }

    /** The screen a finished sign-in opens. */
    public Class<?> getMainActivityClass() {
        return com.obnevio.verse.main.MainActivity.class;
    }

    /** The screen the app starts on; a logout brings it back to the front. */
    public Class<?> getLaunchActivityClass() {
        return com.obnevio.verse.splash.SplashActivity.class;
    }

    /** The production service host. */
    public String getBaseHost() {
        return "notes.example";
    }

    public boolean isProduction() {
        return production;
    }

    public boolean isDebugBuild() {
        return !production;
    }

    public boolean isRelease() {
        return publicBuild;
    }

    public boolean isReleaseBuild() {
        return publicBuild;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getVersionName() {
        return appVersion;
    }

    public String getVersionCode() {
        return buildId;
    }

    public String getToken() {
        return referralCode;
    }

    public String getChannel() {
        return channel;
    }

    public String getReferralCode() {
        return referralCode;
    }
}
