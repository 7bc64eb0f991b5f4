// Replacement of xUtils 2's BitmapUtils for this project: hands image display on to Universal Image Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	public <T extends View> void display(T container, String uri) {
		// A container that is not an ImageView throws here; xUtils sets its background instead.
		ImageLoader.getInstance().displayImage(uri, (ImageView) container);
	}
}
