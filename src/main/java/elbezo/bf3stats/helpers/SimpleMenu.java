/*
 * Implements Menu as an in-memory, ordered list of SimpleMenuItem. Every add overload ends in the
 * four-argument CharSequence add, which creates an item bound to this menu and appends it. size
 * and getItem then read the items back by index in insertion order. The group id is dropped. The
 * order argument is stored on the item but does not change its place in the list. Submenus, intent
 * options and removeGroup throw UnsupportedOperationException, so a definition that uses them
 * cannot be loaded into this menu.
 */
package elbezo.bf3stats.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;

/**
 * A plain list of menu items that a menu resource can be inflated into, so that ActivityHelper can
 * build the compat action bar's buttons from the same definition as the options menu.
 */
public class SimpleMenu implements Menu {
    /**
     * The items reach their title and icon resources later through getContext, so this is needed
     * after construction.
     */
    private Context context;
    private ArrayList<SimpleMenuItem> items = new ArrayList<SimpleMenuItem>();

    public SimpleMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public MenuItem add(CharSequence title) { return add(0, 0, 0, title); }
    public MenuItem add(int titleRes) { return add(0, 0, 0, titleRes); }
    /**
     * The resource is turned into text at once, so the item holds only the resulting string.
     */
    public MenuItem add(int groupId, int itemId, int order, int titleRes) { return add(groupId, itemId, order, context.getResources().getString(titleRes)); }

    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        // Every item gets this menu as its owner, which is how its resource setters and getIcon
        // reach a Context.
        SimpleMenuItem item = new SimpleMenuItem(this, itemId, order, title);
        items.add(item);
        return item;
    }

    public int size() {
        return items.size();
    }

    public MenuItem getItem(int index) {
        return items.get(index);
    }

    public MenuItem findItem(int id) { return null; }
    public void removeItem(int id) { }
    public void clear() { }
    /**
     * This counts items only, because SimpleMenuItem always reports itself as visible.
     */
    public boolean hasVisibleItems() { return size() > 0; }

    /**
     * Submenus are refused outright, so inflating a definition with a nested menu fails here.
     */
    public SubMenu addSubMenu(CharSequence title) { throw new UnsupportedOperationException(); }
    public SubMenu addSubMenu(int titleRes) { throw new UnsupportedOperationException(); }
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) { throw new UnsupportedOperationException(); }
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) { throw new UnsupportedOperationException(); }
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) { throw new UnsupportedOperationException(); }
    public void removeGroup(int groupId) { throw new UnsupportedOperationException(); }
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) { }
    public void setGroupVisible(int group, boolean visible) { }
    public void setGroupEnabled(int group, boolean enabled) { }
    public void close() { }
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) { return false; }
    public boolean isShortcutKey(int keyCode, KeyEvent event) { return false; }
    public boolean performIdentifierAction(int id, int flags) { return false; }
    public void setQwertyMode(boolean isQwerty) { }
}
