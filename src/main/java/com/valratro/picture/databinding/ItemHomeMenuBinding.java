/*
 * Abstract type through which callers reach the item_home_menu binding. The bound MenuItem lives
 * in mMenuItem: the Impl's setMenuItem stores it and requests a rebind, and executeBindings reads
 * it back. getMenuItem returns null before any item is set.
 */
package com.valratro.picture.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_home_menu: one MenuItem, variable BR.menuItem.
 */
public abstract class ItemHomeMenuBinding extends ViewDataBinding {
    @Bindable
    protected com.valratro.picture.ui.home.MenuItem mMenuItem;

    protected ItemHomeMenuBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setMenuItem(@Nullable com.valratro.picture.ui.home.MenuItem menuItem);

    @Nullable
    public com.valratro.picture.ui.home.MenuItem getMenuItem() {
        return mMenuItem;
    }
}
