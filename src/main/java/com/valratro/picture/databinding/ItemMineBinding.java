/*
 * Abstract type through which callers reach the item_mine binding. mData holds the kotlin.Pair
 * last set, which the Impl writes in setData and reads in executeBindings. getData returns null
 * until then.
 */
package com.valratro.picture.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_mine: one Pair, variable BR.data.
 */
public abstract class ItemMineBinding extends ViewDataBinding {
    @Bindable
    protected kotlin.Pair mData;

    protected ItemMineBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * The Impl stores the pair and schedules a rebind.
     */
    public abstract void setData(@Nullable kotlin.Pair data);

    @Nullable
    public kotlin.Pair getData() {
        return mData;
    }
}
