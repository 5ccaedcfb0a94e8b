/*
 * Gives SettingActivity's settings grid all of ActionItemAdapter's behaviour, passing the
 * activity, setting items and dialog action straight through.
 */
package app.ui.adapter;

import java.util.ArrayList;

import app.media.player.DialogAction;
import items.SettingItem;

import lantevik.streambox.activity.SettingActivity;

/**
 * The settings grid of SettingActivity.
 */
public final class SettingsAdapter extends ActionItemAdapter {

    public SettingsAdapter(SettingActivity activity, ArrayList<SettingItem> items, DialogAction action) {
        super(activity, items, action);
    }
}
