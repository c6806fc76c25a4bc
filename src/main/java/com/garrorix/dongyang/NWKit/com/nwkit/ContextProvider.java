package com.garrorix.dongyang.NWKit.com.nwkit;

import android.content.Context;

/**
 * The host of the bars: gives them the Context to inflate their views in.
 */
public interface ContextProvider {

	/**
	 * Used by the bars while building, to inflate their layouts.
	 */
	Context getContext();
}
