// Stand-in for Matisse SelectionCreator: the picker options, then forResult starts the system picker.
package com.zhihu.matisse;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final String[] mimeTypes;
    private int maxSelectable = 1;
    private boolean capture;
    private CaptureStrategy captureStrategy;

    SelectionCreator(Matisse matisse, Set<MimeType> types) {
        this.matisse = matisse;
        mimeTypes = new String[types.size()];
        int i = 0;
        for (MimeType t : types) mimeTypes[i++] = t.mime;
    }

    // 系统选择器自带界面：计数样式、主题、方向与图片引擎只接受
    public SelectionCreator countable(boolean countable) { return this; }

    public SelectionCreator theme(int themeId) { return this; }

    public SelectionCreator restrictOrientation(int orientation) { return this; }

    public SelectionCreator imageEngine(ImageEngine imageEngine) { return this; }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public void forResult(int requestCode) {
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        Intent chooser = Intent.createChooser(pick, null);
        Matisse.sMaxSelectable = maxSelectable;
        Matisse.sCaptureFile = null;
        Matisse.sCaptureUri = null;
        if (capture && captureStrategy != null) {
            File dir = captureStrategy.isPublic ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    : matisse.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            Matisse.sCaptureFile = new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg");
            Matisse.sCaptureUri = FileProvider.getUriForFile(matisse.activity, captureStrategy.authority, Matisse.sCaptureFile);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Matisse.sCaptureUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        matisse.activity.startActivityForResult(chooser, requestCode);
    }
}
