/*
 * Abstract type through which callers reach the item_pay_fragment binding. mAmountData holds the
 * AmountData last passed to setAmountData, which the Impl stores before requesting a rebind and
 * reads in executeBindings. getAmountData returns null until one is set.
 */
package com.valratro.picture.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_pay_fragment: one AmountData, variable BR.amountData.
 */
public abstract class ItemPayFragmentBinding extends ViewDataBinding {
    @Bindable
    protected com.valratro.picture.pay.eneity.AmountData mAmountData;

    protected ItemPayFragmentBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * The Impl stores the amount and schedules a rebind.
     */
    public abstract void setAmountData(@Nullable com.valratro.picture.pay.eneity.AmountData amountData);

    @Nullable
    public com.valratro.picture.pay.eneity.AmountData getAmountData() {
        return mAmountData;
    }
}
