/*
 * Holds the data a SimpleMenu entry needs: id, order, title, an optional condensed title, and an
 * icon given either as a Drawable or as a resource id. The two setIcon overloads clear each other,
 * so only the last one set counts. Title and icon resources are resolved through the owning menu's
 * context. Other MenuItem features are not stored: their setters return this so chained calls
 * still work, and their getters return fixed values (group 0, visible, enabled, unchecked, and no
 * intent, shortcut, submenu or action view).
 */
package elbezo.bf3stats.helpers;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * An item of SimpleMenu: keeps its id, titles and icon; the icon resource is loaded when asked for.
 */
public class SimpleMenuItem implements MenuItem {
    /**
     * This owner resolves string and drawable resources, so it must be set whenever a
     * resource-based title or icon is used.
     */
    private SimpleMenu menu;
    private int id;
    private int order;
    private CharSequence title;
    private CharSequence titleCondensed;
    private Drawable iconDrawable;
    /**
     * Zero means no resource icon, and getIcon checks for exactly that value.
     */
    private int iconResId = 0;

    public SimpleMenuItem(SimpleMenu menu, int id, int order, CharSequence title) {
        this.menu = menu;
        this.id = id;
        this.order = order;
        this.title = title;
    }

    public int getItemId() { return id; }
    public int getGroupId() { return 0; }
    public int getOrder() { return order; }

    public MenuItem setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * The string is resolved once here and is then kept like any other title.
     */
    public MenuItem setTitle(int titleRes) { return setTitle(menu.getContext().getString(titleRes)); }
    public CharSequence getTitle() { return title; }

    public MenuItem setTitleCondensed(CharSequence title) {
        this.titleCondensed = title;
        return this;
    }

    /**
     * This falls back to the full title while no condensed title is set; setting it to null brings
     * the fallback back.
     */
    public CharSequence getTitleCondensed() { return titleCondensed != null ? titleCondensed : title; }

    public MenuItem setIcon(Drawable icon) {
        this.iconResId = 0;
        this.iconDrawable = icon;
        return this;
    }

    public MenuItem setIcon(int iconResId) {
        this.iconDrawable = null;
        this.iconResId = iconResId;
        return this;
    }

    @SuppressWarnings("deprecation")
    public Drawable getIcon() {
        // A Drawable given directly wins. Otherwise the resource is loaded from the menu's context
        // again on each call, through the deprecated getDrawable(int), hence the suppression.
        if (iconDrawable != null) return iconDrawable;
        if (iconResId != 0) return menu.getContext().getResources().getDrawable(iconResId);
        return null;
    }

    public MenuItem setIntent(Intent intent) { return this; }
    public Intent getIntent() { return null; }
    public MenuItem setShortcut(char numericChar, char alphaChar) { return this; }
    public MenuItem setNumericShortcut(char numericChar) { return this; }
    public char getNumericShortcut() { return 0; }
    public MenuItem setAlphabeticShortcut(char alphaChar) { return this; }
    public char getAlphabeticShortcut() { return 0; }
    public MenuItem setCheckable(boolean checkable) { return this; }
    public boolean isCheckable() { return false; }
    public MenuItem setChecked(boolean checked) { return this; }
    public boolean isChecked() { return false; }
    public MenuItem setVisible(boolean visible) { return this; }
    public boolean isVisible() { return true; }
    public MenuItem setEnabled(boolean enabled) { return this; }
    public boolean isEnabled() { return true; }
    public boolean hasSubMenu() { return false; }
    public SubMenu getSubMenu() { return null; }
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) { return this; }
    public ContextMenuInfo getMenuInfo() { return null; }
    public void setShowAsAction(int actionEnum) { }
    public MenuItem setShowAsActionFlags(int actionEnum) { return this; }
    public MenuItem setActionView(View view) { return this; }
    public MenuItem setActionView(int resId) { return this; }
    public View getActionView() { return null; }
    public MenuItem setActionProvider(ActionProvider actionProvider) { return this; }
    public ActionProvider getActionProvider() { return null; }
    public boolean expandActionView() { return false; }
    public boolean collapseActionView() { return false; }
    public boolean isActionViewExpanded() { return false; }
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) { return this; }
}
