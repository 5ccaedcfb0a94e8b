package compat;

import android.content.Intent;
import android.os.Build;

import java.io.Serializable;

/**
 * Reads the "item" extra of a download intent with the typed API of Android 13 and later.
 */
public final class IntentHelper {

    private IntentHelper() {
    }

    public static Serializable getItem(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getSerializableExtra("item", Serializable.class);
        }
        return intent.getSerializableExtra("item");
    }
}
