/*
 * Starts camera or gallery picks and turns their result into a square avatar JPEG in the cache
 * directory. onResult reads either the camera's cache file or the gallery Uri, decodes twice to
 * learn the size and then get a subsampled bitmap, crops the centre square and writes it under the
 * shared static fileName.
 */
package org.bridalor.cityfun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照或从相册取图，再裁成正方形头像。照片经 FileProvider（authority 为“包名.fileprovider”，
 * 根目录为 cache 目录）交给相机写入。
 */
public final class CropImageUtils {
    /**
     * 拍照输出和裁剪结果所用的文件名（位于 cache 目录）
     */
    public static String fileName = "avatar.jpg";
    private static final int SIZE = 480;

    private CropImageUtils() {
    }

    public static void takeFromCamera(Activity activity, int requestCode, String fileName) {
        // For onResult to find the photo, the name passed here must equal the static fileName.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                new File(activity.getCacheDir(), fileName));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void takeFromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 处理 onActivityResult 的数据：带 Uri 的是相册结果，否则是拍照结果。图片居中裁成正方形、
     * 边长不超过 480，存为 cache/fileName 并返回；读不出图片时返回 null。
     */
    public static File onResult(Context context, Intent data) {
        File file = new File(context.getCacheDir(), fileName);
        try {
            Uri uri = data == null ? null : data.getData();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight without allocating pixels; input
            // that is not an image leaves them at -1, which returns null below.
            opts.inJustDecodeBounds = true;
            decode(context, uri, file, opts);
            int min = Math.min(opts.outWidth, opts.outHeight);
            if (min <= 0) return null;
            opts.inJustDecodeBounds = false;
            // For a 3000x4000 photo min is 3000 and inSampleSize 6; the decoder rounds that down
            // to a power of two, 4, giving 750x1000.
            opts.inSampleSize = Math.max(1, min / SIZE);
            Bitmap src = decode(context, uri, file, opts);
            if (src == null) return null;
            int side = Math.min(src.getWidth(), src.getHeight());
            // That 750x1000 bitmap gives side 750 and a crop starting at y 125, keeping the
            // centre.
            Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
            // Only shrinks: a 300-pixel side stays 300, while 750 becomes 480.
            Bitmap out = Bitmap.createScaledBitmap(square, Math.min(side, SIZE), Math.min(side, SIZE), true);
            // The output stream opens only after both decodes, because in the camera case it
            // truncates the very file that was just read.
            try (FileOutputStream os = new FileOutputStream(file)) {
                out.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            return file;
        } catch (IOException | SecurityException e) {
            LogUtil.d("crop image " + e);
            return null;
        }
    }

    private static Bitmap decode(Context context, Uri uri, File file, BitmapFactory.Options opts) throws IOException {
        try (InputStream in = uri != null ? context.getContentResolver().openInputStream(uri) : new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, opts);
        }
    }
}
