/*
 * Decodes an image file at reduced resolution and exposes a native bitmap compressor from the
 * compress_image library, which is loaded when the class first initialises.
 */
package com.garlevo.spendfunlife.NDKCompress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CompressUtils {
    static {
        System.loadLibrary("compress_image");
    }
    public static native int compressBitmap(Bitmap bitmap, int w, String hh, boolean arg);


    public static Bitmap decodeFile(String path){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        //只读取尺寸，不加载像素
        opts.inJustDecodeBounds=true;
        // This first pass fills only the size fields of opts; the bitmap it returns is ignored.
        BitmapFactory.decodeFile(path,opts);
        //获取原始图片的宽
        int originalWidth = opts.outWidth;
        //根据宽进行一次缩小判断
        int screenWidth = 800;
        int scaleWidth = 1;
        if (originalWidth>screenWidth) {
            // Integer division: a width of 2000 gives 2000/800 = 2, and 1500 gives 1; widths of
            // 800 or less keep the factor 1.
            scaleWidth = originalWidth/screenWidth;
        }
        //进行真正的缩放
        opts.inSampleSize = scaleWidth;
        opts.inJustDecodeBounds = false;
        return  BitmapFactory.decodeFile(path,opts);
    }
}
