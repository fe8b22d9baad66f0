package account;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Region checks for the China service, and the user's consent to network use there.
 */
public final class ChinaRegionUtils {

    /** Country codes served by the China service. */
    public static final List<String> CHINA_REGIONS = Collections.singletonList("CN");

    /** Device models known to misbehave with the China sign-in options; none are known. */
    public static final List<String> problemDevices = Collections.emptyList();

    private ChinaRegionUtils() {
    }

    public static boolean isChineseLocale(Locale locale) {
        return locale != null && ("zh".equals(locale.getLanguage()) || CHINA_REGIONS.contains(locale.getCountry()));
    }

    /** Records that the user accepted network use, as the China network dialog does. */
    public static void acceptChinaNetworkTerms(Context context) {
        context.getSharedPreferences("china_network", Context.MODE_PRIVATE).edit()
                .putBoolean("user_agreed", true).apply();
    }
}
