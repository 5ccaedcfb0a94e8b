package lantevik.streambox.activity;

import prefs.SharedPref;

import theme.ThemeHelper;

import helper.ActivityHelper;

import app.tasks.LoadDataTask;
import app.ui.listeners.InsetsPaddingListener;
import app.widget.ResultHandler;

import database.FavoritesRepo;

import models.UserItem;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.TaskRunnable;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;

import dialogs.DialogUtils;

import lantevik.streambox.R;

/**
 * Adds an M3U playlist by name and URL. LoadDataTask downloads and parses it and reports to
 * ResultHandler 16, which saves the channels, adds the user when isExisting is FALSE, stores the
 * playlist login and opens PlaylistActivity.
 */
public class AddPlaylistActivity extends BaseActivity {

    /**
     * Playlist formats that LoadDataTask reads; the help text (description_que) is about them.
     */
    public static final String[] ITEMS = {"m3u", "m3u8"};
    /**
     * URL schemes that LoadDataTask downloads a playlist from.
     */
    public static final String[] OPTIONS = {"http://", "https://"};

    public EditText nameInput, urlInput;
    public ProgressDialog progressDialog;
    public SharedPref sharedPref;
    public FavoritesRepo dbHelper;
    public FavoritesRepo playlistDb;
    /**
     * TRUE when a saved playlist user already has this URL. That user is made the current one
     * before loading, and no second user row is added.
     */
    public Boolean isExisting = Boolean.FALSE;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_add_playlist;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.full_lay), new InsetsPaddingListener(1));

        ActivityHelper.setupWindow(this);
        ActivityHelper.setupStatusBar(this);
        ActivityHelper.setupNavigationBar(this);
        ActivityHelper.setupKeyboard(this);

        findViewById(R.id.full_lay).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        progressDialog = new ProgressDialog(this);
        sharedPref = new SharedPref(this);
        dbHelper = new FavoritesRepo(this);
        // The users and the playlist rows live in the same database.
        playlistDb = dbHelper;

        nameInput = findViewById(R.id.et_any_name);
        urlInput = findViewById(R.id.et_url);

        findViewById(R.id.iv_back).setOnClickListener(v -> openSelectPlayer());
        findViewById(R.id.btn_add_playlist).setOnClickListener(v -> addPlaylist());

        if (DeviceUtils.isTvBox(this)) {
            nameInput.requestFocus();
        }

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                DialogUtils.showExitDialog(AddPlaylistActivity.this);
            }
        });
    }

    /**
     * Checks both fields and the network, then starts LoadDataTask. An empty field shows the
     * description_que toast (TaskRunnable 7) and marks the field.
     */
    public final void addPlaylist() {
        nameInput.setError(null);
        urlInput.setError(null);
        String name = nameInput.getText().toString().trim();
        String url = urlInput.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            nameInput.setError(getString(R.string.err_field_required));
            nameInput.requestFocus();
            runOnUiThread(new TaskRunnable(this, 7));
            return;
        }
        if (TextUtils.isEmpty(url)) {
            urlInput.setError(getString(R.string.err_field_required));
            urlInput.requestFocus();
            runOnUiThread(new TaskRunnable(this, 7));
            return;
        }
        if (!NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, getString(R.string.err_internet_not_connected), Toasty.ERROR);
            return;
        }

        // A playlist user with the same URL is reused: it becomes the current user, and
        // ResultHandler skips addUser.
        isExisting = Boolean.FALSE;
        for (UserItem user : dbHelper.getUsers()) {
            if ("playlist".equals(user.type) && url.equals(user.url)) {
                isExisting = Boolean.TRUE;
                sharedPref.setUserId(user.id);
                break;
            }
        }

        new LoadDataTask(this, Boolean.FALSE, url, new ResultHandler(this, 16)).execute();
    }

    /**
     * Locks or unlocks the form while the playlist loads.
     */
    public final void setInputEnabled(boolean enabled) {
        nameInput.setEnabled(enabled);
        urlInput.setEnabled(enabled);
        findViewById(R.id.btn_add_playlist).setEnabled(enabled);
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
    public final void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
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
