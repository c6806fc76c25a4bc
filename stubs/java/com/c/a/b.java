// Stand-in for the obfuscated animator library's listener: a(animation) runs when the animation ends.
package com.c.a;

public abstract class b {

	public abstract void a(a animation);
}
