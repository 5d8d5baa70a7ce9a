package com.dalderel.android.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalderel.android.R;
import com.squareup.picasso.Picasso;

public class ImageUtils {

    public static void loadAdditionImage(String url, ImageView imageView) {
        if(imageView == null) return;

        if(TextUtils.isEmpty(url)) {
             imageView.setVisibility(View.GONE);
             return;
        }

        imageView.setVisibility(View.VISIBLE);
        Picasso.with(imageView.getContext())
            .load(url)
            .into(imageView);
            
    }

    public static void loadImageWithBigDefaultImage(String url, ImageView imageView) {
        if(TextUtils.isEmpty(url) || imageView == null) return;
        
        Picasso.with(imageView.getContext())
            .load(url)
            .placeholder(R.drawable.default_img_large)
            .error(R.drawable.default_img_large)
            .into(imageView);
    }

    
    public static void loadImageWithBigMiddleImage(String url, ImageView imageView) {
        if(TextUtils.isEmpty(url) || imageView == null) return;
        
        Picasso.with(imageView.getContext())
            .load(url)
            .placeholder(R.drawable.default_img_middle)
            .error(R.drawable.default_img_middle)
            .into(imageView);
    }


    public static void loadImage(String url, ImageView imageView) {
        if(TextUtils.isEmpty(url) || imageView == null) return;
        
        Picasso.with(imageView.getContext())
            .load(url)
            .into(imageView);
    }
}
