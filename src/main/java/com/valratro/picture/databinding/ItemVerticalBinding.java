/*
 * Declares the binding for a row that shows one ItemData: the item sits in a bindable field that
 * getItemData reads, and a subclass's setItemData stores it there and pushes it to the views.
 */
package com.valratro.picture.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_vertical: one ItemData, variable BR.itemData.
 */
public abstract class ItemVerticalBinding extends ViewDataBinding {
    @Bindable
    protected com.valratro.picture.entity.ItemData mItemData;

    protected ItemVerticalBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setItemData(@Nullable com.valratro.picture.entity.ItemData itemData);

    @Nullable
    public com.valratro.picture.entity.ItemData getItemData() {
        return mItemData;
    }
}
