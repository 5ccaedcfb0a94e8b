/*
 * Routes many unrelated callbacks through one class. Each interface method switches on kind, which
 * is fixed at construction, and casts target to the type that kind expects, so a mismatched pair
 * throws ClassCastException. The cases cover settings dialogs, activity results, logout, user
 * selection lists, Media3 decoder buffers, cues and listener events, a database factory, a
 * rewarded ad and in-app messaging components. In every switch, the default branch takes any kind
 * that is not listed. onConfirm, j and onUserEarnedReward ignore kind.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.decoder.SimpleDecoderOutputBuffer;
import androidx.media3.decoder.VideoDecoderOutputBuffer;
import androidx.media3.decoder.av1.Gav1Decoder;
import androidx.media3.decoder.iamf.IamfDecoder;
import androidx.media3.extractor.text.CueEncoder;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.common.collect.ImmutableList;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingRegistrar;
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplayRegistrar;

import kotlin.jvm.internal.Intrinsics;

import ads.RewardedAdHelper;
import api.PlaylistLoginCallback;
import app.tasks.LoadDataTask;
import app.ui.adapter.ContentAdapter;
import dialogs.ConfirmCallback;
import dialogs.RetryListener;
import dialogs.WelcomeDialog;
import models.UserItem;
import lantevik.streambox.R;
import lantevik.streambox.activity.DownloadActivity;
import lantevik.streambox.activity.EPGOneActivity;
import lantevik.streambox.activity.EPGTwoActivity;
import lantevik.streambox.activity.OpenVPNActivity;
import lantevik.streambox.activity.PlaylistActivity;
import lantevik.streambox.activity.SettingAutomationActivity;
import lantevik.streambox.activity.SettingUIActivity;
import lantevik.streambox.activity.SignInDeviceActivity;
import lantevik.streambox.activity.UsersListActivity;
import util.AppUtils;
import v4.DialogHolder;

// One object serving several callback interfaces; kind selects which body runs.
public final class CallbackDispatcher implements androidx.activity.result.ActivityResultCallback, RetryListener, ConfirmCallback, b2.b_2, dialogs.SortListener, d4.e_2, androidx.media3.common.util.Consumer, u0.h_2,
        OnUserEarnedRewardListener, androidx.media3.common.util.ListenerSet.Event {
    /**
     * One value means different things in different methods. For example, 10 selects the
     * automation-hours branch of onSort but falls to the default branch in every other switch.
     */
    public final int kind;
    /**
     * The object the callback acts on, such as an activity, decoder, builder, Context or
     * registrar, depending on kind.
     */
    public final Object target;

    public CallbackDispatcher(Object o, int i) {
        this.kind = i;
        this.target = o;
    }

    /**
     * Kind 10 records an interval chosen in the automation settings dialog. Every other kind
     * treats i as the radius setting of the UI settings screen.
     */
    @Override
    public void onSort(int i) {
        switch (this.kind) {
            case 10:
                SettingAutomationActivity activity = (SettingAutomationActivity) this.target;
                Toasty.makeText(activity, "Changed hours (" + i + ")", 1);
                activity.hours = i;
                // The label is built from the field that was just set, so the two agree. For i = 7
                // the label reads "7 Hours".
                String labelHours = activity.hours + " Hours";
                activity.hoursText.setText(labelHours);
                break;
            default:
                SettingUIActivity activity2 = (SettingUIActivity) this.target;
                Toasty.makeText(activity2, "Changed radius (" + i + ")", 1);
                activity2.storedCount = i;
                activity2.countLabel.setText(String.valueOf(i));
                break;
        }
    }

    /**
     * Kind 19 forwards an in-app message, kind 22 collects a cue, and any other kind hands the cue
     * to an ImmutableList.Builder.
     */
    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 19:
                o4.p_2 displayHolder = (o4.p_2) this.target;
                C4.m_2 messageEvent = (C4.m_2) obj;
                F1.H_2 display = displayHolder.c;
                // With no display attached, the event is dropped and is not kept for later.
                if (display != null) {
                    C4.h_2 message = messageEvent.a;
                    y4.i_2 factory = displayHolder.a;
                    String trigger = messageEvent.b;
                    y4.r first = factory.a;
                    B4.a_2 second = factory.b;
                    y4.S_2 third = factory.c;
                    y4.Q_2 fourth = factory.d;
                    C4.b_2 fifth = factory.e;
                    y4.D_2 sixth = factory.f;
                    y4.g_2 seventh = factory.g;
                    // The display receives the message together with a new y4.m_2, built from the
                    // factory's seven fields plus this message and its trigger string.
                    display.displayMessage(message, new y4.m_2(first, second, third, fourth, fifth, sixth, seventh, message, trigger));
                    break;
                }
                break;
            case 22:
                s1.h_2 collector = (s1.h_2) this.target;
                CuesWithTiming cues = (CuesWithTiming) obj;
                long startTime = cues.startTimeUs;
                // The cues are encoded together with their duration, and the bytes are stored
                // beside the start time in the entry.
                byte[] encoded = new CueEncoder().encode(cues.cues, cues.durationUs);
                s1.g_2 entry = new s1.g_2(startTime, encoded);
                collector.c.add(entry);
                long threshold = collector.j;
                // C.TIME_UNSET (Long.MIN_VALUE + 1) means no threshold is set. With
                // threshold 5000, a cue at 4000 is only stored, and a cue at 5000 is also passed
                // to collector.a.
                if (threshold == C.TIME_UNSET || cues.startTimeUs >= threshold) {
                    collector.a(entry);
                    break;
                }
                break;
            default:
                ((ImmutableList.Builder) this.target).add((CuesWithTiming) obj);
                break;
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        // Kind 1 handles a permission result delivered as a Boolean. Any other kind handles an
        // OpenVPNActivity result that carries a Uri in its data Intent.
        switch (this.kind) {
            case 1:
                DownloadActivity downloadActivity = (DownloadActivity) this.target;
                Boolean bool = (Boolean) obj;
                // Boolean.TRUE.equals treats a null result as a denial instead of throwing on
                // unboxing.
                if (Boolean.TRUE.equals(bool)) {
                    new PermissionRequester(downloadActivity, 4).execute();
                    Toast.makeText(downloadActivity, "Permission granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(downloadActivity, downloadActivity.getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                OpenVPNActivity openVPNActivity = (OpenVPNActivity) this.target;
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
                // A cancelled result, or RESULT_OK without a data Intent, leaves the status
                // untouched.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        Uri data = intent.getData();
                        try {
                            // If readUri throws, the exception switches the status to the error
                            // background and posts OpenVpnRunnable with kind 1 instead of 0.
                            openVPNActivity.lastStatus = openVPNActivity.readUri(data);
                            openVPNActivity.statusText.setBackgroundResource(R.drawable.bg_vpn_status_ok);
                            // Posting with zero delay queues the follow-up on the main looper, so
                            // it runs after this callback returns rather than inside it.
                            new Handler(Looper.getMainLooper()).postDelayed(new OpenVpnRunnable(openVPNActivity, 0), 0L);
                        } catch (Exception unused) {
                            openVPNActivity.statusText.setBackgroundResource(R.drawable.bg_vpn_status_error);
                            new Handler(Looper.getMainLooper()).postDelayed(new OpenVpnRunnable(openVPNActivity, 1), 0L);
                        }
                    }
                    break;
                }
                break;
        }
    }

    /**
     * Logs out: resets the connection state to "none", drops the saved playlist JSON and restarts
     * at UsersListActivity.
     */
    @Override
    public void onConfirm() {
        PlaylistActivity playlistActivity = (PlaylistActivity) this.target;
        playlistActivity.connectionManager.setConnectionState("none");
        Intent intent = new Intent(playlistActivity, UsersListActivity.class);
        SharedPreferences sharedPrefs = playlistActivity.getApplicationContext().getSharedPreferences("APPLICATION_ID_js_streambox5", Context.MODE_PRIVATE);
        try {
            // SharedPreferences treats putting null as removing the key. A failure here is
            // ignored, so logout still goes ahead.
            sharedPrefs.edit().putString("json_playlist", null).apply();
        } catch (Exception unused) {
        }
        // NEW_TASK combined with CLEAR_TASK wipes the back stack, so Back cannot return to the
        // playlist that was logged out of.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("from", "");
        Toast.makeText(playlistActivity, playlistActivity.getString(R.string.toast_logged_out), Toast.LENGTH_SHORT).show();
        playlistActivity.startActivity(intent);
        playlistActivity.finish();
    }

    @Override
    public void d(u0.i_2 outputBuffer) {
        switch (this.kind) {
            case 24:
                t1.i_2 decoder = (t1.i_2) this.target;
                s1.j buffer = (t1.h_2) outputBuffer;
                buffer.clear();
                decoder.b.add(buffer);
                break;
            case 26:
                ((Gav1Decoder) this.target).releaseOutputBuffer((VideoDecoderOutputBuffer) outputBuffer);
                break;
            default:
                ((IamfDecoder) this.target).releaseOutputBuffer((SimpleDecoderOutputBuffer) outputBuffer);
                break;
        }
    }

    /**
     * Handles a chosen list position i. Kinds 2 and 3 switch the EPG category, kind 14 signs in a
     * device user, and any other kind opens a saved entry from the users list.
     */
    public void selectPosition(int i) {
        switch (this.kind) {
            case 2:
                EPGOneActivity ePGOneActivity = (EPGOneActivity) this.target;
                // The adapter's stateIndex mirrors selectedIndex, and notifyDataSetChanged redraws
                // the rows so the highlight moves. Kind 2 then reloads through refreshData, while
                // kind 3 passes the position to loadForPosition.
                ePGOneActivity.selectedIndex = i;
                ContentAdapter contentAdapter = ePGOneActivity.adapter;
                contentAdapter.stateIndex = i;
                contentAdapter.notifyDataSetChanged();
                ePGOneActivity.refreshData();
                break;
            case 3:
                EPGTwoActivity ePGTwoActivity = (EPGTwoActivity) this.target;
                ePGTwoActivity.selectedIndex = i;
                ContentAdapter contentAdapter2 = ePGTwoActivity.adapter;
                contentAdapter2.stateIndex = i;
                contentAdapter2.notifyDataSetChanged();
                ePGTwoActivity.loadForPosition(i);
                break;
            case 14: {
                // A user the panel lists for this device: signed in, and saved once accepted.
                SignInDeviceActivity deviceActivity = (SignInDeviceActivity) this.target;
                // This branch does no range or network check, so i must be a valid index into
                // itemList.
                UserItem user = (UserItem) deviceActivity.itemList.get(i);
                // The DialogHolder here is built with true, while the users-list branch below
                // passes false. Both branches join the credentials with AppUtils.combine.
                new LoadDataTask(new DialogHolder(21, deviceActivity, new WelcomeDialog(deviceActivity, user.name), user, true), user.url, AppUtils.combine(user.username, user.password)).execute();
                break;
            }
            default:
                UsersListActivity usersListActivity = (UsersListActivity) this.target;
                // A negative i skips both branches and reaches the out-of-bounds toast, as does i
                // equal to the list size. For example, with 3 entries, i = 3 shows "Position out
                // of bounds: 3".
                if (i < 0) {
                } else if (i < usersListActivity.itemList.size()) {
                    // "xui" and "stream" entries load with the URL and the combined credentials.
                    // "playlist" entries load by URL alone through PlaylistLoginCallback. An entry
                    // of any other type does nothing.
                    if (usersListActivity.itemList.get(i).type.equals("xui") || usersListActivity.itemList.get(i).type.equals("stream")) {
                        UserItem userItem = usersListActivity.itemList.get(i);
                        if (NetworkUtils.isConnected(usersListActivity)) {
                            WelcomeDialog welcomeDialog = new WelcomeDialog(usersListActivity, userItem.name);
                            new LoadDataTask(new DialogHolder(21, usersListActivity, welcomeDialog, userItem, false), userItem.url, AppUtils.combine(userItem.username, userItem.password)).execute();
                        } else {
                            Toasty.makeText(usersListActivity, usersListActivity.getString(R.string.toast_no_internet), 0);
                        }
                    } else if (usersListActivity.itemList.get(i).type.equals("playlist")) {
                        String str = usersListActivity.itemList.get(i).name;
                        String str2 = usersListActivity.itemList.get(i).url;
                        if (!NetworkUtils.isConnected(usersListActivity)) {
                            Toasty.makeText(usersListActivity, usersListActivity.getString(R.string.toast_no_internet), 0);
                        } else {
                            WelcomeDialog welcomeDialog2 = new WelcomeDialog(usersListActivity, str);
                            new LoadDataTask(usersListActivity, Boolean.FALSE, str2, new PlaylistLoginCallback(usersListActivity, welcomeDialog2, str)).execute();
                        }
                    }
                    // Returning here keeps a valid index from also showing the out-of-bounds
                    // toast.
                    return;
                }
                Toasty.makeText(usersListActivity, "Position out of bounds: " + i, 0);
                break;
        }
    }

    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            case 28:
                ((Player.Listener) obj).onAudioAttributesChanged((AudioAttributes) this.target);
                break;
            default:
                ((Player.Listener) obj).onTrackSelectionParametersChanged((TrackSelectionParameters) this.target);
                break;
        }
    }

    @Override
    public b2.c_2 j(b2.a_2 configuration) {
        Context context = (Context) this.target;
        String str = configuration.b;
        A0.n_2 callback = configuration.c;
        // A null callback fails here with a NullPointerException, before the name is checked.
        Intrinsics.checkNotNullParameter(callback, "callback");
        // A null or zero-length name is rejected with IllegalArgumentException.
        if (str == null || str.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new c2.g_2(context, str, callback, true, true);
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        ((RewardedAdHelper) this.target).rewardEarned = true;
    }

    @Override
    public Object v(K4.v_2 container) {
        switch (this.kind) {
            case 20:
                return FirebaseInAppMessagingRegistrar.a((FirebaseInAppMessagingRegistrar) this.target, container);
            default:
                return FirebaseInAppMessagingDisplayRegistrar.a((FirebaseInAppMessagingDisplayRegistrar) this.target, container);
        }
    }
}
