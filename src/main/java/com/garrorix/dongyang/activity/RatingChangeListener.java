/*
 * Keeps the comment score matched to the rating bar, as a whole number of at least 1.
 */
package com.garrorix.dongyang.activity;

import android.widget.RatingBar;

final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	final CommentActivity activity;

	RatingChangeListener(final CommentActivity commentActivity) {
		this.activity = commentActivity;

	}

	public final void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// The int cast drops fractions, so 3.5 stars gives score 3.
		this.activity.score = ((int) ratingBar.getRating());
		// A zero rating is pushed back to one star, so the score never goes below 1.
		if (this.activity.score == 0) {
			ratingBar.setRating(1.0f);
			this.activity.score = 1;
		}
	}
}
