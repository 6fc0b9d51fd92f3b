/*
 * Loads images for ImageViews through the Universal Image Loader singleton, skipping views whose
 * tag already holds the requested URL, and loads a bitmap synchronously into a Drawable. The
 * Drawable path needs a Context stored by getInstance(Context) beforehand, because it builds the
 * BitmapDrawable from that Context's resources. Two static helpers repeat a bitmap side by side or
 * stacked until a length is covered.
 */
package com.telnotix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoadUtils {

	private static ImageLoadUtils instance = null;
	private DisplayImageOptions options;

	/**
	 * Replaced on every getInstance(Context) call; only loadDrawable reads it.
	 */
	private static Context context;
	
	//懒加载
	public static ImageLoadUtils getInstance(Context context){
		if (instance == null) {
			instance = new ImageLoadUtils();

		}
		ImageLoadUtils.context=context;
		return instance;
	}

	/**
	 * Leaves any stored Context as it is, so it suits callers that only display images.
	 */
	public static ImageLoadUtils getInstance(){
		if (instance == null) {
			instance = new ImageLoadUtils();

		}
		return instance;
	}

	public void displayImage(ImageView imageView,final String imageUrl){
		if (imageView == null || imageUrl == null||imageUrl.equals(imageView.getTag())) {
			return;
		}
		ImageLoader.getInstance().displayImage(imageUrl, imageView);
		imageView.setTag(imageUrl);
	}

	/**
	 * 通用方法
	 * @param imageView
	 * @param imageUrl
	 * @param iconRes
	 */
	public void displayImage(ImageView imageView,String imageUrl,int iconRes){
		// Options are rebuilt before the skip check, so they change even when nothing is loaded.
		options=buildOptions(iconRes);
		if (imageView == null || imageUrl == null||imageUrl.equals(imageView.getTag())) {
			return;
		}
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
		imageView.setTag(imageUrl);
	}

	/**
	 * 加载
	 * @param absPath
	 * @return
	 */
	public Drawable loadDrawable(String absPath) {
		if (absPath == null) {
			return null;
		}
		Bitmap bm = null;
		try {
			// Loads and decodes on the calling thread; any exception is printed and ends as a null
			// result below.
			bm = ImageLoader.getInstance().loadImageSync(absPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bm == null)
			return null;

		// Uses the Context last passed to getInstance(Context).
		return new BitmapDrawable(context.getResources(), bm);
	}
	
	private DisplayImageOptions buildOptions(int iconRes){
		switch (iconRes) {
		// Case 9000 and every other value build identical options: default_image for loading,
		// failure and empty URIs, cached in memory and on disk.
		case 9000:
			options=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_image)
			.showImageOnFail(R.drawable.default_image)
			.showImageForEmptyUri(R.drawable.default_image)
			.cacheInMemory(true)
			.cacheOnDisk(true)          
			.build();
			break;
		default:
			options=new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.cacheInMemory(true)
				.cacheOnDisk(true)          
				.build();
			break;
		}
				
		return options;
	}

	/**
	 * 平铺横向绘制
	 *
	 * @param width  绘制后的图片宽度
	 * @param unit   重复绘制的单位
	 * @param origin 图案
	 * @return
	 */
	public static Bitmap tileHorizontally(int width, int unit, Bitmap origin) {
		// Ceiling division, so the last partial unit still gets a copy: width 250 and unit 100
		// give (250 + 99) / 100 = 3; unit must not be zero.
		int count = (width + unit - 1) / unit;

		AppLog2.error("===count===" + count);
		// The width is origin width times count, so it covers the requested width when unit equals
		// the origin's width.
		Bitmap result = Bitmap.createBitmap(origin.getWidth() * count, origin.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		for (int i = 0; i < count; ++i) {
			// Copy i starts at x = i × origin width with no paint, so copies touch without gaps.
			canvas.drawBitmap(origin, origin.getWidth() * i, 0, null);
		}
		return result;

	}

	/**
	 * 平铺纵向绘制
	 *
	 * @param height 绘制后的图片高度
	 * @param unit   重复绘制的单位
	 * @param origin 图案
	 * @return
	 */
	public static Bitmap tileVertically(int height, int unit, Bitmap origin) {
		// Same ceiling division as tileHorizontally: height 250 and unit 100 give 3 copies.
		int count = (height + unit - 1) / unit;

		AppLog2.error("===count===" + count);
		Bitmap result = Bitmap.createBitmap(origin.getWidth(), origin.getHeight() * count, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		for (int i = 0; i < count; ++i) {
			// Copy i starts at y = i × origin height.
			canvas.drawBitmap(origin, 0, origin.getHeight() * i, null);
		}
		return result;
	}

}
