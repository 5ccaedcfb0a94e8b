package S;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** androidx.core OnApplyWindowInsetsListener under the name BundleInsetsAdapter implements: onApplyWindowInsets hands the real insets to f. */
public interface y_2 extends OnApplyWindowInsetsListener {
    H0_2 f(View view, H0_2 insets);

    @NonNull
    @Override
    default WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
        return f(view, new H0_2(insets)).insets;
    }
}
