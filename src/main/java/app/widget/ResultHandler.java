/*
 * Bundles many unrelated callbacks into one class: kind picks the behaviour, and target holds the
 * object each callback acts on, cast to the type that callback expects. The loader callbacks
 * onStart, onResult, onEpgLoaded and onLoginResult update activity screens, showing progress first
 * and then filling lists or empty views. Each result callback does nothing once its activity is
 * finishing. Other methods serve a layout manager's child bounds, a nested scroll view's fling,
 * network redirects, Room migration registration, random numbers and stream requests. Each
 * instance must be built with the target type its callers use, or the first cast fails with
 * ClassCastException.
 */
package app.widget;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import fling.NestedScrollView;
import androidx.nemosofts.material.TaskRunnable;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.EncrypterUtils;
import androidx.nemosofts.utils.FormatUtils;

import app.ui.adapter.CategoryAdapter;
import app.ui.listeners.EditorActionHandler;
import app.ui.listeners.FilterActionHandler;
import app.ui.listeners.PlaylistActionHandler;
import app.ui.listeners.RetryClickListener;
import appbar.ToolbarMenuHost;
import callbacks.DataCallback;
import callbacks.ListLoadCallback;
import callbacks.LoadCallback;
import callbacks.StatusCallback;
import kotlin.jvm.internal.Intrinsics;
import dialogs.DialogListener;
import dialogs.DialogUtils;
import encoding.TextEncoding;
import fling.FlingTarget;
import okhttp3.Response;
import http.RedirectCallback;
import okhttp3.HttpUrl;
import items.ChannelItem;
import items.EpgItem;
import models.UserItem;
import media.MediaCallback;
import media.MediaHost;
import menu.MenuCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.room.migration.Migration;
import lantevik.streambox.R;
import result.ResultCallback;
import androidx.activity.result.ActivityResult;
import rpc.RequestHeaders;
import runner.UiTask;
import text.UpdateChecker;
import trace.Tracer;
import transport.ClientStream;
import transport.StreamState;
import util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import lantevik.streambox.activity.AddPlaylistActivity;
import lantevik.streambox.activity.EPGOneActivity;
import lantevik.streambox.activity.EPGTwoActivity;
import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.activity.FilterActivity;
import lantevik.streambox.activity.FilterPlaylistActivity;
import lantevik.streambox.activity.LiveTvActivity;
import lantevik.streambox.activity.LocalStorageActivity;
import lantevik.streambox.activity.MovieActivity;
import lantevik.streambox.activity.MultipleScreenActivity;
import lantevik.streambox.activity.PlaylistActivity;

public final class ResultHandler implements ChildBoundsCallback, FlingTarget, MediaCallback, MenuCallback, LoadCallback, ListLoadCallback, RedirectCallback, StatusCallback, DataCallback, ResultCallback, DialogListener {
    /**
     * Selects the branch in the switch-based methods, and methods without a switch ignore it; the
     * one-argument constructor also uses it to choose which target to create.
     */
    public final int kind;
    /**
     * Its type depends on kind and on the callback being invoked: an activity,
     * ScrollableLayoutManager, NestedScrollView, LinkedHashMap, Random, ClientStream and others.
     */
    public Object target;

    private void clearState() {
    }

