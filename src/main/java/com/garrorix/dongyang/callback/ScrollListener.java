/*
 * Callback that receives a MyScrollView and its vertical offset y.
 */
package com.garrorix.dongyang.callback;

import com.garrorix.dongyang.widget.MyScrollView;

public interface ScrollListener {
	void onScrolled(MyScrollView scrollView, int y);
}
