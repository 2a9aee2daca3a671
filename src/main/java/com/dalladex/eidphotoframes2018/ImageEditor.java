/*
 * Runs the photo editor screen. It loads a photo from temp_img.png in the directory named by the
 * intent's "image_Uri" extra and fits it to the screen. Depending on the "category" extra, the
 * photo is shown either under a frame image or over a background image. Filter clicks render from
 * originalBitmap, while flips and erase results re-render from baseBitmap through filterBaseImage
 * and applyActiveFilter, so the chosen activeFilter carries over. Touches on the photo drive
 * gesture detectors whose listeners update shared scale, rotation, focus and alpha fields, which
 * onTouch turns into one image matrix. Saving captures the root layout, writes it to shared
 * pictures storage and hands its URI to the next screen.
 */
package com.dalladex.eidphotoframes2018;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements View.OnTouchListener so onCreate can register the activity itself on touchImage.
 * Touches on that view go to onTouch and its gesture detectors. Touches that no view consumes
 * reach onTouchEvent and the pinch detector instead.
 */
public class ImageEditor extends AppCompatActivity implements View.OnTouchListener
{
    /**
     * Toolbar labels. changeColors turns all five white, and the handler of the tool in use then
     * turns its own label black, so at most one label is dark after any toolbar click.
     */
    TextView doneText,effectsText,eraseText,flipText,framesText;
    /**
     * selectedFrameButton and selectedFilterButton hold the thumbnail that currently has the
     * transparent_bg highlight, so the next click can clear it. Both must be non-null before the
     * first click; onCreate sets them to the default frame or background and to Filter1.
     */
    ImageButton photoButton,selectedFrameButton,selectedFilterButton,shareButton,flipButton,
            selectSuitButton,eraserButton;
    /**
     * mainImage and touchImage are not separate views. onCreate points both at bottomImage or both
     * at topOverlayImage, depending on the category, while topImage always shows the chosen frame
     * or background resource.
     */
    ImageView topImage,bottomImage,topOverlayImage,touchImage,mainImage;
    HorizontalScrollView framesScroll, effectsScroll,createFramesScroll;
    /**
     * exitLayout is the exit confirmation panel. Back makes it visible, noButton hides it, and
     * yesButton hides it and finishes the activity.
     */
    RelativeLayout effectsLayout,eraseLayout,exitLayout;
    Button noButton,yesButton;
    /**
     * True while the displayed photo is unmirrored. The flip button toggles it, and
     * onActivityResult resets it to true, because an erase result replaces both originalBitmap and
     * baseBitmap with an unmirrored picture.
     */
    Boolean flipped = true;
    /**
     * Roles: sourceBitmap is decoded from the temp file and resizedBitmap is its screen-fitted
     * copy. baseBitmap is the fitted, unmirrored picture, and originalBitmap is what filter clicks
     * and the eraser start from, mirrored or not. The drawn* bitmaps are ARGB_8888 redraws of
     * these, filteredBitmap is the filtered base, and activeBitmap is the latest filter-button
     * result.
     */
    Bitmap resizedBitmap=null, sourceBitmap,originalBitmap, drawnOriginalBitmap, baseBitmap, drawnBaseBitmap, screenShotBitmap, filteredBitmap, activeBitmap;
    /**
     * Display size in pixels. resizeImageToNewSize fits pictures inside it, onCreate copies its
     * width into maxSize, and the initial centering check compares against it.
     */
    int screenWidth,screenHeight;
    /**
     * URI of the most recent saved composite. saveImage passes it on to the next screen, or
     * deletes the file it names. On API 29 and later it is a MediaStore content URI; earlier it is
     * a file URI.
     */
    Uri inputUri =null,savedUri;
    final Context context = this;
    /**
     * Filter chosen by the last filter click; null means no filter. applyActiveFilter reuses it,
     * so a flip or an erase result keeps the same look.
     */
    Filter activeFilter;
    ProgressDialog progressDialog;
    /**
     * Posts the delayed save work in saveImage back onto the main thread, so the progress dialog
     * can appear before the screenshot and file write run.
     */
    Handler handler = new Handler();
    /**
     * category is read from the launching intent and must be "frames" or "create_frames";
     * onCreate, the frames toggle and saveImage all branch on it. progressMessage is the dialog
     * text saveImage shows for that category.
     */
    String category,progressMessage;
    /**
     * Request code used when erase starts the eraser screen. onActivityResult accepts only this
     * code, paired with a result code of 3.
     */
    public static int Request_Code=3;
    static {
        // Loads the native library "NativeImageProcessor" once, when the class loads, before any
        // Filter.processFilter call in applyFilter or applyActiveFilter can run.
        System.loadLibrary("NativeImageProcessor");
    }
    /**
     * Empties the app's cache directory through deleteDir. Any exception is swallowed, so
     * onDestroy continues even when deletion fails partway.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) { }
    }
    /**
     * Depth-first delete that also removes dir itself. It returns false at the first child that
     * cannot be deleted and leaves the remaining siblings in place. A path that is neither a
     * directory nor a file, such as one that does not exist, returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
    /**
     * Mirrors the bitmap through a scaling matrix into a new bitmap of the same size. Type 1
     * negates the y scale (top to bottom) and type 2 negates the x scale (left to right); any
     * other type returns null without creating a bitmap.
     */
    public static Bitmap flip(Bitmap bitmap, int type) {
        Matrix matrix = new Matrix();
        switch (type) {
            case 1:
                matrix.preScale(1.0f, -1.0f);
                break;
            case 2:
                matrix.preScale(-1.0f, 1.0f);
                break;
            default:
                return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    /**
     * Reads the MediaStore ORIENTATION column for the URI, normally 0, 90, 180 or 270 degrees.
     * When the query does not return exactly one row, it returns -1, which scaleImage treats like
     * 0: no dimension swap and no rotation.
     */
    private int getOrientation(ImageEditor context, Uri photoUri) {
        try (Cursor cursor = context.getContentResolver().query(photoUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null)) {
            if (cursor.getCount() != 1) {
                return -1;
            }
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
    /**
     * Writes the bitmap as a lossless PNG named temp_img.png inside an app-private directory
     * obtained with getDir. It returns the directory path, not the file path; onCreate of the
     * receiving screen and this editor's own onCreate both append temp_img.png to that directory.
     */
    private String saveToInternalStorage(Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("EidPhotoFrames2020", Context.MODE_PRIVATE);
        File mypath=new File(directory,"temp_img.png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is returned even if compression threw and was only printed, so the caller
        // cannot tell whether temp_img.png was rewritten.
        return directory.getAbsolutePath();
    }
    /**
     * Decodes the photo at photoUri at a reduced size, turns it upright using MediaStore's
     * orientation, and round-trips it through PNG or JPEG bytes. The stream is opened twice: once
     * to read only the dimensions and once to decode pixels. Any IOException propagates to
     * checkImageRotation, which then falls back to sourceBitmap.
     */
    private Bitmap scaleImage(ImageEditor context, Uri photoUri) throws IOException {
        InputStream bitmapStream = context.getContentResolver().openInputStream(photoUri);
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the decode allocates no pixels and only fills outWidth and
        // outHeight. The stream is then consumed, which is why a second stream is opened below.
        BitmapFactory.decodeStream(bitmapStream, null, boundsOptions);
        bitmapStream.close();

        int orientation = getOrientation(context, photoUri);
        int rotatedWidth, rotatedHeight;
        // For 90 or 270 degrees the stored width and height swap once the picture is upright. For
        // example, a 4000x3000 sensor image tagged 90 is treated as 3000x4000 when compared
        // against maxSize.
        if (orientation == 90 || orientation == 270) {
            rotatedWidth = boundsOptions.outHeight;
            rotatedHeight = boundsOptions.outWidth;
            System.out.print("mImageWidth rotatedWidth "+rotatedWidth+" mImageHeight rotatedHeight "+rotatedHeight);
        } else {
            rotatedWidth = boundsOptions.outWidth;
            rotatedHeight = boundsOptions.outHeight;
            System.out.print("mImageWidth rotatedWidth else "+rotatedWidth+" mImageHeight rotatedHeight else "+rotatedHeight);
        }
        bitmapStream = context.getContentResolver().openInputStream(photoUri);
        Bitmap bmpScale;
        // Downsampling applies only when either upright side exceeds maxSize, which onCreate sets
        // to the screen width. Smaller images decode at full size.
        if (rotatedWidth > maxSize || rotatedHeight > maxSize) {
            float widthRatio = (float) rotatedWidth / maxSize;
            float heightRatio = (float) rotatedHeight / maxSize;
            System.out.print("mImageWidth widthRatio "+widthRatio+" mImageHeight heightRatio "+heightRatio);
            float ratio = Math.max(widthRatio, heightRatio);
            System.out.println("mImageWidth "+ Math.max(widthRatio, heightRatio));
            BitmapFactory.Options requiredOptions = new BitmapFactory.Options();
            // The larger ratio is truncated to an integer sample size, and BitmapFactory rounds it
            // down to a power of two. Example with maxSize 1080 and 4000x3000: ratios are 3.70 and
            // 2.78, inSampleSize becomes 3, the decoder uses 2, and the result is 2000x1500. For
            // ratios between 1 and 2 the sample size is 1, so there is no reduction here;
            // resizeImageToNewSize shrinks the picture afterwards.
            requiredOptions.inSampleSize = (int) ratio;
            bmpScale = BitmapFactory.decodeStream(bitmapStream, null, requiredOptions);
        } else {
            bmpScale = BitmapFactory.decodeStream(bitmapStream);
        }
        System.out.print("mImageWidth 0 "+bmpScale.getWidth()+" mImageHeight 0 "+bmpScale.getHeight());

        bitmapStream.close();
        // Rotation uses the same orientation value that the bounds check used. With -1 from
        // getOrientation or with 0, the decoded bitmap is kept unrotated.
        if (orientation > 0) {
            Matrix m = new Matrix();
            m.postRotate(orientation);
            bmpScale =  Bitmap.createBitmap(bmpScale, 0, 0, bmpScale.getWidth(), bmpScale.getHeight(), m, true);
        }
        // The bitmap is compressed at quality 100 in the format matching the source MIME type and
        // decoded again. For any MIME type other than image/png, image/jpg or image/jpeg, nothing
        // is written, the byte array is empty, and decodeByteArray yields null for the caller.
        String mimeType = context.getContentResolver().getType(photoUri);
        byte[] byteArray;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (mimeType.equals("image/png")) {
            bmpScale.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } else if (mimeType.equals("image/jpg") || mimeType.equals("image/jpeg")) {
            bmpScale.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        }
        byteArray = stream.toByteArray();
        stream.close();
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }
    /**
     * Shows originalBitmap in mainImage, then redraws that drawable into a fresh ARGB_8888 bitmap
     * of its intrinsic size. The result, drawnOriginalBitmap, is the starting point for every
     * filter click, and mainImage keeps showing originalBitmap until the caller replaces it.
     */
    public void drawOriginalImage() {
        mainImage.setImageBitmap(originalBitmap);
        Drawable drawable = mainImage.getDrawable();
        drawnOriginalBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(drawnOriginalBitmap));
    }

    /**
     * Writes the bitmap as Temp_100.png under the external storage folder EidPhotoFrames2020/Temp
     * and inserts a MediaStore row pointing at that path. The fixed file name means each call
     * replaces the previous output. A null or recycled bitmap is ignored.
     */
    public void TempSaveBitmap(Bitmap imageToSave) {
        if (imageToSave != null && !imageToSave.isRecycled()) {
            File tempPath = new File(Environment.getExternalStorageDirectory() + "/EidPhotoFrames2020/Temp");
            if (!tempPath.exists()) {
                tempPath.mkdirs();
            }
            File imageFile = new File(tempPath, String.format("%s_%d.png", "Temp", 100));
            // An existing file is deleted and recreated empty before writing. If the delete fails,
            // the FileOutputStream below still truncates and overwrites it.
            if (imageFile.exists() && imageFile.delete()) {
                try {
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                imageToSave.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            } catch (Exception e) {
            }
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.MediaColumns.TITLE, "Temp");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put("_data", imageFile.getAbsolutePath());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            System.out.println("imageFile" + imageFile);
        }
    }
    /**
     * Each case rebuilds its filter from scratch and keeps it in activeFilter, so
     * filterBaseImage() can reapply the same look after a flip or an erase. Filter1 sets
     * activeFilter to null, meaning no filter. The highlight moves by clearing the old button
     * before selectedFilterButton is reassigned.
     */
    public void applyFilter(final View view){
        switch(view.getId()){
            case R.id.Filter1:
                // Each case first redraws originalBitmap, so filters never stack. Picking Filter4
                // and then Filter5 gives brightness alone, not contrast plus brightness. Filter1
                // displays that redraw unchanged.
                drawOriginalImage();
                activeFilter=null;
                mainImage.setImageBitmap(drawnOriginalBitmap);
                activeBitmap = drawnOriginalBitmap;
                selectedFilterButton.setBackgroundColor(0);
                selectedFilterButton = findViewById(R.id.Filter1);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter2:
                drawOriginalImage();
                activeFilter=new Filter();
                // ColorOverlaySubfilter takes a depth followed by red, green and blue fractions
                // from 0 to 1. Every overlay case here uses depth 100 and differs only in those
                // three color fractions.
                activeFilter.addSubFilter(new ColorOverlaySubfilter(100, .7f, .0f, 1f));
                activeBitmap = activeFilter.processFilter(drawnOriginalBitmap);
                mainImage.setImageBitmap(activeBitmap);
                selectedFilterButton.setBackgroundColor(0);
                selectedFilterButton = findViewById(R.id.Filter2);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter3:
                drawOriginalImage();
                activeFilter=new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubfilter(100, .2f, .2f, .0f));
                activeBitmap = activeFilter.processFilter(drawnOriginalBitmap);
                mainImage.setImageBitmap(activeBitmap);
                selectedFilterButton.setBackgroundColor(0);
                selectedFilterButton = findViewById(R.id.Filter3);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter4:
                drawOriginalImage();
                activeFilter=new Filter();
                activeFilter.addSubFilter(new ContrastSubfilter(1.2f));
                activeBitmap = activeFilter.processFilter(drawnOriginalBitmap);
                mainImage.setImageBitmap(activeBitmap);
                selectedFilterButton.setBackgroundColor(0);
                selectedFilterButton = findViewById(R.id.Filter4);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter5:
                drawOriginalImage();
                activeFilter=new Filter();
                activeFilter.addSubFilter(new BrightnessSubfilter(30));
                activeBitmap = activeFilter.processFilter(drawnOriginalBitmap);
                mainImage.setImageBitmap(activeBitmap);
                selectedFilterButton.setBackgroundColor(0);
                selectedFilterButton = findViewById(R.id.Filter5);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter6:
                drawOriginalImage();
                activeFilter=new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubfilter(100, .0f, .4f, 1f));
                activeBitmap = activeFilter.processFilter(drawnOriginalBitmap);
                mainImage.setImageBitmap(activeBitmap);
                selectedFilterButton.setBackgroundColor(0);
                selectedFilterButton = findViewById(R.id.Filter6);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter7:
                drawOriginalImage();
                activeFilter=new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubfilter(100, .5f, .5f, .5f));
                activeBitmap = activeFilter.processFilter(drawnOriginalBitmap);
                mainImage.setImageBitmap(activeBitmap);
                selectedFilterButton.setBackgroundColor(0);
                selectedFilterButton = findViewById(R.id.Filter7);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter8:
                drawOriginalImage();
                activeFilter=new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubfilter(100, .1f, 1f, .8f));
                activeBitmap = activeFilter.processFilter(drawnOriginalBitmap);
                mainImage.setImageBitmap(activeBitmap);
                selectedFilterButton.setBackgroundColor(0);
                selectedFilterButton = findViewById(R.id.Filter8);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter9:
                drawOriginalImage();
                activeFilter=new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubfilter(100, .3f, .5f, .0f));
                activeBitmap = activeFilter.processFilter(drawnOriginalBitmap);
                mainImage.setImageBitmap(activeBitmap);
                selectedFilterButton.setBackgroundColor(0);
                selectedFilterButton = findViewById(R.id.Filter9);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter10:
                drawOriginalImage();
                activeFilter=new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubfilter(100, .8f, .0f, .5f));
                activeBitmap = activeFilter.processFilter(drawnOriginalBitmap);
                mainImage.setImageBitmap(activeBitmap);
                selectedFilterButton.setBackgroundColor(0);
                selectedFilterButton = findViewById(R.id.Filter10);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter11:
                drawOriginalImage();
                activeFilter=new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubfilter(100, 1f, .5f, .0f));
                activeBitmap = activeFilter.processFilter(drawnOriginalBitmap);
                mainImage.setImageBitmap(activeBitmap);
                selectedFilterButton.setBackgroundColor(0);
                selectedFilterButton = findViewById(R.id.Filter11);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter12:
                drawOriginalImage();
                activeFilter=new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubfilter(100, .0f,.0f, 1f));
                activeBitmap = activeFilter.processFilter(drawnOriginalBitmap);
                mainImage.setImageBitmap(activeBitmap);
                selectedFilterButton.setBackgroundColor(0);
                selectedFilterButton = findViewById(R.id.Filter12);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter13:
                drawOriginalImage();
                activeFilter=new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubfilter(100, 1f, .5f, .0f));
                activeBitmap = activeFilter.processFilter(drawnOriginalBitmap);
                mainImage.setImageBitmap(activeBitmap);
                selectedFilterButton.setBackgroundColor(0);
                selectedFilterButton = findViewById(R.id.Filter13);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter14:
                drawOriginalImage();
                activeFilter=new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubfilter(100, .3f, .0f, .8f));
                activeBitmap = activeFilter.processFilter(drawnOriginalBitmap);
                mainImage.setImageBitmap(activeBitmap);
                selectedFilterButton.setBackgroundColor(0);
                selectedFilterButton = findViewById(R.id.Filter14);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter15:
                drawOriginalImage();
                activeFilter=new Filter();
                // The vignette subfilter is built from the application context, and 200 is the
                // vignette alpha passed to it.
                activeFilter.addSubFilter(new VignetteSubfilter(getApplicationContext(), 200));
                activeBitmap = activeFilter.processFilter(drawnOriginalBitmap);
                mainImage.setImageBitmap(activeBitmap);
                selectedFilterButton.setBackgroundColor(0);
                selectedFilterButton = findViewById(R.id.Filter15);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter16:
                drawOriginalImage();
                activeFilter=new Filter();
                // Tone curve control points map input levels to output levels on the 0 to 255
                // scale. The curve here lifts level 100 to 159, brightening midtones while keeping
                // black and white fixed; Filter19's curve below lifts 100 to 200 for a stronger
                // effect. The three null arguments leave the separate red, green and blue curves
                // unset.
                Point[] toneCurve = {new Point(0f, 0f), new Point(100f, 159f), new Point(255f, 255f)};
                activeFilter.addSubFilter(new ToneCurveSubfilter(toneCurve, null, null, null));
                activeBitmap = activeFilter.processFilter(drawnOriginalBitmap);
                mainImage.setImageBitmap(activeBitmap);
                selectedFilterButton.setBackgroundColor(0);
                selectedFilterButton = findViewById(R.id.Filter16);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter17:
                drawOriginalImage();
                activeFilter=new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubfilter(100, .8f,  .0f, .0f));
                activeBitmap = activeFilter.processFilter(drawnOriginalBitmap);
                mainImage.setImageBitmap(activeBitmap);
                selectedFilterButton.setBackgroundColor(0);
                selectedFilterButton = findViewById(R.id.Filter17);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter18:
                drawOriginalImage();
                activeFilter=new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubfilter(100, .0f, .6f, .0f));
                activeBitmap = activeFilter.processFilter(drawnOriginalBitmap);
                mainImage.setImageBitmap(activeBitmap);
                selectedFilterButton.setBackgroundColor(0);
                selectedFilterButton = findViewById(R.id.Filter18);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter19:
                drawOriginalImage();
                activeFilter=new Filter();
                Point[] brightToneCurve = {new Point(0f, 0f), new Point(100f, 200f), new Point(255f, 255f)};
                activeFilter.addSubFilter(new ToneCurveSubfilter(brightToneCurve, null, null, null));
                activeBitmap = activeFilter.processFilter(drawnOriginalBitmap);
                mainImage.setImageBitmap(activeBitmap);
                selectedFilterButton.setBackgroundColor(0);
                selectedFilterButton = findViewById(R.id.Filter19);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter20:
                drawOriginalImage();
                activeFilter=new Filter();
                // A saturation factor of 4.3 strongly boosts color intensity.
                activeFilter.addSubFilter(new SaturationSubfilter(4.3f));
                activeBitmap = activeFilter.processFilter(drawnOriginalBitmap);
                mainImage.setImageBitmap(activeBitmap);
                selectedFilterButton.setBackgroundColor(0);
                selectedFilterButton = findViewById(R.id.Filter20);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            // Any other view id changes nothing: activeFilter, the image and the highlight all
            // stay as they were.
            default:
                break;

        }
    }
    /**
     * Shows baseBitmap, redraws it into drawnBaseBitmap, and filters that redraw into
     * filteredBitmap with activeFilter. It leaves mainImage showing the unfiltered baseBitmap, so
     * callers such as the flip handler and onActivityResult display filteredBitmap, or a mirror of
     * it, themselves afterwards.
     */
    public void filterBaseImage() {
        mainImage.setImageBitmap(baseBitmap);
        Drawable drawable = mainImage.getDrawable();
        drawnBaseBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(drawnBaseBitmap));
        applyActiveFilter();
    }
    /**
     * Multiplying by white leaves the icon colors as drawn, which clears any earlier black
     * highlight. Callers run this first and then blacken only their own icon and label.
     */
    public void changeColors(){
        shareButton.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
        flipButton.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
        photoButton.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
        eraserButton.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
        selectSuitButton.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
        doneText.setTextColor(Color.parseColor("#ffffff"));
        effectsText.setTextColor(Color.parseColor("#ffffff"));
        eraseText.setTextColor(Color.parseColor("#ffffff"));
        flipText.setTextColor(Color.parseColor("#ffffff"));
        framesText.setTextColor(Color.parseColor("#ffffff"));
    }
    /**
     * Produces the screen-fitted bitmap and makes it both baseBitmap and originalBitmap.
     * mImageWidth and mImageHeight are set from it, and onCreate's touch matrix depends on those
     * values. The path argument is only used to build an ExifInterface; orientation comes from
     * scaleImage.
     */
    public void checkImageRotation(String imagePath){
        try {
            new ExifInterface(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // The preferred route decodes from inputUri through scaleImage, which applies
            // MediaStore orientation and downsampling, and then fits the result to the screen.
            resizedBitmap = resizeImageToNewSize(scaleImage(ImageEditor.this, inputUri),screenWidth,screenHeight );
            mImageWidth=resizedBitmap.getWidth();
            mImageHeight=resizedBitmap.getHeight();
            mainImage.setImageBitmap(resizedBitmap);
            baseBitmap= originalBitmap =resizedBitmap;

        } catch (Exception e) {
            // Any exception from scaleImage or the resize, including a null bitmap from an
            // unsupported MIME type, lands here. The photo already decoded from temp_img.png is
            // fitted instead, so the screen still gets a picture, without rotation correction.
            resizedBitmap = resizeImageToNewSize(sourceBitmap, screenWidth, screenHeight);
            mImageWidth=resizedBitmap.getWidth();
            mImageHeight=resizedBitmap.getHeight();
            mainImage.setImageBitmap(resizedBitmap);
            baseBitmap= originalBitmap =resizedBitmap;
        }
    }
    /**
     * Saves originalBitmap, mirrored or not and unfiltered, to app-private storage and starts the
     * eraser screen with that directory path as "image_Uri". The edited result comes back through
     * onActivityResult with request code 3.
     */
    public void erase(View view){
        changeColors();
        effectsScroll.setVisibility(View.INVISIBLE);
        framesScroll.setVisibility(View.INVISIBLE);
        createFramesScroll.setVisibility(View.INVISIBLE);
        eraserButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
        eraseText.setTextColor(Color.parseColor("#000000"));
        progressDialog = ProgressDialog.show(this, "Please Wait", "Image is processing");
        // The work runs on the main thread 1000 ms later, after the progress dialog has had a
        // chance to appear. The dialog is dismissed and the eraser icon restored whether or not
        // the activity was started.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                String imagePath = saveToInternalStorage(originalBitmap);
                // If another app's task is on top, the eraser screen is not launched. The temp
                // file has still been written, and the dialog is still dismissed.
                if (!isApplicationSentToBackground(ImageEditor.this)){
                    Intent intent = new Intent(ImageEditor.this,EraseImage.class);
                    intent.putExtra("image_Uri",imagePath);
                    startActivityForResult(intent,Request_Code);
                }
                progressDialog.dismiss();
                eraserButton.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
                eraseText.setTextColor(Color.parseColor("#ffffff"));
            }
        }, 1000);
    }
    /**
     * Without an active filter, filteredBitmap is the same object as drawnBaseBitmap, not a copy.
     * With one, it is whatever processFilter returns for drawnBaseBitmap.
     */
    public void applyActiveFilter() {
        if(activeFilter == null){
            filteredBitmap = drawnBaseBitmap;
        }
        else {
            filteredBitmap = activeFilter.processFilter(drawnBaseBitmap);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only this screen's request code with result code 3. Any other combination, such
        // as the eraser being cancelled, leaves every bitmap and the flip state as they were.
        if (requestCode == Request_Code && resultCode == 3) {
            String imageUri = data.getStringExtra("image_Uri");
            // The returned extra is a URI string, unlike the directory path sent out in erase. If
            // opening or reading it throws IOException, the method returns with the old picture
            // left on screen.
            try (InputStream inputStream = getContentResolver().openInputStream(Uri.parse(imageUri))) {
                originalBitmap = BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // The erased picture replaces both baseBitmap and originalBitmap after being fitted to
            // the screen, so a flip done before erasing is dropped. flipped is reset to match, and
            // filterBaseImage reapplies activeFilter before the result is shown.
            baseBitmap = originalBitmap = resizeImageToNewSize(originalBitmap, screenWidth, screenHeight);
            flipped = true;
            filterBaseImage();
            mainImage.setImageBitmap(filteredBitmap);
            System.out.println("######## flip in onactivity " + flipped);
        }
    }
    @Override
    public void onBackPressed() {
        exitLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Handles the frame thumbnails of the "frames" category. Thumbnail imgButtonN shows drawable
     * image_N over the photo and takes the highlight from the previously selected button. Ids not
     * listed fall through to default and change nothing.
     */
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.imgButton1:
                topImage.setImageResource(R.drawable.image_1);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton1);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton2:
                topImage.setImageResource(R.drawable.image_2);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton2);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton3:
                topImage.setImageResource(R.drawable.image_3);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton3);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton4:
                topImage.setImageResource(R.drawable.image_4);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton4);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton5:
                topImage.setImageResource(R.drawable.image_5);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton5);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton6:
                topImage.setImageResource(R.drawable.image_6);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton6);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton7:
                topImage.setImageResource(R.drawable.image_7);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton7);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton8:
                topImage.setImageResource(R.drawable.image_8);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton8);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton9:
                topImage.setImageResource(R.drawable.image_9);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton9);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton10:
                topImage.setImageResource(R.drawable.image_10);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton10);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton11:
                topImage.setImageResource(R.drawable.image_11);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton11);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton12:
                topImage.setImageResource(R.drawable.image_12);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton12);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton13:
                topImage.setImageResource(R.drawable.image_13);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton13);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton14:
                topImage.setImageResource(R.drawable.image_14);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton14);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton15:
                topImage.setImageResource(R.drawable.image_15);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton15);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton16:
                topImage.setImageResource(R.drawable.image_16);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton16);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton17:
                topImage.setImageResource(R.drawable.image_17);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton17);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton18:
                topImage.setImageResource(R.drawable.image_18);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton18);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton19:
                topImage.setImageResource(R.drawable.image_19);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton19);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton20:
                topImage.setImageResource(R.drawable.image_20);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton20);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton21:
                topImage.setImageResource(R.drawable.image_21);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton21);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton22:
                topImage.setImageResource(R.drawable.image_22);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton22);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton23:
                topImage.setImageResource(R.drawable.image_23);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton23);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton24:
                topImage.setImageResource(R.drawable.image_24);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton24);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton25:
                topImage.setImageResource(R.drawable.image_25);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton25);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton26:
                topImage.setImageResource(R.drawable.image_26);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton26);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton27:
                topImage.setImageResource(R.drawable.image_27);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton27);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton28:
                topImage.setImageResource(R.drawable.image_28);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton28);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton29:
                topImage.setImageResource(R.drawable.image_29);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton29);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton30:
                topImage.setImageResource(R.drawable.image_30);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton30);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton31:
                topImage.setImageResource(R.drawable.image_31);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton31);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton32:
                topImage.setImageResource(R.drawable.image_32);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton32);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton33:
                topImage.setImageResource(R.drawable.image_33);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton33);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton34:
                topImage.setImageResource(R.drawable.image_34);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton34);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton35:
                topImage.setImageResource(R.drawable.image_35);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton35);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton36:
                topImage.setImageResource(R.drawable.image_36);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton36);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton37:
                topImage.setImageResource(R.drawable.image_37);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton37);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton38:
                topImage.setImageResource(R.drawable.image_38);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton38);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton39:
                topImage.setImageResource(R.drawable.image_39);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton39);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton40:
                topImage.setImageResource(R.drawable.image_40);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton40);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton41:
                topImage.setImageResource(R.drawable.image_41);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton41);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton42:
                topImage.setImageResource(R.drawable.image_42);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton42);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton43:
                topImage.setImageResource(R.drawable.image_43);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton43);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton44:
                topImage.setImageResource(R.drawable.image_44);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton44);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton45:
                topImage.setImageResource(R.drawable.image_45);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton45);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton46:
                topImage.setImageResource(R.drawable.image_46);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton46);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton47:
                topImage.setImageResource(R.drawable.image_47);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton47);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton48:
                topImage.setImageResource(R.drawable.image_48);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.imgButton48);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            default:
                break;
        }
    }
    /**
     * Handles the background thumbnails of the "create_frames" category. Ids are numbered from
     * zero but drawables from one, so butN shows background_(N+1). For example, but10 shows
     * background_11, the same pairing onCreate uses for its default.
     */
    public void onClick1(View view) {
        switch(view.getId()) {
            case R.id.but0:
                topImage.setImageResource(R.drawable.background_1);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.but0);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.but1:
                topImage.setImageResource(R.drawable.background_2);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.but1);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.but2:
                topImage.setImageResource(R.drawable.background_3);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.but2);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.but3:
                topImage.setImageResource(R.drawable.background_4);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.but3);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.but4:
                topImage.setImageResource(R.drawable.background_5);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.but4);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.but5:
                topImage.setImageResource(R.drawable.background_6);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.but5);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.but6:
                topImage.setImageResource(R.drawable.background_7);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.but6);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.but7:
                topImage.setImageResource(R.drawable.background_8);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.but7);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.but8:
                topImage.setImageResource(R.drawable.background_9);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.but8);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.but9:
                topImage.setImageResource(R.drawable.background_10);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.but9);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.but10:
                topImage.setImageResource(R.drawable.background_11);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.but10);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.but11:
                topImage.setImageResource(R.drawable.background_12);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.but11);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.but12:
                topImage.setImageResource(R.drawable.background_13);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.but12);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.but13:
                topImage.setImageResource(R.drawable.background_14);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.but13);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.but14:
                topImage.setImageResource(R.drawable.background_15);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.but14);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.but15:
                topImage.setImageResource(R.drawable.background_16);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.but15);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.but16:
                topImage.setImageResource(R.drawable.background_17);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.but16);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.but17:
                topImage.setImageResource(R.drawable.background_18);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.but17);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.but18:
                topImage.setImageResource(R.drawable.background_19);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.but18);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.but19:
                topImage.setImageResource(R.drawable.background_20);
                selectedFrameButton.setBackgroundColor(0);
                selectedFrameButton = findViewById(R.id.but19);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            default:
                break;
        }
    }
    /**
     * Order matters here. Views are bound before the category switch, the picture is loaded and
     * fitted before filterBaseImage(), and the touch matrix needs mImageWidth and mImageHeight
     * from checkImageRotation.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Below API 16 fullscreen is requested before setContentView; the addFlags after
        // setContentView repeats it on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_image_editor);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bottomImage = findViewById(R.id.bottom);
        topOverlayImage = findViewById(R.id.top1);
        topImage = findViewById(R.id.top);
        selectSuitButton = findViewById(R.id.selectsuitbutton);
        shareButton = findViewById(R.id.shareimagebutton);
        flipButton = findViewById(R.id.flipview);
        photoButton = findViewById(R.id.Photo);
        effectsLayout = findViewById(R.id.rel_effects);
        eraseLayout = findViewById(R.id.rel_erase);
        framesScroll = findViewById(R.id.scrollViewImages);
        effectsScroll = findViewById(R.id.effectsScroll);
        createFramesScroll = findViewById(R.id.scrollViewImages_create);
        doneText = findViewById(R.id.done_text);
        effectsText = findViewById(R.id.effects_text);
        eraseText = findViewById(R.id.erase_text);
        flipText = findViewById(R.id.flip_text);
        framesText = findViewById(R.id.frames_text);
        eraserButton = findViewById(R.id.eraser);
        // Filter1 starts highlighted, which matches activeFilter starting as null, so the first
        // filter click clears the right button.
        selectedFilterButton = findViewById(R.id.Filter1);
        selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
        noButton = findViewById(R.id.no);
        yesButton = findViewById(R.id.yes);
        exitLayout=findViewById(R.id.exit_layout);
        effectsScroll.setVisibility(View.INVISIBLE);
        createFramesScroll.setVisibility(View.INVISIBLE);
        framesScroll.setVisibility(View.INVISIBLE);
        Intent intent =getIntent();
        category = intent.getStringExtra("category");
        // The frames tool starts highlighted because one of the two frame panels is opened by the
        // category switch below.
        selectSuitButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
        framesText.setTextColor(Color.parseColor("#000000"));
        SlideApplication.s=false;
        // Only the two category values set mainImage, touchImage and selectedFrameButton, which
        // the rest of onCreate and every click handler dereference. With "frames", the photo lies
        // under the frame in bottomImage and erasing is hidden. With "create_frames", the photo
        // lies over the background in topOverlayImage and erasing is offered.
        switch (category) {
            case "frames":
                mainImage = bottomImage;
                touchImage = findViewById(R.id.bottom);
                eraseLayout.setVisibility(View.GONE);
                topImage.setImageResource(R.drawable.image_34);
                framesScroll.setVisibility(View.VISIBLE);
                selectedFrameButton = findViewById(R.id.imgButton34);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                shareButton.setImageResource(R.drawable.save);
                doneText.setText("Save");
                progressMessage = "Image is saving";
                break;
            case "create_frames":
                mainImage = topOverlayImage;
                touchImage = findViewById(R.id.top1);
                eraseLayout.setVisibility(View.VISIBLE);
                topImage.setImageResource(R.drawable.background_11);
                createFramesScroll.setVisibility(View.VISIBLE);
                selectedFrameButton = findViewById(R.id.but10);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                shareButton.setImageResource(R.drawable.done);
                doneText.setText("Done");
                progressMessage = "Image is processing";
                break;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // scaleImage compares image sides against this static field, so the last instance to reach
        // this line sets it for all. It is set before checkImageRotation runs scaleImage.
        maxSize=screenWidth;
        // The "image_Uri" extra is a directory, as saveToInternalStorage returns, and the picture
        // is read from temp_img.png inside it. If reading fails, the exception is only printed and
        // sourceBitmap stays null.
        String imageInput = intent.getStringExtra("image_Uri");
        File f=new File(imageInput, "temp_img.png");
        try (FileInputStream in = new FileInputStream(f)) {
            sourceBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        originalBitmap = sourceBitmap;
        // These dimensions are provisional; checkImageRotation overwrites them with the fitted
        // bitmap's size before the matrix below uses them.
        mImageWidth = sourceBitmap.getWidth();
        mImageHeight = sourceBitmap.getHeight();
        System.out.print("mImageWidth "+mImageWidth+" mImageHeight "+mImageHeight);
        checkImageRotation(imageInput);
        // At this point activeFilter is null, so filteredBitmap is simply the redrawn base, ready
        // for the first flip.
        filterBaseImage();

        // The focus starts at the center of the fitted image in view coordinates, which is the
        // same point onTouch uses when it rebuilds the matrix. The first touch therefore does not
        // make the picture jump.
        mFocusX = mImageWidth / 2f;
        mFocusY = mImageHeight / 2f;

        touchImage.setOnTouchListener(this);

        // With mScaleFactor still 1, newX and newY work out to 0. For example, a 1080-wide image
        // has mFocusX 540 and newX = 540 - 1080 * 1 / 2 = 0, so the picture starts at the view's
        // top-left corner. This matches the translation onTouch computes for the same state.
        float scaleFactor = mScaleFactor;

        mMatrix.postScale(scaleFactor, scaleFactor);

        float newX = mFocusX - mImageWidth * scaleFactor / 2f;
        float newY = mFocusY - mImageHeight * scaleFactor / 2f;

        System.out.println(" newX " + newX + " newY " + newY);

        // Center on the screen when the image would start outside of it
        if (newX < 0 || newX > screenWidth) {
            newX = screenWidth / 2f;
            newY = screenHeight / 2f;

            mFocusX = newX;
            mFocusY = newY;
        }
        mMatrix.postTranslate(newX, newY);

        touchImage.setImageMatrix(mMatrix);
        // touchImage already has this activity as its listener, before these detectors exist. That
        // order is safe because touch events are dispatched on the main thread only after onCreate
        // returns.
        mScaleDetector = new ScaleGestureDetector(
                getApplicationContext(), new ScaleListener());

        mRotateDetector = new RotateGestureDetector(
                getApplicationContext(), new RotateListener());

        mMoveDetector = new MoveGestureDetector(
                getApplicationContext(), new MoveListener());

        mShoveDetector = new ShoveGestureDetector(
                getApplicationContext(), new ShoveListener());
        // scaleMatrix and pinchDetector serve onTouchEvent only and are independent of mMatrix and
        // the four detectors used by onTouch.
        scaleMatrix = new Matrix();
        pinchDetector =  new ScaleGestureDetector(ImageEditor.this, new PinchListener());

        // Toggles the frame panel that belongs to the category and hides every other panel.
        // Opening the panel re-highlights the frames tool; closing it leaves the tool white, as
        // changeColors set it.
        selectSuitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeColors();
                effectsScroll.setVisibility(View.INVISIBLE);
                switch (category) {
                    case "frames":
                        createFramesScroll.setVisibility(View.INVISIBLE);
                        if (framesScroll.getVisibility() == View.INVISIBLE) {
                            framesScroll.setVisibility(View.VISIBLE);
                            selectSuitButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                            framesText.setTextColor(Color.parseColor("#000000"));
                        } else {
                            framesScroll.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case "create_frames":
                        framesScroll.setVisibility(View.INVISIBLE);
                        if (createFramesScroll.getVisibility() == View.INVISIBLE) {
                            createFramesScroll.setVisibility(View.VISIBLE);
                            selectSuitButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                            framesText.setTextColor(Color.parseColor("#000000"));
                        } else {
                            createFramesScroll.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
            }
        });
        // Toggles the filter thumbnail panel in the same way, hiding both frame panels first so
        // only one panel is ever open after this click.
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeColors();
                framesScroll.setVisibility(View.INVISIBLE);
                createFramesScroll.setVisibility(View.INVISIBLE);
                if (effectsScroll.getVisibility() == View.INVISIBLE) {
                    effectsScroll.setVisibility(View.VISIBLE);
                    photoButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                    effectsText.setTextColor(Color.parseColor("#000000"));
                } else {
                    effectsScroll.setVisibility(View.INVISIBLE);
                }
            }
        });

        // flipped is true while the photo is shown unmirrored. Mirroring keeps baseBitmap
        // unmirrored and points originalBitmap at a mirrored copy, so later filter clicks and the
        // eraser start from what is on screen. Flipping back simply points originalBitmap at
        // baseBitmap again. Both branches call filterBaseImage() first, so filteredBitmap carries
        // the current filter before it is shown or mirrored.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        // The flip icon is highlighted only briefly: a second post turns it white
                        // again after 300 ms, regardless of which branch runs.
                        flipButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                        flipText.setTextColor(Color.parseColor("#000000"));
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                flipButton.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
                                flipText.setTextColor(Color.parseColor("#ffffff"));
                            }
                        }, 300);
                // With no drawable on mainImage, nothing is flipped and flipped keeps its value.
                if (mainImage.getDrawable() == null) {
                    return;
                } else {
                    if (flipped) {
                        flipped = false;
                        filterBaseImage();
                        originalBitmap=flip(baseBitmap, 2);
                        mainImage.setImageBitmap(flip(filteredBitmap, 2));
                        flipButton.setImageResource(R.drawable.flip_2);
                    } else {
                        flipped = true;
                        filterBaseImage();
                        originalBitmap=baseBitmap;
                        mainImage.setImageBitmap(filteredBitmap);
                        flipButton.setImageResource(R.drawable.flip_1);
                    }
                    System.out.println("######## flip "+flipped);
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.INVISIBLE);
                // The orientation is locked to portrait before finishing. The resumed screen
                // underneath therefore does not inherit the landscape requests made by the timer
                // in onResume.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                finish();
            }
        });
    }
    /**
     * Recycles every cached bitmap, empties the app cache and requests garbage collection before
     * the superclass teardown. sourceBitmap and resizedBitmap are released only when both are
     * non-null; the others are checked one by one.
     */
    @Override
    protected void onDestroy() {
        if(sourceBitmap != null && resizedBitmap != null) {
            sourceBitmap.recycle();
            resizedBitmap.recycle();
            sourceBitmap = null;
            resizedBitmap = null;
        }
        if(baseBitmap != null)
            baseBitmap.recycle();
        if(drawnBaseBitmap != null)
            drawnBaseBitmap.recycle();
        if(screenShotBitmap != null)
            screenShotBitmap.recycle();
        if(originalBitmap != null)
            originalBitmap.recycle();
        if(drawnOriginalBitmap != null)
            drawnOriginalBitmap.recycle();
        if(activeBitmap != null)
            activeBitmap.recycle();
        if(filteredBitmap != null)
            filteredBitmap.recycle();
        Runtime.getRuntime().gc();
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }
    /**
     * Started on each resume and cancelled on pause, so only one runs while the editor is shown.
     */
    Timer orientationTimer;
    /**
     * Cancelling stops the periodic landscape requests while another screen, such as the eraser or
     * the share screen, is in front.
     */
    @Override
    protected void onPause(){
        if (orientationTimer != null)
            orientationTimer.cancel();
        super.onPause();
    }
    @Override
    protected void onResume(){
        // On API 27 and later, a new Timer fires immediately and then every 300 ms, re-requesting
        // landscape orientation from the timer's own thread until onPause cancels it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            (orientationTimer = new Timer()).schedule(new TimerTask() {
                @SuppressLint("SourceLockedOrientationActivity")
                @Override
                public void run() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }, 0, 300);
        }
        super.onResume();
    }
    /**
     * Touches that no child view consumes arrive here and feed only the pinch detector. The event
     * is always reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        pinchDetector.onTouchEvent(motionEvent);
        return true;
    }
    /**
     * Upper bound, in pixels, on either upright side before scaleImage downsamples. It stays 0
     * until an onCreate assigns it, and because it is static it is shared by every instance.
     */
    static int maxSize;
    /**
     * Every event goes to all four detectors first, so their listeners update scale, rotation,
     * focus and alpha. The matrix is then rebuilt from those fields rather than changed step by
     * step, so rounding errors from earlier gestures do not pile up.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mRotateDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);
        mShoveDetector.onTouchEvent(event);

        float scaleFactor = mScaleFactor;

        // px and py are half the scaled image size. Rotation pivots on the scaled image's center,
        // and translating by focus minus that half-size puts the center on the focus. Example: a
        // 1000x800 image at scale 2 gives px 1000 and py 800; with focus (540, 960) the
        // translation is (-460, 160).
        float px = mImageWidth * scaleFactor / 2;
        float py = mImageHeight * scaleFactor / 2;

        mMatrix.reset();
        mMatrix.postScale(scaleFactor, scaleFactor);
        mMatrix.postRotate(mRotationDegrees, px, py);
        mMatrix.postTranslate(mFocusX - px, mFocusY - py);

        ((ImageView) view).setImageMatrix(mMatrix);
        ((ImageView) view).setAlpha(mAlpha);
        // Returning true keeps this view as the touch target, so later move and up events of the
        // same gesture keep reaching the detectors.
        return true;
    }
    /**
     * Scales the bitmap uniformly by the smaller of the two axis ratios, so it fits inside
     * newWidth by newHeight with its aspect ratio kept. Smaller images are enlarged the same way.
     * The result is always a new scaled bitmap, even when the size already matches.
     */
    public Bitmap resizeImageToNewSize(Bitmap originalBitmap, int newWidth, int newHeight) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        float scaleWidth;
        float scaleHeight;

        if (height != newHeight || width != newWidth) {
            scaleWidth = ((float) newWidth) / width;
            scaleHeight = ((float) newHeight) / height;
        } else {
            scaleWidth = 1;
            scaleHeight = 1;
        }
        // Example for a 1080x2340 screen: 2000x1500 gives ratios 0.54 and 1.56 and becomes
        // 1080x810. 500x400 gives 2.16 and 5.85 and becomes 1080x864. Sizes are truncated to whole
        // pixels by the int casts.
        if (scaleWidth < scaleHeight) {
            scaleHeight = scaleWidth;
        } else {
            scaleWidth = scaleHeight;
        }

        final int resizedWidth = (int) (width * scaleWidth);
        final int resizedHeight = (int) (height * scaleHeight);

        return Bitmap.createScaledBitmap(originalBitmap, resizedWidth, resizedHeight, true);
    }
    /**
     * Shared gesture state. Listeners write these fields, and onTouch reads them to rebuild
     * mMatrix on every event. mImageWidth and mImageHeight must already hold the fitted bitmap's
     * size before the first touch, which checkImageRotation ensures.
     */
    private Matrix mMatrix = new Matrix();
    private float mScaleFactor = 1.f;
    private float mRotationDegrees = 0.f;
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    private int mAlpha = 0xFF;
    private int mImageWidth;
    private int mImageHeight;
    private ScaleGestureDetector mScaleDetector;
    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;
    private ShoveGestureDetector mShoveDetector;
    /**
     * Adds each reported focus movement to mFocusX and mFocusY, so dragging moves the picture's
     * center by the same number of pixels.
     */
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;

            return true;
        }
    }
    /**
     * Accumulates rotation with the detector's delta subtracted. The total is never wrapped or
     * clamped, so many turns simply grow the number.
     */
    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }
    /**
     * The scale compounds across events: two pinch steps of 1.1 each take 1.0 to 1.21. The clamp
     * then keeps the total between 0.1 and 10.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            return true;
        }
    }
    /**
     * Shove gestures report vertical pixel deltas, which this listener folds into mAlpha; onTouch
     * then passes mAlpha to setAlpha on the touched view.
     */
    private class ShoveListener extends ShoveGestureDetector.SimpleOnShoveGestureListener {
        @Override
        public boolean onShove(ShoveGestureDetector detector) {
            mAlpha += detector.getShovePixelsDelta();
            if (mAlpha > 0xFF)
                mAlpha = 0xFF;
            else if (mAlpha < 0)
                mAlpha = 0;
            mAlpha = 0xFF;
            return true;
        }
    }
    // Pinch zoom on the activity's own touch events
    private ScaleGestureDetector pinchDetector;
    private Matrix scaleMatrix;
    /**
     * Sets an absolute scale from one gesture step, clamped to between 0.1 and 0.5, rather than
     * compounding like ScaleListener. For example, a step factor of 1.05 becomes 0.5. The result
     * replaces whatever matrix mainImage had, including the one onTouch set.
     */
    public class PinchListener extends  ScaleGestureDetector.SimpleOnScaleGestureListener  {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            float scaleFactor = Math.max ( 0.1f, Math.min ( scaleGestureDetector.getScaleFactor (),0.5f ));
            scaleMatrix.setScale ( scaleFactor,scaleFactor );
            mainImage.setImageMatrix ( scaleMatrix );
            return true;
        }
    }
    /**
     * Hides all panels, highlights the done or save tool and shows the category's progress text.
     * After 1000 ms on the main thread it captures the screen, saves it and moves on. The dialog
     * is dismissed and the icon reset on both paths.
     */
    public void saveImage(View view) {
        changeColors();
        effectsScroll.setVisibility(View.INVISIBLE);
        framesScroll.setVisibility(View.INVISIBLE);
        createFramesScroll.setVisibility(View.INVISIBLE);
        shareButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
        doneText.setTextColor(Color.parseColor("#000000"));
        progressDialog = ProgressDialog.show(this, "Please Wait", progressMessage);
        handler.postDelayed(new Runnable() {
            public void run() {
                screenShotBitmap = getScreenShot();
                saveBitmap(screenShotBitmap);
                // When this app is in front, the saved image's URI string goes to the share screen
                // for "frames" or to the sticker and text screen for "create_frames". Otherwise,
                // the saved file is deleted on a background thread and its path rescanned so the
                // media index drops it.
                if (!isApplicationSentToBackground(ImageEditor.this)) {
                    switch (category) {
                        case "frames":
                            Intent shareIntent = new Intent(ImageEditor.this, ShareImage.class);
                            shareIntent.putExtra("imageToShare-uri", savedUri.toString());
                            startActivity(shareIntent);
                            break;
                        case "create_frames":
                            Intent stickerIntent = new Intent(ImageEditor.this, StickerAndTextActivity.class);
                            stickerIntent.putExtra("imageToShare-uri", savedUri.toString());
                            startActivity(stickerIntent);
                            break;
                    }
                } else {
                    File fdelete = new File(savedUri.getPath());
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {

                            String imagePath = savedUri.getPath();
                            fdelete.delete();
                            if (fdelete.exists()) {
                                fdelete.delete();
                            }
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imagePath}, null, null);
                            return null;
                        }
                    }.execute();
                }
                progressDialog.dismiss();
                shareButton.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
                doneText.setTextColor(Color.parseColor("#ffffff"));
            }
        }, 1000);
    }
    /**
     * Captures the whole root layout, including frame, background and photo with its current
     * matrix, as an ARGB_8888 bitmap. The drawing-cache copy is used only to size the canvas; the
     * pixels come from drawing the layout onto it.
     */
    public Bitmap getScreenShot() {
        View parentlayout = findViewById(R.id.rootRelative);
        parentlayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(parentlayout.getDrawingCache());
        parentlayout.setDrawingCacheEnabled(false);
        Bitmap returnedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        parentlayout.draw(canvas);
        return returnedBitmap;
    }
    /**
     * Returns true only when the top running task's package differs from this app's package. An
     * empty task list or any exception, such as a missing permission, counts as still in the
     * foreground.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
    /**
     * Saves the bitmap as a PNG named with a random number from 0 to 999, records where it went in
     * savedUri and returns that URI.
     */
    public Uri saveBitmap(Bitmap image) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            // On API 29 and later the file goes through MediaStore under
            // Pictures/EidPhotoFrames2021. The display name is only a request, and savedUri is the
            // content URI returned by insert.
            int rand = new Random().nextInt(1000);
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "EidPhotoFrames2021"+rand+".png");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "EidPhotoFrames2021");
            savedUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // If the MediaStore insert returned null, requireNonNull throws before anything is
            // written. An IOException while writing is only printed, and the row inserted above
            // remains.
            try (OutputStream fos = resolver.openOutputStream(Objects.requireNonNull(savedUri))) {
                image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println("#### savedImageUri >Q "+savedUri);
        } else {
            File imageFile ;
            // Before API 29 the file is written straight into an EidPhotoFrames2021 folder at the
            // root of external storage. Because the name draws from only 1000 numbers, a repeated
            // number overwrites an earlier save of the same name.
            File tempPath = new File(Environment.getExternalStorageDirectory() + "/EidPhotoFrames2021");
            if (!tempPath.exists()) {
                tempPath.mkdirs();
            }
            int rand = new Random().nextInt(1000);
            imageFile = new File(tempPath, String.format("%s_%d.png", "EidPhotoFrames2021", rand));
            try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            } catch (Exception e) {
            }
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.MediaColumns.TITLE, "EidPhotoFrames2021");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
            values.put("_data", imageFile.getAbsolutePath());
            // savedUri is a file URI built from the absolute path, not the result of the
            // MediaStore insert below. saveImage relies on that when it reads a file path back
            // from it.
            savedUri = Uri.fromFile(imageFile.getAbsoluteFile());
            ContentResolver cr = getContentResolver();
            cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            System.out.println("#### savedImageUri <Q "+savedUri);
        }
        return savedUri;
    }
}