    /**
     * Handles a loaded page of categories or items. Status "1" means success, and any other status
     * shows the empty state. Kinds 22 and 23 build a category list, while kind 26 and the default
     * append pages.
     */
    @Override
    public void onResult(String status, ArrayList list) {
        switch (this.kind) {
            case 22:
                FilterActivity filterActivity = (FilterActivity) this.target;
                if (!filterActivity.isFinishing()) {
                    filterActivity.progressDialog.dismiss();
                    if (status.equals("1")) {
                        if (list.isEmpty()) {
                            filterActivity.showEmpty();
                            return;
                        }
                        // Three fixed entries with ids "01", "02" and "03" go ahead of the loaded
                        // categories, so the first loaded category sits at index 3, the position
                        // selected below.
                        filterActivity.categoryList.add(new ChannelItem("01", filterActivity.getString(R.string.category_favourites)));
                        filterActivity.categoryList.add(new ChannelItem("02", filterActivity.getString(R.string.category_recent)));
                        filterActivity.categoryList.add(new ChannelItem("03", filterActivity.getString(R.string.category_latest)));
                        filterActivity.categoryList.addAll(list);
                        // categoryId takes the first loaded category's id, matching the selected
                        // position 3.
                        filterActivity.categoryId = ((ChannelItem) list.get(0)).id;
                        CategoryAdapter categoryAdapter = new CategoryAdapter(filterActivity, filterActivity.categoryList, new FilterActionHandler(filterActivity, 2));
                        filterActivity.adapter = categoryAdapter;
                        filterActivity.recyclerView.setAdapter(categoryAdapter);
                        filterActivity.adapter.setSelectedPosition(3);
                        filterActivity.position = 3;
                        filterActivity.loadData();
                        // Search listeners are attached only after a successful, non-empty load.
                        TextView textView = (EditText) filterActivity.findViewById(R.id.searchView);
                        textView.setOnEditorActionListener(new EditorActionHandler(filterActivity, 3));
                        textView.addTextChangedListener(new RetryClickListener(filterActivity, 3));
                        return;
                    }
                    filterActivity.showEmpty();
                    return;
                }
                return;
            case 23:
                FilterPlaylistActivity filterPlaylistActivity = (FilterPlaylistActivity) this.target;
                if (!filterPlaylistActivity.isFinishing()) {
                    filterPlaylistActivity.progressDialog.dismiss();
                    if (status.equals("1")) {
                        if (list.isEmpty()) {
                            filterPlaylistActivity.showEmpty();
                            return;
                        }
                        filterPlaylistActivity.categoryList.addAll(list);
                        filterPlaylistActivity.categoryName = ((ChannelItem) list.get(0)).name;
                        CategoryAdapter categoryAdapter2 = new CategoryAdapter(filterPlaylistActivity, filterPlaylistActivity.categoryList, new PlaylistActionHandler(filterPlaylistActivity, 2));
                        filterPlaylistActivity.adapter = categoryAdapter2;
                        filterPlaylistActivity.recyclerView.setAdapter(categoryAdapter2);
                        // No fixed entries are prepended here, so the first loaded category is at
                        // position 0.
                        filterPlaylistActivity.adapter.setSelectedPosition(0);
                        filterPlaylistActivity.categoryName = ((ChannelItem) filterPlaylistActivity.categoryList.get(0)).name;
                        filterPlaylistActivity.position = 0;
                        // A restricted first category opens the edit dialog instead of calling
                        // loadData.
                        if (AppUtils.isRestricted(((ChannelItem) filterPlaylistActivity.categoryList.get(0)).name)) {
                            DialogUtils.showEditDialog(filterPlaylistActivity, filterPlaylistActivity.position, new PlaylistActionHandler(filterPlaylistActivity, 3));
                        } else {
                            filterPlaylistActivity.loadData();
                        }
                        TextView textView2 = (EditText) filterPlaylistActivity.findViewById(R.id.searchView);
                        textView2.setOnEditorActionListener(new EditorActionHandler(filterPlaylistActivity, 4));
                        textView2.addTextChangedListener(new RetryClickListener(filterPlaylistActivity, 4));
                        return;
                    }
                    filterPlaylistActivity.showEmpty();
                    return;
                }
                return;
            case 26:
                LiveTvActivity liveTvActivity = (LiveTvActivity) this.target;
                if (!liveTvActivity.isFinishing()) {
                    // The bar is hidden before the end-of-list check so it never
                    // stays visible after the last page.
                    liveTvActivity.progressBar.setVisibility(View.GONE);
                    // isLoading TRUE means an empty page was already received, marking the end of
                    // the list, so any later result is ignored.
                    if (Boolean.TRUE.equals(liveTvActivity.isLoading)) {
                        return;
                    }
                    if (status.equals("1")) {
                        if (list.isEmpty()) {
                            liveTvActivity.isLoading = Boolean.TRUE;
                            liveTvActivity.updateEmptyView();
                        } else {
                            liveTvActivity.channelList.addAll(list);
                            // page advances only when items arrived; an empty or failed page
                            // leaves it unchanged.
                            liveTvActivity.page++;
                            liveTvActivity.setupAdapter();
                        }
                    } else {
                        liveTvActivity.updateEmptyView();
                    }
                    // Cleared after every handled result, whether or not items arrived.
                    liveTvActivity.isLoadingMore = Boolean.FALSE;
                    return;
                }
                return;
            default:
                // Default kind applies the same paging logic as kind 26 to MovieActivity's movies
                // list.
                MovieActivity movieActivity = (MovieActivity) this.target;
                if (!movieActivity.isFinishing()) {
                    movieActivity.progressBar.setVisibility(View.GONE);
                    if (Boolean.TRUE.equals(movieActivity.isLoading)) {
                        return;
                    }
                    if (status.equals("1")) {
                        if (list.isEmpty()) {
                            movieActivity.isLoading = Boolean.TRUE;
                            movieActivity.updateEmptyView();
                        } else {
                            movieActivity.page++;
                            movieActivity.movies.addAll(list);
                            movieActivity.setupAdapter();
                        }
                    } else {
                        movieActivity.updateEmptyView();
                    }
                    movieActivity.isLoadingMore = Boolean.FALSE;
                    return;
                }
                return;
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult resultData = (ActivityResult) obj;
        LocalStorageActivity localStorageActivity = (LocalStorageActivity) this.target;
        // A cancelled pick or a null Intent starts nothing.
        if (!localStorageActivity.isFinishing() && resultData != null && resultData.getResultCode() == Activity.RESULT_OK) {
            Intent intent = resultData.getData();
            String str = null;
            if (intent == null) {
                return;
            }
            Uri data = intent.getData();
            try {
                // Reads the "_data" column of the first row as the path; when the resolver returns
                // no cursor, the Uri's own path is used instead. The cursor is closed even if the
                // read fails.
                Cursor query = localStorageActivity.getContentResolver().query(data, null, null, null, null);
                if (query == null) {
                    str = data.getPath();
                } else {
                    try {
                        query.moveToFirst();
                        str = query.getString(query.getColumnIndex("_data"));
                    } finally {
                        query.close();
                    }
                }
            } catch (Exception unused) {
            }
            // Any exception during the lookup is swallowed and leaves str null, so no player
            // starts.
            if (str != null) {
                Intent intent2 = new Intent(localStorageActivity, ExoPlayerActivity.class);
                // Extras for the player: type "local", the fixed name "video", and the resolved
                // path as the URL.
                intent2.putExtra("player_type", "local");
                intent2.putExtra("video_name", "video");
                intent2.putExtra("video_url", str);
                localStorageActivity.startActivity(intent2);
            }
        }
    }

    /**
     * Child-bounds callbacks with a ScrollableLayoutManager target measure along the horizontal
     * axis, with the parent spanning from the left padding to width minus the right padding.
     */
    @Override
    public int getParentStart() {
        return ((ScrollableLayoutManager) this.target).getPaddingLeft();
    }

    /**
     * Kind 19 hands the list to EPGOneActivity, passing null in place of an empty list; any other
     * kind shows only the first entry on EPGTwoActivity.
     */
    @Override
    public void onEpgLoaded(ArrayList list) {
        switch (this.kind) {
            case 19:
                EPGOneActivity epgOneActivity = (EPGOneActivity) this.target;
                if (!epgOneActivity.isFinishing()) {
                    epgOneActivity.progressBar.setVisibility(View.GONE);
                    if (list.isEmpty()) {
                        EPGOneActivity.showEpg(epgOneActivity, null);
                        return;
                    } else {
                        EPGOneActivity.showEpg(epgOneActivity, list);
                        return;
                    }
                }
                return;
            default:
                EPGTwoActivity epgTwoActivity = (EPGTwoActivity) this.target;
                if (!epgTwoActivity.isFinishing()) {
                    if (list.isEmpty()) {
                        epgTwoActivity.titleView.setText(R.string.no_items_found);
                        epgTwoActivity.timeView.setText("-");
                        return;
                    }
                    // Only element 0 is shown: its Base64 title is decoded, and its start and end
                    // times are formatted with the user's time format and joined by " - ".
                    epgTwoActivity.titleView.setText(EncrypterUtils.decodeBase64(((EpgItem) list.get(0)).title));
                    epgTwoActivity.timeView.setText(FormatUtils.getTimestamp(((EpgItem) list.get(0)).start, epgTwoActivity.sharedPref.getTimeFormat()) + " - " + FormatUtils.getTimestamp(((EpgItem) list.get(0)).end, epgTwoActivity.sharedPref.getTimeFormat()));
                    return;
                }
                return;
        }
    }

    /**
     * Outer right edge, computed as in AxisOrientationHelper's horizontal getDecoratedEnd: right
     * edge plus decoration inset plus right margin.
     */
    @Override
    public int getEndOffset(View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ItemLayoutParams) view.getLayoutParams();
        return (((ItemLayoutParams) view.getLayoutParams()).decorInsets.right + view.getRight()) + marginLayoutParams.rightMargin;
    }

