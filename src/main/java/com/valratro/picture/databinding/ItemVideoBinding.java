/*
 * Declares the binding for a row that shows one VideoItem: the item sits in a bindable field that
 * getVideoItem reads, and a subclass implements setVideoItem.
 */
package com.valratro.picture.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valratro.picture.ui.video.VideoItem;

/**
 * Binding of item_video: one VideoItem, variable BR.videoItem.
 */
public abstract class ItemVideoBinding extends ViewDataBinding {
    @Bindable
    protected VideoItem mVideoItem;

    protected ItemVideoBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setVideoItem(@Nullable VideoItem videoItem);

    @Nullable
    public VideoItem getVideoItem() {
        return mVideoItem;
    }
}
