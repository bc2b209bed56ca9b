/*
 * Stand-in for ChatKit's (com.stfalcon.chatkit) image loader callback, which no registry serves
 * here: the app supplies how an avatar url is loaded into an ImageView.
 */
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(ImageView imageView, String url, Object payload);
}
