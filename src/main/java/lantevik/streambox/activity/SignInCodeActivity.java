/*
 * Sign-in by code on a landscape screen. onCreate creates a ProgressDialog, CodeClient, SharedPref
 * and FavoritesRepo as fields and binds the code input. The back, cast and code rows go to
 * SignInCodeClickListener with codes 0, 1 and 2, and back presses go to a BackPressHandler with
 * code 12. Unlike SignInActivity, this class does not override onKeyDown.
 */
package lantevik.streambox.activity;

import prefs.SharedPref;

import theme.ThemeHelper;

import androidx.core.view.ViewCompat;

import helper.ActivityHelper;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.BackPressHandler;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;


import app.ui.listeners.BundleInsetsAdapter;
import listener.SignInCodeClickListener;

import java.util.WeakHashMap;

import repository.CodeClient;
import database.FavoritesRepo;

import lantevik.streambox.R;

public class SignInCodeActivity extends BaseActivity {

    public EditText codeInput;
    public static final int defaultValue = 0;
    public ProgressDialog progressDialog;
    public CodeClient codeClient;
    public SharedPref prefs;
    public FavoritesRepo dbHelper;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_sign_in_code;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);

        final View rootContainer = findViewById(R.id.full_lay);
        ViewCompat.setOnApplyWindowInsetsListener(rootContainer, new BundleInsetsAdapter(11));
        ActivityHelper.setupWindow(this);
        ActivityHelper.setupStatusBar(this);
        ActivityHelper.setupNavigationBar(this);
        ActivityHelper.setupKeyboard(this);

        findViewById(R.id.full_lay).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        progressDialog = new ProgressDialog(SignInCodeActivity.this);
        codeClient = new CodeClient(this);
        prefs = new SharedPref(this);
        dbHelper = new FavoritesRepo(this);

        codeInput = findViewById(R.id.eT_code);

        findViewById(R.id.iv_back).setOnClickListener(new SignInCodeClickListener(this, 0));

        findViewById(R.id.rl_cast).setOnClickListener(new SignInCodeClickListener(this, 1));

        findViewById(R.id.rl_code).setOnClickListener(new SignInCodeClickListener(this, 2));
        View rlCode = findViewById(R.id.rl_code);
        // This is a double negation: the row is visible only when "is_oven" is stored true, and
        // gone when it is false or unset. This is the same rule as in SignInActivity.
        rlCode.setVisibility(!Boolean.valueOf(((SharedPreferences) prefs.sharedPreferences).getBoolean("is_oven", false)).equals(Boolean.TRUE) ? View.GONE : View.VISIBLE);

        // On TV boxes the code field takes initial focus.
        if (DeviceUtils.isTvBox(SignInCodeActivity.this)) {
            codeInput.requestFocus();
        }

        // Passing this activity as lifecycle owner means the callback is active only while the
        // activity is at least started, and it is removed when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 12));
    }

}
