package menu;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Menu callback of a toolbar's options menu.
 */
public interface MenuCallback extends MenuBuilder.Callback {

    @Override
    boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

    /**
     * Opens the panel when the menu is closed, closes it when it is open.
     */
    void onMenuVisibilityChanged(MenuBuilder menu);

    @Override
    default void onMenuModeChange(MenuBuilder menu) {
        onMenuVisibilityChanged(menu);
    }
}
