/*
 * Abstract type through which callers reach the item_splash binding. mSplashData holds the
 * SplashData last set, which the Impl writes in setSplashData and reads in executeBindings.
 * getSplashData returns null before any is set.
 */
package com.valratro.picture.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_splash: one SplashData, variable BR.splashData.
 */
public abstract class ItemSplashBinding extends ViewDataBinding {
    @Bindable
    protected com.valratro.picture.entity.SplashData mSplashData;

    protected ItemSplashBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * The Impl stores the page and schedules a rebind.
     */
    public abstract void setSplashData(@Nullable com.valratro.picture.entity.SplashData splashData);

    @Nullable
    public com.valratro.picture.entity.SplashData getSplashData() {
        return mSplashData;
    }
}
