/*
 * Runs one camera capture or gallery pick through the TakePhoto library and hands the chosen image
 * paths back to the caller. onCreate reads the crop flag and pick type from the launching intent,
 * sets up compression, picks a timestamped output file in the image cache folder and starts the
 * pick. The library then calls takeSuccess, takeFail or takeCancel, which set the result or close
 * the screen. The static getFiles turns the returned intent back into files, and cleanCache
 * empties the cache folder.
 */
package com.caltabex.leopard.takephoto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fast.frame.activity.EasyRouter;
import com.fast.frame.activity.IntentBuilder;
import com.fast.library.FastFrame;
import com.fast.library.utils.FileUtils;
import com.fast.library.utils.SDCardUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import java.io.File;
import java.util.ArrayList;

public class ActivityTakePhoto extends TakePhotoActivity {

    // 拍照缓存路径
    public static final String UPLOAD_IMAGE_CACHE = SDCardUtils.getExternalCache(FastFrame.getApplication()) + File.separator + "imgcache" + File.separator;
    private int type;
    private boolean isCrop = true;
    private int limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These defaults of crop on and camera capture match what TakePhotoHelper sends by
        // default.
        this.isCrop = getIntent().getBooleanExtra(TakePhotoHelper.KEY_CROP, true);
        this.type = getIntent().getIntExtra(TakePhotoHelper.KEY_TYPE, TakePhotoHelper.TYPE_TAKE);
        this.limit = getIntent().getIntExtra(TakePhotoHelper.KEY_LIMIT, 1);
        // 拍照
        mPhoto = getTakePhoto();
        // 配置压缩信息
        configCompress(mPhoto);
        File imgFile = getUploadPicCacheFile();
        // The capture target needs an existing parent folder, and cleanCache may have removed it.
        if (!imgFile.getParentFile().exists()) {
            imgFile.getParentFile().mkdirs();
        }
        Uri uri = Uri.fromFile(imgFile);
        // Any type other than the two helper constants closes the screen at once with no result
        // set.
        switch (this.type) {
            case TakePhotoHelper.TYPE_TAKE:
                if (isCrop) {
                    mPhoto.onPickFromCaptureWithCrop(uri, getCropOptions());
                } else {
                    mPhoto.onPickFromCapture(uri);
                }
                break;
            case TakePhotoHelper.TYPE_SELECTED:
                if (isCrop) {
                    mPhoto.onPickFromGalleryWithCrop(uri, getCropOptions());
                } else {
                    // Picking from the gallery without cropping does not use the prepared output
                    // file.
                    mPhoto.onPickFromGallery();
                }
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 配置压缩信息
     */
    private void configCompress(TakePhoto takePhoto) {
        // Compression caps are a size of 1024 * 100 = 102400 and a pixel limit of 800.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(1024 * 100)
                .setMaxPixel(800)
                .create();
        takePhoto.onEnableCompress(config, true);
    }

    // 裁剪属性配置
    private CropOptions getCropOptions() {

        CropOptions.Builder builder = new CropOptions.Builder();
        // Equal X and Y aspect values give a square crop, since 800:800 reduces to 1:1.
        builder.setAspectX(800).setAspectY(800);

        /**使用自带的裁剪工具*/
        builder.setWithOwnCrop(true);

        return builder.create();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        finish();
    }

    private TakePhoto mPhoto; // 拍照工具类

    @Override
    public TakePhoto getTakePhoto() {
        // Created lazily and then kept, so onCreate and the library share one instance, wrapped by
        // the invocation handler before use.
        if (mPhoto == null) {
            mPhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoFixImpl(this, this));
        }
        return mPhoto;
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        finish();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        ArrayList<TImage> images = result.getImages();
        // Each image path goes into a string list under KEY_RESULT, which getFiles reads later; a
        // missing or empty image list just closes the screen.
        if (images != null && !images.isEmpty()) {
            ArrayList<String> list = new ArrayList<>(images.size());
            for (TImage image : images) {
                list.add(image.getPath());
            }
            IntentBuilder.builder(this)
                    .withArrayString(TakePhotoHelper.KEY_RESULT, list)
                    .setResult();

        } else {
            finish();
        }
    }

    /**
     * 从onActivityResult响应中解析拍照后的文件
     */
    public static ArrayList<File> getFiles(Intent data, int resultCode) {
        // Returns null when the result is not a success, for example after a cancel or failure, so
        // callers must check for null. The paths are wrapped as File objects in order, with no
        // check that they exist.
        if (EasyRouter.isActivityResultSuccess(resultCode, data, TakePhotoHelper.KEY_RESULT)) {
            ArrayList<String> arrayList = data.getStringArrayListExtra(TakePhotoHelper.KEY_RESULT);
            ArrayList<File> result = new ArrayList<>(arrayList.size());
            for (String path : arrayList) {
                result.add(new File(path));
            }
            return result;
        }
        return null;
    }

    /**
     * 清理缓存的图片
     */
    public static void cleanCache() {
        FileUtils.deleteAllFile(new File(UPLOAD_IMAGE_CACHE));
    }

    public static File getUploadPicCacheFile() {
        // The name is the current time in milliseconds plus .jpg, so two calls in the same
        // millisecond give the same file.
        return new File(UPLOAD_IMAGE_CACHE + System.currentTimeMillis() + ".jpg");
    }
}
