/*
 * Shows remote images in ImageViews through the Universal Image Loader singleton, and for avatars
 * adds options that use the default user drawable while loading, on failure and for empty URIs,
 * with memory and disk caching. Each view's tag stores the last URL it was asked to show, so a
 * repeat call with that URL returns at once.
 */
package com.telnotix.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 头像加载
 */
public class AvatarLoader {

	/**
	 * One shared instance, made on the first getInstance call; the Context argument is not stored.
	 */
	private static AvatarLoader instance = null;
	private DisplayImageOptions options;
	Drawable placeholder=null;

	//懒加载
	public static AvatarLoader getInstance(Context context){
		if (instance == null) {
			instance = new AvatarLoader();

		}
		return instance;
	}

	public void displayImage(ImageView imageView,final String imageUrl){
		// Same tag check as displayImage in ImageLoadUtils: the same URL, a null view or a null
		// URL is skipped.
		if (imageView == null || imageUrl == null||imageUrl.equals(imageView.getTag())) {
			return;
		}
		ImageLoader.getInstance().displayImage(imageUrl, imageView);
		// Set after the request so the next call with this URL returns early; a different URL
		// replaces the tag and loads again.
		imageView.setTag(imageUrl);
	}
	
	public void displayAvatar(ImageView imageView,String imageUrl){
		// The options are rebuilt on every call, even when the check below then returns early.
		options=buildOptions(1);
		if (imageView == null || imageUrl == null||imageUrl.equals(imageView.getTag())) {
			return;
		}
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
		imageView.setTag(imageUrl);
	}
	

	/**
	 * displayAvatar passes only 1; any other value picks the generic default_image placeholders
	 * instead of the user drawable.
	 */
	private DisplayImageOptions buildOptions(int iconRes){
		switch (iconRes) {
		case 1:
			options=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.iv_user_default)
			.showImageOnFail(R.drawable.iv_user_default)
			.showImageForEmptyUri(R.drawable.iv_user_default)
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
	
}
