// Stand-in for the obfuscated animator library's animation: the platform animation that ended.
package com.c.a;

import android.animation.Animator;

public class a {

	public final Animator animator;

	public a(Animator animator) {
		this.animator = animator;
	}
}
