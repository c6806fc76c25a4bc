package com.garrorix.dongyang.util;

/**
 * Six independent flags, all false when created; any holder of the instance may set them.
 */
public final class AppCacheFlags {
	
	public boolean flagA = false;
	public boolean flagB = false;
	public boolean flagC = false;
	public boolean flagD = false;
	public boolean flagE = false;
	public boolean flagF = false;
}
