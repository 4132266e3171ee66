/*
 * Shows a Pair as an icon and a label in item_mine. The constructor collects the three views,
 * clears their binding tags, and invalidates them. setData stores the pair with dirty bit 0x1.
 * executeBindings reads and clears the flags, then sets the image from the pair's first value and
 * the text from its second.
 */
package com.valratro.picture.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valratro.picture.BR;

/**
 * Binds a Pair to the views of item_mine, as data binding's compiler would generate it.
 */
public class ItemMineBindingImpl extends ItemMineBinding {

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are expected, with index 0 as the root, 1 as the image and 2 as the text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ItemMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 requests a full rebind and overwrites the field's all-ones start value, so
            // the flags only ever hold bits within 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.data is accepted. Any other id returns false and leaves the pair untouched.
        if (BR.data != variableId) return false;
        setData((kotlin.Pair) variable);
        return true;
    }

    @Override
    public void setData(@Nullable kotlin.Pair data) {
        this.mData = data;
        // Bit 0x1 marks the pair as changed, and the lock keeps it from racing the clear in
        // executeBindings.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags in one locked step means a setData during binding stays
        // pending for the next pass.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        kotlin.Pair v = mData;
        // Only a set item is bound; a null one leaves the views as the layout has them.
        if ((dirtyFlags & 0x3L) != 0 && v != null) {
            // The pair must be (Integer, CharSequence). For example, (icon id, "Settings") sets
            // that icon and the text "Settings", while any other types throw ClassCastException
            // here.
            this.mboundView1.setImageResource((Integer) v.getFirst());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, (CharSequence) v.getSecond());
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
