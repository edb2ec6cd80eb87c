/*
 * Unlike the library's header, which holds an arrow, a progress bar and labels from resources,
 * this header is one TextView with fixed Italian labels.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh list view of com.markupartist, which no registry serves: a
 * ListView with one header row, so list positions shift by one. A pull down from the top of the
 * list, or a tap on the header, starts a refresh: the header says that it is refreshing and
 * onRefresh() is called; onRefreshComplete() restores the header.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final String PULL_LABEL = "Tocca o trascina giù per aggiornare";
	private static final String REFRESHING_LABEL = "Aggiornamento in corso…";
	/** How far, in pixels, a pull must go down to start a refresh. */
	private static final float PULL_THRESHOLD = 100;

	private final TextView mHeader;
	private OnRefreshListener mOnRefreshListener;
	private boolean mRefreshing;
	private float mPullStartY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setPadding(0, 20, 0, 20);
		mHeader.setText(PULL_LABEL);
		mHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		addHeaderView(mHeader, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setText(PULL_LABEL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull counts only when it starts with the header in sight.
			mPullStartY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (mPullStartY >= 0 && event.getY() - mPullStartY > PULL_THRESHOLD) {
				refresh();
			}
			mPullStartY = -1;
			break;
		}
		return super.onTouchEvent(event);
	}

	private void refresh() {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		mHeader.setText(REFRESHING_LABEL);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}
}
