/*
 * Sign-in form for two login kinds, chosen by the "from" intent extra. "stream" selects the stream
 * login, and any other value, or no extra, selects the XUI login. onCreate binds four text inputs,
 * a password eye icon and several rows to SignInClickListener and OptionsCallback, and shows the
 * code and trial rows according to stored flags. It also fills a horizontal DNS list that starts
 * with an "External" entry and appends rows from a database table when the matching flag is set.
 * showProgress swaps the form for a progress bar. The BACK key opens an exit dialog, and a
 * BackPressHandler with code 11 is registered on the back dispatcher.
 */
package lantevik.streambox.activity;

import prefs.SharedPref;

import theme.ThemeHelper;

import androidx.core.view.ViewCompat;

import helper.ActivityHelper;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.BackPressHandler;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import dialogs.DialogUtils;

import app.ui.listeners.OptionsCallback;
import app.ui.listeners.BundleInsetsAdapter;
import app.ui.listeners.CallbackDispatcher;
import listener.SignInClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import app.ui.adapter.ContentAdapter;

import item.DnsEntry;

import database.FavoritesRepo;

import lantevik.streambox.R;

public class SignInActivity extends BaseActivity {

    public EditText firstInput, secondInput, thirdInput, fourthInput;
    public LinearLayout container;
    /**
     * Starts false, so the eye icon is first drawn as ic_eye_open.
     */
    public boolean passwordVisible = false;
    public static final int defaultValue = 0;
    public ProgressDialog progressDialog;
    public RecyclerView dnsList;
    public ContentAdapter dnsAdapter;
    public SharedPref prefs;
    public FavoritesRepo dbHelper;
    /**
     * Stays true unless the activity was started with "from" equal to "stream". It decides the
     * trial-row rule and which DNS flag and table are used.
     */
    public boolean isXuiLogin = true;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);

        final View rootContainer = findViewById(R.id.full_lay);
        ViewCompat.setOnApplyWindowInsetsListener(rootContainer, new BundleInsetsAdapter(10));
        ActivityHelper.setupWindow(this);
        ActivityHelper.setupStatusBar(this);
        ActivityHelper.setupNavigationBar(this);
        ActivityHelper.setupKeyboard(this);

        findViewById(R.id.full_lay).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        String fromFlag = getIntent().getStringExtra("from");
        if (fromFlag != null && fromFlag.equals("stream")) {
            isXuiLogin = false;
        }

        progressDialog = new ProgressDialog(SignInActivity.this);
        prefs = new SharedPref(this);
        dbHelper = new FavoritesRepo(this);

        container = findViewById(R.id.rlc_pass);
        firstInput = findViewById(R.id.first);
        secondInput = findViewById(R.id.eT_pass);
        thirdInput = findViewById(R.id.eT_user);
        fourthInput = findViewById(R.id.eT_url);

        ImageView ivPassword1 = findViewById(R.id.iv_icon1);
        ivPassword1.setImageResource(passwordVisible ? R.drawable.ic_eye_close : R.drawable.ic_eye_open);
        ivPassword1.setOnClickListener(new OptionsCallback(5, this, ivPassword1));

        findViewById(R.id.iv_back).setOnClickListener(new SignInClickListener(this, 0));

        findViewById(R.id.rl_cast).setOnClickListener(new SignInClickListener(this, 1));

        findViewById(R.id.rl_code).setOnClickListener(new SignInClickListener(this, 2));
        View rlCode = findViewById(R.id.rl_code);
        // Visible only when "is_oven" is stored as true. Boxing the value and comparing it with
        // Boolean.TRUE gives the same result as the primitive.
        rlCode.setVisibility(Boolean.valueOf(((SharedPreferences) prefs.sharedPreferences).getBoolean("is_oven", false)).equals(Boolean.TRUE) ? View.VISIBLE : View.GONE);

        if (isXuiLogin) {
            // For XUI logins the trial row is hidden only when "is_trial" is stored false; when
            // unset it counts as true and the row stays. Stream logins always hide it, and its
            // click listener is attached in both cases.
            if (Boolean.valueOf(((SharedPreferences) prefs.sharedPreferences).getBoolean("is_trial", true)).equals(Boolean.FALSE)) {
                findViewById(R.id.rl_trial).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.rl_trial).setVisibility(View.GONE);
        }
        findViewById(R.id.rl_trial).setOnClickListener(new SignInClickListener(this, 3));

        if (DeviceUtils.isTvBox(SignInActivity.this)) {
            firstInput.requestFocus();
        }

        // list for dns
        dnsList = findViewById(R.id.list);
        dnsList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SignInActivity.this, LinearLayoutManager.HORIZONTAL, false);
        dnsList.setLayoutManager(linearLayoutManager);
        dnsList.setNestedScrollingEnabled(false);
        // Index 0 is always the "External" entry with an empty address. It is added before the
        // database read, so it survives any failure there.
        List<DnsEntry> contentList = new ArrayList<>();
        contentList.add(new DnsEntry("External" , ""));
        try {
            String tableName;
            boolean isDns;
            if (isXuiLogin) {
                isDns = Boolean.TRUE.equals(prefs.sharedPreferences.getBoolean("is_xui_dns", false));
                tableName = "tbl_dns_xui";
            }else {
                isDns = Boolean.TRUE.equals(prefs.sharedPreferences.getBoolean("is_stream_dns", false));
                tableName = "tbl_dns_stream";
            }
            // With the flag off, the list view is hidden, but the adapter still gets the single
            // External entry. If the database read throws, the exception is dropped and only
            // External remains.
            if (isDns) {
                // The repository result is copied into a new list before appending, and an empty
                // result adds nothing.
                List<DnsEntry> dbContentList = new ArrayList<>(dbHelper.getDnsList(tableName));
                if(!dbContentList.isEmpty()) contentList.addAll(dbContentList);
            }else {
                dnsList.setVisibility(View.GONE);
            }
        }catch (Exception e) {
        }

        dnsAdapter = new ContentAdapter(SignInActivity.this, contentList, new CallbackDispatcher(this, 13));
        dnsList.setAdapter(dnsAdapter);
        // 0 is the position of the External entry in contentList.
        dnsAdapter.stateIndex = defaultValue;

        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 11));
    }

    /**
     * true shows the spinner and hides ll_details, and on TV boxes moves focus to iv_back. false
     * reverses both visibilities and leaves focus where it is.
     */
    public final void showProgress(boolean visible) {
        if(visible) {
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_details).setVisibility(View.GONE);
            if(DeviceUtils.isTvBox(this)) {
                findViewById(R.id.iv_back).requestFocus();
            }
        }else {
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            findViewById(R.id.ll_details).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // On ACTION_DOWN, BACK opens the exit dialog instead of finishing. Other keys go to the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogUtils.showExitDialog(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
