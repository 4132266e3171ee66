package com.valratro.picture;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valratro.picture.databinding.ItemFilterBindingImpl;
import com.valratro.picture.databinding.ItemVideoBindingImpl;

/**
 * Maps each item layout, recognised by its root tag "layout/<name>_0", to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == R.layout.item_video && "layout/item_video_0".equals(tag))
            return new ItemVideoBindingImpl(component, view);
        if (layoutId == R.layout.item_filter && "layout/item_filter_0".equals(tag))
            return new ItemFilterBindingImpl(component, view);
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
