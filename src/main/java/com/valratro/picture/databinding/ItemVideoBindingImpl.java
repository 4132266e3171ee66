/*
 * Binds a VideoItem to a row layout made of a ConstraintLayout root and one TextView, showing the
 * item's number as text and applying its textColor through BindingKt. setVideoItem and
 * invalidateAll raise bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the object's lock and updates the TextView only when a bit was set. The
 * lock guards only the flags.
 */
package com.valratro.picture.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valratro.picture.BR;

public class ItemVideoBindingImpl extends ItemVideoBinding {

    /**
     * No included layouts and no id-only views are declared, so both lookup tables handed to
     * mapBindings are null.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The only view that receives data; the root layout is kept just to clear its tag.
     */
    @NonNull
    private final android.widget.TextView mboundView1;

    /**
     * mapBindings collects the 2 bound views from root into an array, index 0 being the root and
     * index 1 the TextView, which is the order the private constructor reads them in.
     */
    public ItemVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding listens to; none are tracked,
        // which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            );
        // Tags are cleared once the views are looked up; setRootTag then ties this binding to
        // root.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with just the full-refresh bit and schedules the
        // first bind, so the TextView is bound once even if setVideoItem is never called.
        invalidateAll();
    }

    /**
     * Bit 0x2 means refresh everything and bit 0x1 means the item changed; assigning rather than
     * OR-ing drops other bits, which is harmless because executeBindings tests both with one mask.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any bit still waits for executeBindings; it reads under the same lock that
     * executeBindings uses to clear them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.videoItem is the same id passed to notifyPropertyChanged for the item. Any other id returns
        // false and changes nothing.
        if (BR.videoItem == variableId) {
            setVideoItem((com.valratro.picture.ui.video.VideoItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVideoItem(@Nullable com.valratro.picture.ui.video.VideoItem VideoItem) {
        // The item is stored before the flag is raised under the lock, so an executeBindings that
        // later takes bit 0x1 also sees this item.
        this.mVideoItem = VideoItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.videoItem);
        super.requestRebind();
    }

    /**
     * With no observable fields registered, no field change ever marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a setVideoItem landing mid-bind
        // raises a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String videoItemNumber = null;
        java.lang.String videoItemTextColor = null;
        com.valratro.picture.ui.video.VideoItem videoItem = mVideoItem;

        // Mask 0x3 covers both bits, so an item change and a full refresh take the same path;
        // flags of 0x2 right after construction pass this test.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves both values null, and those nulls are still handed to the
                // TextView below rather than skipping the update.
                if (videoItem != null) {
                    // read videoItem.number
                    videoItemNumber = videoItem.getNumber();
                    // read videoItem.textColor
                    videoItemTextColor = videoItem.getTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Text is set first, then the colour string goes to BindingKt.setTextColor; both run
            // only when the mask test passed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, videoItemNumber);
            com.valratro.picture.binding.BindingKt.setTextColor(this.mboundView1, videoItemTextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
