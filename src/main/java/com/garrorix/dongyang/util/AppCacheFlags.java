package com.garrorix.dongyang.util;

/**
 * Independent flags, all false when created but needReload, which asks for the first load; any
 * holder of the instance may set them.
 */
public final class AppCacheFlags {
	
	public boolean reloadCats = false;
	public boolean reloadAreas = false;
	public boolean reloadMap = false;
	public boolean reloadMenuCats = false;
	public boolean reloadMenuAreas = false;
	public boolean reloadLevel1 = false;
	public boolean reloadPending = false;
	public boolean needReload = true;
}
