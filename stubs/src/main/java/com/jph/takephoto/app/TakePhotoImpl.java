// Stand-in for the TakePhoto library (com.jph.takephoto), written for this app: asks the platform
// for a camera picture or a gallery pick by intent and hands back the file it receives, scaled
// down and re-encoded as JPEG when compression is on. With crop options, the largest centred part
// of the picture in the asked aspect is first written to the file of outPutUri (no crop screen).
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_CAPTURE = 1001;
    private static final int REQUEST_GALLERY = 1002;
    private static final String KEY_OUT_URI = "takephoto_out_uri";
    private static final String KEY_CROP = "takephoto_crop";

    protected final Activity mActivity;
    protected final TakeResultListener mListener;
    private Uri mOutUri;
    private CompressConfig mCompressConfig;
    private CropOptions mCropOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        mOutUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        start(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        mCropOptions = options;
        onPickFromCapture(outPutUri);
    }

    /** The picked picture is copied to a file in the cache dir. */
    @Override
    public void onPickFromGallery() {
        mOutUri = null;
        start(galleryIntent(), REQUEST_GALLERY);
    }

    /** The picked picture is copied to the file of outPutUri, then cropped there. */
    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        mOutUri = outPutUri;
        mCropOptions = options;
        start(galleryIntent(), REQUEST_GALLERY);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored in this stub; the library shows a wait dialog while it
        // compresses.
        mCompressConfig = config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mOutUri = savedInstanceState.getParcelable(KEY_OUT_URI);
            int[] aspect = savedInstanceState.getIntArray(KEY_CROP);
            if (aspect != null) {
                mCropOptions = new CropOptions.Builder().setAspectX(aspect[0]).setAspectY(aspect[1]).create();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT_URI, mOutUri);
        if (mCropOptions != null) {
            outState.putIntArray(KEY_CROP, new int[]{mCropOptions.getAspectX(), mCropOptions.getAspectY()});
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) return;
        if (resultCode != Activity.RESULT_OK) {
            mListener.takeCancel();
            return;
        }
        try {
            File file;
            if (requestCode == REQUEST_CAPTURE) {
                file = new File(mOutUri.getPath());
            } else {
                if (data == null || data.getData() == null) throw new IOException("没有获取到图片");
                file = copyToFile(data.getData());
            }
            if (!file.isFile() || file.length() == 0) throw new IOException("没有获取到图片");
            if (mCropOptions != null) crop(file, mCropOptions);
            // Cropping and compressing run here on the thread that delivers the activity result,
            // before takeSuccess, so a large picture holds up that thread; the library compresses
            // on a worker thread.
            if (mCompressConfig != null) compress(file, mCompressConfig);
            mListener.takeSuccess(TResult.of(TImage.of(file.getPath())));
        } catch (IOException e) {
            mListener.takeFail(TResult.of(new ArrayList<TImage>()), e.getMessage());
        }
    }

    private static Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    private void start(Intent intent, int requestCode) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            mListener.takeFail(TResult.of(new ArrayList<TImage>()), "没有可用的相机或相册");
        }
    }

    private File copyToFile(Uri source) throws IOException {
        File target = mOutUri != null ? new File(mOutUri.getPath())
                : new File(mActivity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
        InputStream in = mActivity.getContentResolver().openInputStream(source);
        if (in == null) throw new IOException("无法读取图片");
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return target;
    }

    /** Keeps the largest centred part of the picture in the aspect of the options. */
    private static void crop(File file, CropOptions options) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) throw new IOException("图片格式错误");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if ((long) width * options.getAspectY() > (long) height * options.getAspectX()) {
            width = Math.max(1, (int) ((long) height * options.getAspectX() / options.getAspectY()));
        } else {
            height = Math.max(1, (int) ((long) width * options.getAspectY() / options.getAspectX()));
        }
        bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** Scales the longest side down to maxPixel, then lowers the JPEG quality until maxSize fits. */
    private static void compress(File file, CompressConfig config) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        if (longSide <= 0) throw new IOException("图片格式错误");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longSide / (options.inSampleSize * 2) >= config.getMaxPixel()) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) throw new IOException("图片格式错误");
        float scale = (float) config.getMaxPixel() / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() > config.getMaxSize() && quality > 0);
        try (OutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        }
    }
}
