/*
 * Registers itself as a ListView's scroll listener and calls UpdateListener.update when a scroll
 * comes to rest with the last row visible.
 */
package com.iflytek.BZMP.utils;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 列表滑动刷新：用户滑动列表停在末尾时通知刷新
 */
public class ScrollUtil implements AbsListView.OnScrollListener {

	public interface UpdateListener {
		void update();
	}

	private final UpdateListener listener;
	private boolean atEnd;

	public ScrollUtil(ListView listView, UpdateListener listener) {
		this.listener = listener;
		listView.setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Also true for a list that fits on screen, or for an empty one (0 + 0 >= 0).
		atEnd = firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires on every stop at the end, so each further scroll that ends there calls update
		// again.
		if (scrollState == SCROLL_STATE_IDLE && atEnd) {
			listener.update();
		}
	}
}
