package com.zalsanor.ordermaster.view.pullrefresh;

/**
 * Loading layout contract: it takes pull progress, holds one State at a time, and reports its
 * content size.
 */
public interface ILoadingLayout {
	void onPull(float scale);
	void setState(State state);
	State getState();
	int getContentSize();
	public enum State {

		/**
		 * Initial, and reset state.
		 */
		NONE,

		/**
		 * When the UI is in a state which means that user is not interacting
		 * with the Pull-to-Refresh function.
		 */
		RESET,

		/**
		 * When the UI is being pulled by the user, but has not been pulled far
		 * enough so that it refreshes when released.
		 */
		PULL_TO_REFRESH,

		/**
		 * When the UI is being pulled by the user, and has been
		 * pulled far enough so that it will refresh when released.
		 */
		RELEASE_TO_REFRESH,

		/**
		 * When the UI is currently refreshing, caused by a pull gesture.
		 */
		REFRESHING,

		/**
		 * @deprecated See {@link #REFRESHING}.
		 */
		@Deprecated
		LOADING,

		// 自己定义状态

		/**
		 * 没有更多数据
		 */
		NO_MORE_DATA,
	}
}
