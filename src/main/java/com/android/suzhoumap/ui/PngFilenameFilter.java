/*
 * Filename filter used by CacheCleanTask. It accepts names ending in lowercase .png and ignores
 * the directory argument.
 */
package com.android.suzhoumap.ui;

import java.io.File;
import java.io.FilenameFilter;

final class PngFilenameFilter
	implements FilenameFilter
{

	PngFilenameFilter(CacheCleanTask cacheclean1)
	{
		super();
		cacheclean = cacheclean1;
	}

	public final boolean accept(File file, String s)
	{
		return s.endsWith(".png");
	}

	final CacheCleanTask cacheclean;
}
