package com.zalsanor.ordermaster.subscribers;

import com.zalsanor.ordermaster.entity.Photo;

/**
 * Called when a photo of the picker grid is tapped; isCheck is its state before the tap and
 * returning false refuses the change.
 */
public interface OnItemCheckListener {
    boolean OnItemCheck(int position, Photo photo, boolean isCheck, int selectedItemCount);
}
