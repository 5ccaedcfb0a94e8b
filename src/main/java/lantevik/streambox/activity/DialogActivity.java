/*
 * Shows one notice dialog, chosen by the intent's required "from" extra, or for any other value
 * goes on to the next screen through a login check. The upgrade, developer, vpn and maintenance
 * cases each build a fresh Dialog from the same dialog_notice layout and store it in the shared
 * static field DialogUtils.dialog. Each case wires its buttons to click objects that hold this
 * activity. navigateNext reads the stored login type and flags. On most paths it posts a
 * DialogRunnable to the main thread after two seconds; one path opens the main screen at once.
 */
package lantevik.streambox.activity;

import theme.ThemeHelper;

import helper.ActivityHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;


import app.ui.listeners.CallbackDispatcher;
import app.ui.listeners.DialogRunnable;
import app.ui.listeners.InsetsPaddingListener;

import java.util.Objects;

import dialogs.DialogButtonHandler;
import dialogs.DialogClickListener;
import dialogs.DialogUtils;

import lantevik.streambox.R;

public class DialogActivity extends BaseActivity {

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), new InsetsPaddingListener(7));

        ActivityHelper.applyTheme(this);
        ActivityHelper.applyFont(this);
        ActivityHelper.applyStyle(this);

        // The themed placeholder fills the whole background behind the dialog.
        findViewById(R.id.root_layout).setBackgroundResource(ThemeHelper.getPlaceholderRes(this));

        // requireNonNull throws NullPointerException when the "from" extra is missing, so every
        // caller must supply it. Arrow cases never fall through: each case runs only its own
        // block, and break inside a block just leaves the switch.
        switch (Objects.requireNonNull(getIntent().getStringExtra("from"))) {
            case "upgrade" -> {
                // Upgrade is the only case whose close and positive buttons go through a
                // CallbackDispatcher with DialogClickListener; its negative button, like every
                // button in the other cases, uses DialogButtonHandler.
                CallbackDispatcher dispatcher = new CallbackDispatcher(this, 0);
                // If the activity is already finishing, no dialog is built; the switch is left and
                // onCreate ends with nothing shown.
                if (isFinishing()) {
                    break;
                }
                // drop any previous dialog before building a new one
                if (DialogUtils.dialog != null) {
                    DialogUtils.dialog = null;
                }
                DialogUtils.dialog = new Dialog(this);
                // Android requires window features to be requested before setContentView,
                // otherwise it throws AndroidRuntimeException, so this order must be kept.
                DialogUtils.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                DialogUtils.dialog.setContentView(R.layout.dialog_notice);
                ((ImageView) DialogUtils.dialog.findViewById(R.id.notice_icon)).setImageResource(R.drawable.ic_dialog_notice);
                ((TextView) DialogUtils.dialog.findViewById(R.id.notice_headline)).setText(R.string.dialog_upgrade_title);
                ((TextView) DialogUtils.dialog.findViewById(R.id.notice_message)).setText(R.string.dialog_upgrade_message);
                // notice_title is hidden by default in the layout only as far as this code
                // implies; here it is made visible and given the same text as the headline.
                TextView titleView = DialogUtils.dialog.findViewById(R.id.notice_title);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(R.string.dialog_upgrade_title);
                DialogUtils.dialog.findViewById(R.id.notice_close).setOnClickListener(new DialogClickListener(dispatcher, 0));
                TextView positiveView = DialogUtils.dialog.findViewById(R.id.notice_positive);
                positiveView.setText(R.string.dialog_ok);
                positiveView.setOnClickListener(new DialogClickListener(dispatcher, 1));
                TextView negativeView = DialogUtils.dialog.findViewById(R.id.notice_negative);
                negativeView.setText(R.string.dialog_later);
                // Upgrade keeps its negative button visible with the later option, while the other
                // three cases hide it.
                negativeView.setOnClickListener(new DialogButtonHandler(this, 0));
                // Clears the default window background so nothing is drawn behind the layout's
                // content.
                DialogUtils.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // The fade animation is set on the window attributes before show, so it applies
                // when the window first appears.
                DialogUtils.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
                DialogUtils.dialog.show();
                // The size is set after show, once the window holds its content, so the dialog
                // spans the full width and is only as tall as its content.
                Window window = DialogUtils.dialog.getWindow();
                if (window != null) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            // Same layout as upgrade but with a single action: the negative button and view
            // notice_button_divider are hidden.
            case "developer" -> {
                if (isFinishing()) {
                    break;
                }
                if (DialogUtils.dialog != null) {
                    DialogUtils.dialog = null;
                }
                DialogUtils.dialog = new Dialog(this);
                DialogUtils.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                DialogUtils.dialog.setContentView(R.layout.dialog_notice);
                ((ImageView) DialogUtils.dialog.findViewById(R.id.notice_icon)).setImageResource(R.drawable.ic_dialog_notice);
                ((TextView) DialogUtils.dialog.findViewById(R.id.notice_headline)).setText(R.string.dialog_developer_title);
                ((TextView) DialogUtils.dialog.findViewById(R.id.notice_message)).setText(R.string.dialog_developer_message);
                TextView titleView = DialogUtils.dialog.findViewById(R.id.notice_title);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(R.string.dialog_developer_title);
                // Every button across the four cases gets its own DialogButtonHandler index, from
                // 0 to 6: upgrade negative is 0, developer uses 1 and 2, vpn 3 and 4, and
                // maintenance 5 and 6.
                DialogUtils.dialog.findViewById(R.id.notice_close).setOnClickListener(new DialogButtonHandler(this, 1));
                TextView positiveView = DialogUtils.dialog.findViewById(R.id.notice_positive);
                // The developer notice's single action uses the open-settings label instead of OK.
                positiveView.setText(R.string.dialog_open_settings);
                positiveView.setOnClickListener(new DialogButtonHandler(this, 2));
                DialogUtils.dialog.findViewById(R.id.notice_negative).setVisibility(View.GONE);
                DialogUtils.dialog.findViewById(R.id.notice_button_divider).setVisibility(View.GONE);
                DialogUtils.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                DialogUtils.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
                DialogUtils.dialog.show();
                Window window = DialogUtils.dialog.getWindow();
                if (window != null) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            // vpn follows the developer layout: one OK action, with the negative button and
            // divider hidden.
            case "vpn" -> {
                if (isFinishing()) {
                    break;
                }
                if (DialogUtils.dialog != null) {
                    DialogUtils.dialog = null;
                }
                DialogUtils.dialog = new Dialog(this);
                DialogUtils.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                DialogUtils.dialog.setContentView(R.layout.dialog_notice);
                ((ImageView) DialogUtils.dialog.findViewById(R.id.notice_icon)).setImageResource(R.drawable.ic_dialog_notice);
                ((TextView) DialogUtils.dialog.findViewById(R.id.notice_headline)).setText(R.string.dialog_vpn_title);
                ((TextView) DialogUtils.dialog.findViewById(R.id.notice_message)).setText(R.string.dialog_vpn_message);
                TextView titleView = DialogUtils.dialog.findViewById(R.id.notice_title);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(R.string.dialog_vpn_title);
                DialogUtils.dialog.findViewById(R.id.notice_close).setOnClickListener(new DialogButtonHandler(this, 3));
                TextView positiveView = DialogUtils.dialog.findViewById(R.id.notice_positive);
                positiveView.setText(R.string.dialog_ok);
                positiveView.setOnClickListener(new DialogButtonHandler(this, 4));
                DialogUtils.dialog.findViewById(R.id.notice_negative).setVisibility(View.GONE);
                DialogUtils.dialog.findViewById(R.id.notice_button_divider).setVisibility(View.GONE);
                DialogUtils.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                DialogUtils.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
                DialogUtils.dialog.show();
                Window window = DialogUtils.dialog.getWindow();
                if (window != null) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            // maintenance follows the same single-action layout as vpn, with its own handler
            // indices.
            case "maintenance" -> {
                if (isFinishing()) {
                    break;
                }
                if (DialogUtils.dialog != null) {
                    DialogUtils.dialog = null;
                }
                DialogUtils.dialog = new Dialog(this);
                DialogUtils.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                DialogUtils.dialog.setContentView(R.layout.dialog_notice);
                ((ImageView) DialogUtils.dialog.findViewById(R.id.notice_icon)).setImageResource(R.drawable.ic_dialog_notice);
                ((TextView) DialogUtils.dialog.findViewById(R.id.notice_headline)).setText(R.string.dialog_maintenance_headline);
                ((TextView) DialogUtils.dialog.findViewById(R.id.notice_message)).setText(R.string.dialog_maintenance_message);
                // Unlike the other cases, the headline and the title use different strings here:
                // dialog_maintenance_headline and dialog_maintenance_title.
                TextView titleView = DialogUtils.dialog.findViewById(R.id.notice_title);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(R.string.dialog_maintenance_title);
                DialogUtils.dialog.findViewById(R.id.notice_close).setOnClickListener(new DialogButtonHandler(this, 5));
                TextView positiveView = DialogUtils.dialog.findViewById(R.id.notice_positive);
                positiveView.setText(R.string.dialog_ok);
                positiveView.setOnClickListener(new DialogButtonHandler(this, 6));
                DialogUtils.dialog.findViewById(R.id.notice_negative).setVisibility(View.GONE);
                DialogUtils.dialog.findViewById(R.id.notice_button_divider).setVisibility(View.GONE);
                DialogUtils.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                DialogUtils.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
                DialogUtils.dialog.show();
                Window window = DialogUtils.dialog.getWindow();
                if (window != null) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            // A value not matched above shows no dialog and goes straight to navigateNext.
            default -> navigateNext();
        }
    }

    /**
     * Static helper that takes the activity explicitly. CLEAR_TOP closes any activities above an
     * existing SelectPlayerActivity in the task, and finish() removes this screen so back does not
     * return to it.
     */
    public static void openSelectPlayer(DialogActivity activity){
        Intent intent = new Intent(activity, SelectPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "");
        activity.startActivity(intent);
        activity.finish();
    }

    public final void navigateNext() {

        final String FIRST_OPEN = "first_open";
        final String AUTO_LOGIN = "autologin";
        // All three keys are read from this private preferences file; a missing login_type reads
        // as "none" and takes the last branch.
        SharedPreferences pref = this.getSharedPreferences("APPLICATION_ID" + "_sp_streambox5", Context.MODE_PRIVATE);

        // single_stream posts DialogRunnable 0 after 2000 ms; every other path that waits posts
        // DialogRunnable 1.
        if (pref.getString("login_type", "none").equals("single_stream")) {
            // Each wait uses a new main-looper Handler that is not stored, so the post cannot be
            // cancelled from this class.
            new Handler(Looper.getMainLooper()).postDelayed(new DialogRunnable(this, 0), 2000);
        }  else if (pref.getString("login_type", "none").equals("one_ui") || pref.getString("login_type", "none").equals("stream")) {
            if (Boolean.valueOf(pref.getBoolean(FIRST_OPEN, true)).equals(Boolean.TRUE)) {
                new Handler(Looper.getMainLooper()).postDelayed(new DialogRunnable(this, 1), 2000);
            } else {
                if (Boolean.valueOf(pref.getBoolean(AUTO_LOGIN, false)).equals(Boolean.FALSE)) {
                    new Handler(Looper.getMainLooper()).postDelayed(new DialogRunnable(this, 1), 2000);
                } else {
                    ThemeHelper.openMainScreen(this);
                }
            }
        } else {
            // Other login types, including the "none" default, take the same delayed path as a
            // first open.
            new Handler(Looper.getMainLooper()).postDelayed(new DialogRunnable(this, 1), 2000);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back on key-down is consumed, and it finishes this screen; every other key, HOME
        // included, gets the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
