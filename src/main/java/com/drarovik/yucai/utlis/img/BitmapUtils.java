/*
 * Loads an image from a content Uri in two passes. The first pass reads only the bounds to pick a
 * power-of-two sample size, and the second decodes the scaled bitmap. Other helpers check a
 * bitmap's in-memory size against the upload limit and write a bitmap to a JPEG file. All streams
 * are closed through one quiet helper.
 */
package com.drarovik.yucai.utlis.img;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具:读取相册/相机返回的图片(按尺寸压缩采样)、检查大小、保存为 JPEG 文件
 */
public class BitmapUtils {
    // 读取时长边不超过的像素
    private static final int MAX_SIDE = 1280;
    // 可上传的图片最大内存占用
    private static final int MAX_BYTES = 10 * 1024 * 1024;
    // 保存时的 JPEG 质量
    private static final int QUALITY = 80;

    private BitmapUtils() {
    }

    /**
     * 读取 uri 指向的图片,按长边不超过 1280 像素采样
     *
     * @throws FileNotFoundException 打不开或不是图片
     */
    public static Bitmap readBitmap(Uri uri, Context context) throws FileNotFoundException {
        ContentResolver resolver = context.getContentResolver();
        // 先只读尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds pass consumes this stream, so the full decode below opens the Uri a second
        // time.
        InputStream in = resolver.openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            close(in);
        }
        // When the bounds cannot be read, BitmapFactory leaves outWidth and outHeight at -1, so
        // the sample is 1. The full decode then returns null and the exception below is thrown.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        in = resolver.openInputStream(uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            close(in);
        }
        if (bitmap == null) {
            throw new FileNotFoundException("无法解析图片: " + uri);
        }
        return bitmap;
    }

    // 采样率:2 的幂,使长边不超过 MAX_SIDE
    private static int sampleSize(int width, int height) {
        int sample = 1;
        int side = Math.max(width, height);
        // For example, a 4000x3000 image has side 4000. 4000/1 and 4000/2 both exceed 1280, and
        // 4000/4 = 1000 does not, so the sample is 4 and the decode is about 1000x750.
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * 图片大小是否可以上传(内存占用不超过 10M)
     */
    public static boolean getBitmapSize(Bitmap bm) {
        // getByteCount is the pixel memory, not the file size. At 4 bytes per pixel, a 1280x960
        // bitmap takes 4,915,200 bytes, which is under the 10 MiB limit.
        return bm != null && bm.getByteCount() <= MAX_BYTES;
    }

    /**
     * 把图片压缩成 JPEG 保存到 path,失败返回 null
     */
    public static File saveBitmapFile(Bitmap bm, String path) {
        if (bm == null || path == null) {
            return null;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // If the directory cannot be created, the FileOutputStream constructor throws
        // FileNotFoundException, which is caught below and gives null.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A false result returns null directly. The finally block still closes the stream.
            if (!bm.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                return null;
            }
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(out);
        }
    }

    /**
     * Close errors are swallowed, so cleanup never replaces the method's own result or exception.
     */
    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // 忽略
            }
        }
    }
}
