package com.privetro.meixiuxiu.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Bitmap helpers for the share posters: fetch, combine, save to the gallery.
 */
public class FileUtilsJ {

    /**
     * Writes a JPEG into DCIM and tells the media scanner, so the gallery shows it.
     */
    public static void saveBmp2Gallery(Context context, Bitmap bmp, String picName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, picName + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A local path or a URL to a Bitmap; null when it cannot be read. Blocks, so call it off the
     * main thread.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        if (url.startsWith("/")) {
            return BitmapFactory.decodeFile(url);
        }
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws the QR code centred near the bottom of a copy of the background. Without a background
     * the QR code alone is returned.
     */
    public static Bitmap combineBitmap(Bitmap background, Bitmap qr) {
        if (background == null) {
            return qr;
        }
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        if (qr != null) {
            new Canvas(result).drawBitmap(qr, (result.getWidth() - qr.getWidth()) / 2f,
                    result.getHeight() - qr.getHeight() * 1.2f, null);
        }
        return result;
    }
}
