/*
 * Shows one SplashData page in item_splash: an image, a title, a subtitle and a button label. The
 * constructor collects five views, clears their binding tags, and invalidates them. setSplashData
 * records the page under dirty bit 0x1. executeBindings clears the flags and pushes the page's
 * four values into the views.
 */
package com.valratro.picture.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valratro.picture.BR;

/**
 * Binds a SplashData to the views of item_splash, as data binding's compiler would generate it.
 */
public class ItemSplashBindingImpl extends ItemSplashBinding {

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.Button mboundView4;

    public ItemSplashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five tagged views are expected: the root, the image, two texts and the button, at
        // indices 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ItemSplashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 requests a full rebind and overwrites the all-ones start value.
            // hasPendingBindings then reports true until the next executeBindings.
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
        // Only BR.splashData is accepted, and any other id returns false. A non-SplashData value
        // throws ClassCastException.
        if (BR.splashData != variableId) return false;
        setSplashData((com.valratro.picture.entity.SplashData) variable);
        return true;
    }

    @Override
    public void setSplashData(@Nullable com.valratro.picture.entity.SplashData splashData) {
        this.mSplashData = splashData;
        // Bit 0x1 marks the page as changed, and the lock keeps it from being lost to a concurrent
        // clear.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.splashData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // One locked copy-and-clear of the flags, so a page set during binding stays pending for
        // the next pass.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valratro.picture.entity.SplashData v = mSplashData;
        // Only a set item is bound; a null one leaves the views as the layout has them.
        if ((dirtyFlags & 0x3L) != 0 && v != null) {
            // getImage must return a drawable resource id, because setImageResource resolves it.
            this.mboundView1.setImageResource(v.getImage());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, v.getTitle());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, v.getSubTitle());
            // A Button is a TextView, so the same text adapter sets its label.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, v.getButtonText());
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
