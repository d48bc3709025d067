/*
 * Declares two setters for a list-type view's empty view.
 */
package com.zalsanor.ordermaster.view.pullrefresh;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);
	public void setEmptyViewInternal(View emptyView);
}
