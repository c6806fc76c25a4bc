package com.garrorix.dongyang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around a refreshable view (made by createRefreshableView), with a head bar
 * above it and a foot bar below it. Pulling down while isReadyForPullDown() says the view is at its
 * top, or up while isReadyForPullUp() says it is at its bottom, shows that bar; letting go past the threshold starts
 * a refresh, which onRefreshComplete ends. Each bar shows its pull label (which
 * setDisplayHeadBar / setDisplayFootBar show or hide) over its title.
 */
public abstract class PullToRefreshBase extends LinearLayout {

	public interface OnRefreshListener {
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}

	/** Refresh callbacks of the view itself: onPullDown on a pull down, onPullUp on a pull up. */
	public interface PullRefreshCallback {
		void onPullDown();

		void onPullUp();
	}

	/** Mode bits: 1 allows the pull down, 2 the pull up. */
	private static final int MODE_PULL_DOWN = 1;
	private static final int MODE_PULL_UP = 2;

	protected View refreshableView;
	private final int mode;
	private final TextView headLabel, headTitle, footLabel, footTitle;
	private final LinearLayout headBar, footBar;
	/**
	 * touchSlop keeps taps and small jitter from starting a pull; threshold is the bar travel
	 * needed to refresh.
	 */
	private final int touchSlop, threshold;
	private OnRefreshListener onRefreshListener;
	private PullRefreshCallback refreshListener;
	private float startY;
	/** 0 when idle, else the mode bit of the pull in progress. */
	private int pulling;
	private boolean refreshing;

	public PullToRefreshBase(Context context) {
		this(context, MODE_PULL_DOWN | MODE_PULL_UP, null);
	}

	public PullToRefreshBase(Context context, int mode) {
		this(context, mode, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		this(context, MODE_PULL_DOWN | MODE_PULL_UP, attrs);
	}

	private PullToRefreshBase(Context context, int mode, AttributeSet attrs) {
		super(context, attrs);
		this.mode = mode;
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp: 120 px on density 2; the bar moves half the finger, so the finger must travel 240
		// px.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		headBar = newBar(context);
		headLabel = (TextView) headBar.getChildAt(0);
		headTitle = (TextView) headBar.getChildAt(1);
		footBar = newBar(context);
		footLabel = (TextView) footBar.getChildAt(0);
		footTitle = (TextView) footBar.getChildAt(1);
		// Called from this constructor, before subclass fields are set, so createRefreshableView
		// may rely only on its arguments.
		refreshableView = createRefreshableView(context, attrs);
		// Head, view, foot from top to bottom; height 0 with weight 1 lets the view fill what the
		// bars leave.
		addView(headBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private static LinearLayout newBar(Context context) {
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(VERTICAL);
		bar.setGravity(Gravity.CENTER_HORIZONTAL);
		bar.addView(new TextView(context));
		bar.addView(new TextView(context));
		// GONE until a pull shows it, so a hidden bar takes no space.
		bar.setVisibility(GONE);
		return bar;
	}

	/** True when the refreshable view is scrolled to its top. */
	protected abstract boolean isReadyForPullDown();

	/** True when the refreshable view is scrolled to its bottom. */
	protected abstract boolean isReadyForPullUp();

	/** Makes the refreshable view. */
	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	public final View getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
		// Only one listener kind is kept; setting either clears the other.
		refreshListener = null;
	}

	public final void setOnRefreshListener(PullRefreshCallback listener) {
		refreshListener = listener;
		onRefreshListener = null;
	}

	public final void setPullLabel(String pullDownLabel, String pullUpLabel) {
		headLabel.setText(pullDownLabel);
		footLabel.setText(pullUpLabel);
	}

	public final void setHeaderAndFooterTitle(String headerTitle, String footerTitle) {
		headTitle.setText(headerTitle);
		footTitle.setText(footerTitle);
	}

	/** "show" or "hide" the pull label of the head bar. */
	public final void setDisplayHeadBar(String display) {
		// Any string but "show", null too, hides the label.
		headLabel.setVisibility("show".equals(display) ? VISIBLE : GONE);
	}

	/** "show" or "hide" the pull label of the foot bar. */
	public final void setDisplayFootBar(String display) {
		footLabel.setVisibility("show".equals(display) ? VISIBLE : GONE);
	}

	public final void onRefreshComplete() {
		reset();
	}

	/** Ends a pull or a refresh: both bars are hidden again. */
	final void reset() {
		refreshing = false;
		pulling = 0;
		headBar.setVisibility(GONE);
		footBar.setVisibility(GONE);
		headBar.setPadding(0, 0, 0, 0);
		footBar.setPadding(0, 0, 0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Distances are measured from the first touch down, not from where the pull began, so
			// they include the slop.
			startY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshing && pulling == 0) {
			float dy = event.getY() - startY;
			if (dy > touchSlop && (mode & MODE_PULL_DOWN) != 0 && isReadyForPullDown())
				pulling = MODE_PULL_DOWN;
			else if (dy < -touchSlop && (mode & MODE_PULL_UP) != 0 && isReadyForPullUp())
				pulling = MODE_PULL_UP;
		}
		// Once pulling, later events go to onTouchEvent of this view instead of the child.
		return pulling != 0 && !refreshing;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events while refreshing are refused, so no second pull starts before onRefreshComplete.
		if (pulling == 0 || refreshing)
			return false;
		// Half the finger's travel, so the bar moves slower than the finger.
		int distance = (int) Math.abs(event.getY() - startY) / 2;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (pulling == MODE_PULL_DOWN) {
				headBar.setVisibility(VISIBLE);
				headBar.setPadding(0, distance, 0, 0);
			} else {
				footBar.setVisibility(VISIBLE);
				footBar.setPadding(0, 0, 0, distance);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Too short a pull is dropped: e.g. 100 px of finger gives 50 px, below 120 at density
			// 2.
			if (distance < threshold) {
				reset();
				break;
			}
			refreshing = true;
			// The bar stays visible, with no padding, while refreshing.
			headBar.setPadding(0, 0, 0, 0);
			footBar.setPadding(0, 0, 0, 0);
			// onRefreshListener wins when set; with no listener at all the refresh ends at once,
			// so the bar never stays.
			if (onRefreshListener != null) {
				if (pulling == MODE_PULL_DOWN)
					onRefreshListener.onPullDownToRefresh();
				else
					onRefreshListener.onPullUpToRefresh();
			} else if (refreshListener != null) {
				if (pulling == MODE_PULL_DOWN)
					refreshListener.onPullDown();
				else
					refreshListener.onPullUp();
			} else {
				reset();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture ends the pull with no refresh.
			reset();
			break;
		}
		return true;
	}
}
