// Stand-in for the pull-to-refresh list library, written for this app; not the vendor's code.
package com.studycirclelistviewlibrary.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a scrolling view. Dragging down more than 60dp while it shows its start calls
 * onPullDownToRefresh; dragging up more than 60dp while it shows its end calls onPullUpToRefresh.
 * Further pulls wait for onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
	public enum Mode {
		BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final T mRefreshableView;
	private Mode mMode;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing;
	private float mDownY;

	protected PullToRefreshBase(Context context, AttributeSet attrs, T view) {
		super(context, attrs);
		mRefreshableView = view;
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
	}

	private boolean canPull(float dy) {
		return mMode == Mode.BOTH && !mRefreshing && (dy > 0 ? isReadyForPullStart() : isReadyForPullEnd());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) mDownY = ev.getY();
		if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) return false;
		float dy = ev.getY() - mDownY;
		return Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && canPull(dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && mListener != null
				&& Math.abs(dy) > 60 * getResources().getDisplayMetrics().density && canPull(dy)) {
			mRefreshing = true;
			if (dy > 0) mListener.onPullDownToRefresh(this);
			else mListener.onPullUpToRefresh(this);
		}
		return true;
	}
}
