package result;

import androidx.activity.result.ActivityResultCallback;

/**
 * An activity-result callback that takes any result type (ActivityResult for a started
 * activity, Boolean for a permission).
 */
@SuppressWarnings("rawtypes")
public interface ResultCallback extends ActivityResultCallback {

    @Override
    void onActivityResult(Object result);
}
