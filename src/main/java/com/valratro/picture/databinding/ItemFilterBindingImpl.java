/*
 * Shows a FilterItem in item_filter. The constructor looks up the three views, clears their
 * binding tags, and marks everything dirty. A setter records the item with dirty bit 0x1 and asks
 * for a rebind. executeBindings later clears the flags and pushes the item's asset path to the
 * image and its name to the text.
 */
package com.valratro.picture.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valratro.picture.BR;

/**
 * Binds a FilterItem's preview (an asset path) and name to the image and text of the item layout.
 */
public class ItemFilterBindingImpl extends ItemFilterBinding {

    /**
     * Both are null: the layout has no included layouts, and no views bound only by id.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    /**
     * mapBindings finds the layout's three tagged views and returns them by index, so the count of
     * 3 must match the layout.
     */
    public ItemFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to the view type it has in the layout, so a different layout fails here
     * with ClassCastException. setRootTag stores this binding on the root, and invalidateAll makes
     * the first frame bind.
     */
    private ItemFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x2 means "rebind everything". It replaces the field's all-ones start value while the
     * constructor runs, so the flags stay within the 0x3 mask.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than BR.filterItem, so that callers setting variables
     * generically can tell whether it applied. A value of another type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.filterItem == variableId) {
            setFilterItem((com.valratro.picture.ui.edit.basis.dialog.FilterItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 means "item changed". Setting the flag under the lock keeps it from being lost while
     * executeBindings reads and clears the flags.
     */
    @Override
    public void setFilterItem(@Nullable com.valratro.picture.ui.edit.basis.dialog.FilterItem FilterItem) {
        this.mFilterItem = FilterItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.filterItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The flags are copied and cleared in one locked step, so a setter that runs during binding
     * leaves its bit for the next rebind.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String filterItemAsset = null;
        java.lang.String filterItemName = null;
        com.valratro.picture.ui.edit.basis.dialog.FilterItem filterItem = mFilterItem;

        // Either bit triggers a rebind. Right after construction the flags are 0x2, and 0x2 & 0x3
        // = 2, so the views bind even before an item is set.
        if ((dirtyFlags & 0x3L) != 0) {



                if (filterItem != null) {
                    // read filterItem.asset
                    filterItemAsset = filterItem.getAsset();
                    // read filterItem.name
                    filterItemName = filterItem.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // With no item, both values stay null. setAssetImage then leaves the image as it is,
            // while the null name is still handed to TextViewBindingAdapter.
            com.valratro.picture.binding.BindingKt.setAssetImage(this.mboundView1, filterItemAsset);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, filterItemName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
