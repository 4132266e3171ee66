/*
 * Returns the binding for a view inflated from one of seven item layouts. Each branch checks the
 * layout id against R and the root view's tag against "layout/<name>_0", then builds that layout's
 * binding class over the view. The androidx DataBinderMapperImpl registers this mapper in its
 * constructor.
 */
package com.valratro.picture;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valratro.picture.databinding.ItemFilterBindingImpl;
import com.valratro.picture.databinding.ItemHomeMenuBindingImpl;
import com.valratro.picture.databinding.ItemPayFragmentBindingImpl;
import com.valratro.picture.databinding.ItemMineBindingImpl;
import com.valratro.picture.databinding.ItemSplashBindingImpl;
import com.valratro.picture.databinding.ItemVerticalBindingImpl;
import com.valratro.picture.databinding.ItemVideoBindingImpl;

/**
 * Maps each item layout, recognised by its root tag "layout/<name>_0", to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * A branch needs both the id and the tag to match. The tag is read once, and a layout never
     * returns a binding class other than its own.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == R.layout.item_video && "layout/item_video_0".equals(tag))
            return new ItemVideoBindingImpl(component, view);
        if (layoutId == R.layout.item_filter && "layout/item_filter_0".equals(tag))
            return new ItemFilterBindingImpl(component, view);
        if (layoutId == R.layout.item_splash && "layout/item_splash_0".equals(tag))
            return new ItemSplashBindingImpl(component, view);
        if (layoutId == R.layout.item_home_menu && "layout/item_home_menu_0".equals(tag))
            return new ItemHomeMenuBindingImpl(component, view);
        if (layoutId == R.layout.item_vertical && "layout/item_vertical_0".equals(tag))
            return new ItemVerticalBindingImpl(component, view);
        if (layoutId == R.layout.item_pay_fragment && "layout/item_pay_fragment_0".equals(tag))
            return new ItemPayFragmentBindingImpl(component, view);
        if (layoutId == R.layout.item_mine && "layout/item_mine_0".equals(tag))
            return new ItemMineBindingImpl(component, view);
        // Reached for any id not listed, or for a listed id whose root has another tag or none,
        // such as item_video with a null tag. The message names both.
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
