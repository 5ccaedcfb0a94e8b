package bundles;

import android.os.Bundle;

/**
 * One-entry bundles, e.g. the ad network extras {"npa": "1"} (non-personalised ads).
 */
public final class BundleFactory {

    private BundleFactory() {
    }

    public static Bundle create(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static Bundle createBundle(String key, String value) {
        return create(key, value);
    }
}
