package account;

/**
 * Case-insensitive search in strings.
 */
public final class StringSearchUtils {

    private StringSearchUtils() {
    }

    /**
     * Index of the first occurrence of search in str, ignoring case; -1 if either is null or search
     * does not occur.
     */
    public static int indexOfIgnoreCase(String str, String search) {
        if (str == null || search == null) {
            return -1;
        }
        int last = str.length() - search.length();
        for (int i = 0; i <= last; i++) {
            if (str.regionMatches(true, i, search, 0, search.length())) {
                return i;
            }
        }
        return -1;
    }
}
