package com.yy.util.image;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Stand-in of the outside library's Volley helper.
 */
public class VolleyUtil {
	/**
	 * Sets the loaded bitmap on the view while the view's tag is still that url (or has none); an
	 * error leaves the placeholder.
	 */
	public static ImageLoader.ImageListener getImageListener(final ImageView view, final boolean isRound) {
		return new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
				Object tag = view.getTag();
				if (container.getBitmap() != null && (tag == null || tag.equals(container.getRequestUrl()))) {
					view.setImageBitmap(container.getBitmap());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
	}
}
