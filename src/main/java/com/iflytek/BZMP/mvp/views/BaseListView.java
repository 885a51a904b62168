/*
 * Adds paging callbacks to BaseView: one when a new page has arrived, one when no pages remain.
 */
package com.iflytek.BZMP.mvp.views;

public interface BaseListView extends BaseView {

	void onNewPageLoaded();

	void noMore();
}
