/*
 * Displays remote or local images in ImageViews through a single shared manager whose display
 * options cache in both memory and disk. initImageLoaderConfiguration must run once, before any
 * displayImage, because Universal Image Loader will not display before it is initialised.
 */
package com.peldezo.common.network;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows images from a URL (http:// or file://) through Universal Image Loader, cached in memory
 * and on disk.
 */
public class ImageLoaderManager {

	private static ImageLoaderManager instance;
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	public static void initImageLoaderConfiguration(Context context) {
		// The default options here cache only in memory; they apply only to display calls that
		// pass no options of their own.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).build())
				.build());
	}

	public static synchronized ImageLoaderManager getInstance() {
		if (instance == null) {
			instance = new ImageLoaderManager();
		}
		return instance;
	}

	public void displayImage(String uri, ImageView imageView) {
		// Always passes this manager's options, so every image shown here is cached on disk too,
		// not just in memory.
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
}
