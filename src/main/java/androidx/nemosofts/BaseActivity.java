package androidx.nemosofts;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.nemosofts.theme.ThemeEngine;

/**
 * Base activity of every screen: applies the stored light/dark mode and sets the layout that
 * {@link #getLayoutResourceId()} names.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The layout resource of the screen.
     */
    public abstract int getLayoutResourceId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(new ThemeEngine(this).getNightMode());
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
    }
}
