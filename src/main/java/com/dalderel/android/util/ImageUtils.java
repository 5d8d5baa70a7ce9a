/*
 * Loads remote images into ImageViews through Picasso and prepares local photos as JPEG files.
 * Preparation first runs decodeSampledBitmap, which cuts memory with a power-of-two sample, and
 * then correctOrientation, which applies the EXIF rotation. The result is scaled to a longest side
 * of 1280 pixels and written by saveBitmap as a JPEG at quality 80.
 */
package com.dalderel.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalderel.android.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    public static void loadAdditionImage(String url, ImageView imageView) {
        if(imageView == null) return;

        // Unlike the other loaders, an empty URL hides the view instead of leaving its old content
        // visible.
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
        
        // The same drawable is shown while loading and on failure.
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

    public static void loadImage(String url, ImageView imageView, int width, int height) {
        if(TextUtils.isEmpty(url) || imageView == null) return;

        // Resizes to exactly width by height and center-crops, so the aspect ratio is kept by
        // trimming the edges.
        Picasso.with(imageView.getContext())
            .load(url)
            .resize(width, height)
            .centerCrop()
            .into(imageView);
    }

    public static Bitmap decodeSampled(String path, int size) {
        return decodeSampledBitmap(path, size, size);
    }

    /**
     * Decodes the file scaled down by the largest power of two that keeps both sides at least
     * the requested size. Null when the file is no image.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example: a 4000x3000 photo with 1280 requested halves once to 2000x1500, both sides at
        // least 1280, so the sample becomes 2. Halving again would give 1000 wide, which is too
        // small, so the loop stops and the image decodes at 2000x1500.
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        // The second pass decodes the pixels with the chosen sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Turns the bitmap upright as the file's EXIF orientation says; otherwise returns it as it is.
     */
    public static Bitmap correctOrientation(String path, Bitmap bitmap) {
        if (bitmap == null) return null;
        int degrees;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                // Normal, undefined and mirrored orientations leave the bitmap untouched, as does
                // an EXIF block that cannot be read.
                return bitmap;
            }
        } catch (IOException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A new rotated bitmap is returned; the input bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the image at src, upright and at most about 1280 pixels a side, as a JPEG to dst.
     */
    public static void compressImage(String src, String dst) throws IOException {
        Bitmap bitmap = correctOrientation(src, decodeSampled(src, 1280));
        if (bitmap != null && Math.max(bitmap.getWidth(), bitmap.getHeight()) > 1280) {
            // Continuing the example, 2000x1500 gives a scale of 0.64 and a 1280x960 result.
            // Math.max(1, ...) keeps a very thin image from rounding one side down to zero.
            float scale = 1280f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        // A null bitmap means the source could not be decoded; that case, or a failed write,
        // becomes an IOException.
        if (bitmap == null || !saveBitmap(bitmap, new File(dst))) {
            throw new IOException("can't compress " + src);
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, File file) {
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // The stream is closed in the finally block even when compress throws. An
                // IOException from opening or closing the file is logged and reported as false.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.e("ImageUtils", e.getMessage(), e);
            return false;
        }
    }
}
