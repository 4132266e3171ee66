/*
 * Abstract type through which callers reach the item_filter binding. mFilterItem holds the
 * FilterItem last set: the Impl's setter writes it and its executeBindings reads it. The getter
 * returns null until an item is set.
 */
package com.valratro.picture.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valratro.picture.ui.edit.basis.dialog.FilterItem;

/**
 * Binding of item_filter: one FilterItem, variable BR.filterItem.
 */
public abstract class ItemFilterBinding extends ViewDataBinding {
    @Bindable
    protected FilterItem mFilterItem;

    protected ItemFilterBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * The Impl stores the item and schedules a rebind.
     */
    public abstract void setFilterItem(@Nullable FilterItem filterItem);

    @Nullable
    public FilterItem getFilterItem() {
        return mFilterItem;
    }
}
