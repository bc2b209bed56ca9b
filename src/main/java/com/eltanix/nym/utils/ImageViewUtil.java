/*
 * Shows remote images with Glide and opens the picture selector's full-screen preview over a list
 * of paths.
 */
package com.eltanix.nym.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class ImageViewUtil {

    /**
     * 加载网络图片
     */
    public static void bingImageView(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    /**
     * 从 position 开始预览图片
     */
    public static void imagePre(Activity activity, List<String> paths, int position) {
        // Each path becomes a LocalMedia with only its path set, and list order is kept, so
        // position indexes the same entry in paths and in medias.
        ArrayList<LocalMedia> medias = new ArrayList<>();
        for (String path : paths) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            medias.add(media);
        }
        // position picks the first picture shown, counting from 0 in paths; previews are drawn
        // through the shared GlideEngine.
        PictureSelector.create(activity)
                .themeStyle(com.luck.picture.lib.R.style.picture_default_style)
                .isNotPreviewDownload(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(position, medias);
    }
}