    /**
     * Logs the URL of the response's request and hands it to the UI thread as a Uri. The response
     * is closed once its URL is read, so its body cannot be used afterwards.
     */
    @Override
    public void onRedirect(Response response) {
        HttpUrl url = response.request().url();
        System.out.println("Redirected URL: ".concat(url.toString()));
        Uri parse = Uri.parse(url.toString());
        ((ExoPlayerActivity) this.target).runOnUiThread(new UiTask(1, this, parse));
        response.close();
    }

    /**
     * Failures are posted to the UI thread as a TaskRunnable of kind 10.
     */
    @Override
    public void onFailure(IOException exception) {
        ((ExoPlayerActivity) this.target).runOnUiThread(new TaskRunnable(this, 10));
    }

    /**
     * Outer left edge: left minus decoration inset minus left margin, so 300 - 8 - 12 gives 280.
     */
    @Override
    public int getStartOffset(View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ItemLayoutParams) view.getLayoutParams();
        return (view.getLeft() - ((ItemLayoutParams) view.getLayoutParams()).decorInsets.left) - marginLayoutParams.leftMargin;
    }

    @Override
    public void onPageSelected(int i) {
        MultipleScreenActivity multipleScreenActivity = (MultipleScreenActivity) this.target;
        multipleScreenActivity.selectScreen(i);
    }

    /**
     * Shows loading UI before a request, chosen by kind. Kind 26 and the default show the progress
     * bar only while their list is empty, so later page loads show nothing here; kind 20 does
     * nothing.
     */
    @Override
    public void onStart() {
        switch (this.kind) {
            case 16:
                AddPlaylistActivity addPlaylistActivity = (AddPlaylistActivity) this.target;
                // Input stays disabled until onLoginResult re-enables it on failure or finishes
                // the screen on success.
                addPlaylistActivity.setInputEnabled(false);
                addPlaylistActivity.progressDialog.show();
                return;
            case 19:
                ((EPGOneActivity) this.target).progressBar.setVisibility(View.VISIBLE);
                return;
            case 20:
                return;
            case 22:
                ((FilterActivity) this.target).progressDialog.show();
                return;
            case 23:
                ((FilterPlaylistActivity) this.target).progressDialog.show();
                return;
            case 26:
                LiveTvActivity liveTvActivity = (LiveTvActivity) this.target;
                if (liveTvActivity.channelList.isEmpty()) {
                    liveTvActivity.progressBar.setVisibility(View.VISIBLE);
                    liveTvActivity.emptyContainer.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                MovieActivity movieActivity = (MovieActivity) this.target;
                if (movieActivity.movies.isEmpty()) {
                    movieActivity.progressBar.setVisibility(View.VISIBLE);
                    movieActivity.emptyContainer.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }

    /**
     * Registers migrations in target, the LinkedHashMap created by the kind-3 constructor, which
     * maps a start version to a TreeMap from end version to migration; the TreeMap keeps end
     * versions sorted. A second migration for the same start and end pair replaces the first after
     * a warning. For example, 1->2 and 1->3 both go under key 1, keyed 2 and 3. A null array
     * throws at the check.
     */
    public void addMigrations(Migration... migrations) {
        Intrinsics.checkNotNull(migrations, "migrations");
        for (Migration migration : migrations) {
            int i = migration.startVersion;
            int i2 = migration.endVersion;
            LinkedHashMap linkedHashMap = (LinkedHashMap) this.target;
            TreeMap treeMap = (TreeMap) linkedHashMap.get(Integer.valueOf(i));
            if (treeMap == null) {
                treeMap = new TreeMap();
                linkedHashMap.put(Integer.valueOf(i), treeMap);
            }
            Migration existing = (Migration) treeMap.get(Integer.valueOf(i2));
            if (existing != null) {
                Log.w("ROOM", "Overriding migration " + existing + " with " + migration);
            }
            treeMap.put(Integer.valueOf(i2), migration);
        }
    }

    /**
     * Message "1" with a non-empty list logs in. An empty list or any other message re-enables
     * input and shows an error toast, which uses msg as its text for failures.
     */
    @Override
    public void onLoginResult(String message, String msg, ArrayList channelList) {
        AddPlaylistActivity addPlaylistActivity = (AddPlaylistActivity) this.target;
        if (addPlaylistActivity.isFinishing()) {
            return;
        }
        addPlaylistActivity.progressDialog.dismiss();
        if ("1".equals(message)) {
            if (channelList.isEmpty()) {
                addPlaylistActivity.setInputEnabled(true);
                Toasty.makeText(addPlaylistActivity, addPlaylistActivity.getString(R.string.no_items_found), Toasty.ERROR);
                return;
            }
            addPlaylistActivity.playlistDb.savePlaylist(channelList);
            // Only a new playlist adds a user row: the entered name fills three fields and the URL
            // one, and the returned id becomes the current user id.
            if (Boolean.FALSE.equals(addPlaylistActivity.isExisting)) {
                String userId = addPlaylistActivity.dbHelper.addUser(new UserItem("", addPlaylistActivity.nameInput.getText().toString(), addPlaylistActivity.nameInput.getText().toString(), addPlaylistActivity.nameInput.getText().toString(), addPlaylistActivity.urlInput.getText().toString(), "playlist"));
                addPlaylistActivity.sharedPref.setUserId(userId);
            }
            addPlaylistActivity.sharedPref.setLoginType("playlist");
            addPlaylistActivity.sharedPref.setPlaylistName(addPlaylistActivity.nameInput.getText().toString());
            Toast.makeText(addPlaylistActivity, "Login successfully.", Toast.LENGTH_SHORT).show();
            // An existing playlist screen is reused
            // with everything above it cleared. This screen then finishes.
            addPlaylistActivity.startActivity(new Intent(addPlaylistActivity, PlaylistActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            addPlaylistActivity.finish();
            return;
        }
        addPlaylistActivity.setInputEnabled(true);
        Toasty.makeText(addPlaylistActivity, msg, Toasty.ERROR);
    }

    /**
     * Negated vertical scroll factor of the NestedScrollView target.
     */
    @Override
    public float getScrollFactor() {
        return -((NestedScrollView) this.target).getVerticalScrollFactorCompat();
    }

    @Override
    public int getParentEnd() {
        ScrollableLayoutManager scrollableLayoutManager = (ScrollableLayoutManager) this.target;
        return scrollableLayoutManager.width - scrollableLayoutManager.getPaddingRight();
    }

    @Override
    public void stopScroll() {
        ((NestedScrollView) this.target).scroller.abortAnimation();
    }

    @Override
    public View getChildAt(int i) {
        return ((ScrollableLayoutManager) this.target).getChild(i);
    }

    /**
     * Zero velocity returns false and leaves any running animation alone. Otherwise the current
     * scroller animation is aborted before the new fling, and the float is truncated to an int, so
     * 2.9 becomes 2.
     */
    @Override
    public boolean onScrollBy(float f) {
        if (f == 0.0f) {
            return false;
        }
        stopScroll();
        ((NestedScrollView) this.target).fling((int) f);
        return true;
    }

    @Override
    public void onCancel() {
    }

    /**
     * Passes the host's current item and the force flag to its controller.
     */
    public void refresh(boolean force) {
        MediaHost host = (MediaHost) this.target;
        host.controller.refresh(host.item, force);
    }

    @Override
    public void onMenuVisibilityChanged(MenuBuilder menu) {
        ToolbarMenuHost host = (ToolbarMenuHost) this.target;
        Window.Callback callback = host.windowCallback;
        // Acts as a toggle. An open menu is closed; otherwise the menu opens only if
        // onPreparePanel agrees. Open and close use the same panel id.
        if (host.toolbarWrapper.toolbar.isMenuShowing()) {
            callback.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
        } else if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
            callback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
        }
    }

    /**
     * Returns false, so the selection is not reported as handled here.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        return false;
    }

    /**
     * Draws a standard normal value scaled by 1/3 and redraws by recursion until it lies strictly
     * between -1 and 1, rejecting samples beyond three standard deviations. About 0.27% of draws
     * are rejected, so the recursion stays shallow.
     */
    public double nextGaussianInRange() {
        double nextGaussian = ((Random) this.target).nextGaussian() / 3;
        if (nextGaussian <= -1 || nextGaussian >= 1) {
            return nextGaussianInRange();
        }
        return nextGaussian;
    }

    /**
     * Returns an int from i to i2 inclusive. With z false the value is uniform through nextInt(i2
     * - i + 1), which throws if i2 < i. With z true it is i plus the truncated |g| * (span + 1),
     * clustered near i; for i = 10, i2 = 20 and g = 0.5 this gives 10 + (int) 5.5 = 15. When i2 >=
     * i the result stays within i..i2, because |g| < 1.
     */
    public int nextRandomInt(int i, int i2, boolean z) {
        int i3 = i2 - i;
        return z ? ((int) (Math.abs(nextGaussianInRange()) * (i3 + 1))) + i : ((Random) this.target).nextInt(i3 + 1) + i;
    }

    /**
     * Starts the target ClientStream with the path "/" plus the method's full name. When a payload
     * is given, it is appended as a query string encoded with TextEncoding.DEFAULT, and hasPayload
     * is set. startStream runs while holding the state's lock.
     */
    public void sendRequest(RequestHeaders request, byte[] bs) {
        Tracer.start();
        try {
            String str = "/" + (String) ((ClientStream) this.target).method.fullName;
            if (bs != null) {
                ((ClientStream) this.target).hasPayload = true;
                str = str + '?' + TextEncoding.DEFAULT.encode(bs);
            }
            synchronized (((ClientStream) this.target).state.lock) {
                StreamState.startStream(((ClientStream) this.target).state, request, str);
            }
        } catch (Throwable e) {
            try {
                Tracer.instance.getClass();
            } catch (Throwable suppressed) {
                e.addSuppressed(suppressed);
            }
            throw e;
        }
        Tracer.instance.getClass();
    }

    /**
     * Kind 3 gets a LinkedHashMap for addMigrations, kind 6 an AtomicLong and kind 10 no target;
     * every other kind gets a Random seeded from the current time for nextRandomInt.
     */
    public ResultHandler(int i) {
        this.kind = i;
        switch (i) {
            case 3:
                this.target = new LinkedHashMap();
                return;
            case 6:
                this.target = new AtomicLong();
                return;
            case 10:
                this.target = null;
                return;
            default:
                this.target = new Random(System.currentTimeMillis());
                return;
        }
    }

    /**
     * Kind 11 wraps the given EditText in an UpdateChecker.
     */
    public ResultHandler(EditText editText) {
        this.kind = 11;
        this.target = new UpdateChecker(editText);
    }

    /**
     * General form, where the caller supplies both the target and its kind.
     */
    public ResultHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
