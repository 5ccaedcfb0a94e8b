package lantevik.streambox.activity;

import prefs.SharedPref;

import theme.ThemeHelper;

import helper.ActivityHelper;

import app.ui.listeners.AddUrlClickListener;
import app.ui.listeners.InsetsPaddingListener;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import dialogs.DialogUtils;

import lantevik.streambox.R;

/**
 * Adds one stream by name and URL. bt_resume validates and saves it (AddUrlClickListener 0, which
 * runs AddUrlTask); bt_list opens the saved streams (AddUrlClickListener 1). While AddUrlTask
 * runs, the progress view replaces ll_details, and AddUrlLoadRunnable brings the form back or opens
 * SingleStreamActivity.
 */
public class AddSingleURLActivity extends BaseActivity {

    public EditText nameInput, urlInput;
    public SharedPref sharedPref;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_add_single_url;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.full_lay), new InsetsPaddingListener(2));

        ActivityHelper.setupWindow(this);
        ActivityHelper.setupStatusBar(this);
        ActivityHelper.setupNavigationBar(this);
        ActivityHelper.setupKeyboard(this);

        findViewById(R.id.full_lay).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        sharedPref = new SharedPref(this);

        nameInput = findViewById(R.id.et_any_name);
        urlInput = findViewById(R.id.et_url);

        findViewById(R.id.iv_back).setOnClickListener(v -> openSelectPlayer());
        findViewById(R.id.bt_resume).setOnClickListener(new AddUrlClickListener(this, 0));
        findViewById(R.id.bt_list).setOnClickListener(new AddUrlClickListener(this, 1));

        if (DeviceUtils.isTvBox(this)) {
            nameInput.requestFocus();
        }

        // The picker finished itself when it opened this screen, so Back asks before leaving the
        // app, as on the sign-in screens.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                DialogUtils.showExitDialog(AddSingleURLActivity.this);
            }
        });
    }

    /**
     * The back arrow returns to the sign-in picker, which this screen replaced.
     */
    public final void openSelectPlayer() {
        Intent intent = new Intent(this, SelectPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "");
        startActivity(intent);
        finish();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogUtils.showExitDialog(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
