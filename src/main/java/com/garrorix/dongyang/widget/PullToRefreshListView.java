/*
 * ListView with a pull-to-refresh header layout. initViews inflates the header, measures it
 * off-screen through measureView and hides it with a top padding of minus its height; updateHeader
 * puts it back into that hidden, idle look. The view is its own scroll listener but only stores
 * the first visible item and scroll state, and touch events pass straight to ListView. A refresh
 * listener can be stored, though its interface declares no methods.
 */
package com.garrorix.dongyang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrorix.dongyang.R;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 刷新监听器（定义）
	 */
	public interface OnListRefreshListener {

	}

	/**
	 * Header state codes; note that NONE is 3, not 0.
	 */
	private static final int NONE = 3;
	private static final int PULL = 0;
	private static final int RELEASE = 1;
	private static final int REFRESHING = 2;
	private int state;

	public OnListRefreshListener refreshListener;

	private LayoutInflater inflater;

	private LinearLayout headView;

	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;

	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;

	/**
	 * Measured once in initViews from the unattached header.
	 */
	private int headHeight;
	private int headPaddingTop;
	private int headWidth;

	private int firstVisibleItem;
	private int scrollState;

	private boolean flipped; // 上箭头翻转标记

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * 初始化实例
	 * @param context
	 */
	private void initViews(Context context) {
		// Turns the arrow from 0 to -180 degrees about its centre in 100 ms and keeps the end
		// pose; reverseFlipAnimation turns it back.
		flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(100);
		flipAnimation.setFillAfter(true);
		reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(100);
		reverseFlipAnimation.setFillAfter(true);

		inflater = LayoutInflater.from(context);
		// Inflated with no parent, so it has no layout params yet; measureView supplies defaults.
		headView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(50);
		arrowImageView.setMinimumHeight(50);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// Read before the padding is changed below, so the header's own top padding is kept.
		headPaddingTop = headView.getPaddingTop();

		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headWidth = headView.getMeasuredWidth();

		// A top padding equal to minus the measured height moves the content out of view; for
		// example, a 60px header gets -60.
		headView.setPadding(headView.getPaddingLeft(), -1 * headHeight, headView.getPaddingRight(), headView.getPaddingBottom());
		headView.invalidate();

		// The list listens to its own scrolling to record firstVisibleItem and scrollState.
		setOnScrollListener(this);
	}

	/**
	 * 测量视图的宽高
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		// An unattached view has no layout params, so full width and wrapped height are assumed.
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 means UNSPECIFIED with size 0, so FILL_PARENT or WRAP_CONTENT widths
		// give the header its natural width.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// Only a positive height is measured EXACTLY; WRAP_CONTENT (-2) and FILL_PARENT (-1) use
		// UNSPECIFIED, which yields the content height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(childWidthSpec, childHeightSpec);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only stored here; nothing in this class reads it yet.
		this.firstVisibleItem = firstVisibleItem;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AbsListView#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Delegates directly, so no pull gesture is tracked here.
		return super.onTouchEvent(ev);
	}

	/**
	 * 为刷新控件设置刷新监听器
	 * @param refreshListener
	 *            刷新监听器
	 */
	public void setOnRefreshListener(OnListRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新列表（设置显示状态）
	 */
	public final void updateHeader() {
		// state is set to NONE just before the switch, so the NONE branch is the one taken.
		state = NONE;
		switch (state) {
		case RELEASE:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);

			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(flipAnimation);

			tipsTextView.setText(R.string.m_pull_to_refresh_release_label);
			break;

		case PULL:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();

			if (flipped) {
				flipped = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(reverseFlipAnimation);
			}

			tipsTextView.setText(R.string.m_pull_to_refresh_pull_label);
			break;

		case REFRESHING:
			headView.setPadding(headView.getPaddingLeft(), headPaddingTop, headView.getPaddingRight(), headView.getPaddingBottom());
			headView.invalidate();

			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText(R.string.m_pull_to_refresh_refreshing_label);
			lastUpdatedTextView.setVisibility(View.GONE);
			break;

		// Hides the header again, stops the arrow animation, restores the arrow image and pull
		// label, and hides the progress bar.
		case NONE:
			headView.setPadding(headView.getPaddingLeft(), -1 * headHeight, headView.getPaddingRight(), headView.getPaddingBottom());
			headView.invalidate();

			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			tipsTextView.setText(R.string.m_pull_to_refresh_pull_label);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		}
	}
}
