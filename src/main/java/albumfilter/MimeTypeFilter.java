package albumfilter;

import java.util.ArrayList;
import java.util.List;

/** Keeps only the files whose MIME type is one of the given ones ("image/*" style wildcards allowed). */
public class MimeTypeFilter {
    private final List<String> mimeTypes;

    public MimeTypeFilter(List<String> mimeTypes) {
        this.mimeTypes = new ArrayList<>(mimeTypes);
    }

    public boolean accept(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        for (String type : mimeTypes) {
            if (type.equals(mimeType)
                    || (type.endsWith("/*") && mimeType.startsWith(type.substring(0, type.length() - 1)))) {
                return true;
            }
        }
        return false;
    }
}
