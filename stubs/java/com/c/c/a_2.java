// Stand-in for the obfuscated animator library's view animator: hands on to the platform's View.animate().
package com.c.c;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class a_2 {

	private final ViewPropertyAnimator animator;

	private a_2(View view) {
		animator = view.animate();
	}

	public static a_2 a(View view) {
		return new a_2(view);
	}

	/** Slides the view sideways to x. */
	public a_2 a(float x) {
		animator.translationX(x);
		return this;
	}

	/** The no-argument step: the view animates in its own layer. */
	public a_2 a() {
		animator.withLayer();
		return this;
	}

	public a_2 a(final com.c.a.b listener) {
		animator.setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				listener.a(new com.c.a.a(animation));
			}
		});
		return this;
	}
}
