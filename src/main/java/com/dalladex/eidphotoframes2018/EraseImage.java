package com.dalladex.eidphotoframes2018;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Eraser screen. It shows temp_img.png from the directory in the image_Uri extra; a finger dragged
 * over the picture makes the pixels under it transparent with a round brush. Done writes the
 * erased picture as a PNG and returns result code 3 with image_Uri holding that file's URI.
 */
public class EraseImage extends AppCompatActivity implements View.OnTouchListener
{
    ImageView eraseView;
    Bitmap erasedBitmap;
    Canvas canvas;
    Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    float[] lastPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase_image);
        File f = new File(getIntent().getStringExtra("image_Uri"), "temp_img.png");
        erasedBitmap = BitmapFactory.decodeFile(f.getAbsolutePath()).copy(Bitmap.Config.ARGB_8888, true);
        // An opaque photo (a JPEG) is decoded without alpha; the brush can only clear a picture that has it.
        erasedBitmap.setHasAlpha(true);
        canvas = new Canvas(erasedBitmap);
        brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeWidth(40);
        eraseView = findViewById(R.id.erase_view);
        eraseView.setImageBitmap(erasedBitmap);
        eraseView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The touch is on the view; the inverted image matrix gives the point on the picture.
        float[] point = {event.getX(), event.getY()};
        Matrix toBitmap = new Matrix();
        eraseView.getImageMatrix().invert(toBitmap);
        toBitmap.mapPoints(point);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastPoint = point;
        }
        if (lastPoint != null) {
            canvas.drawLine(lastPoint[0], lastPoint[1], point[0], point[1], brush);
            lastPoint = point;
            eraseView.invalidate();
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            lastPoint = null;
        }
        return true;
    }

    public void done(View view) {
        File file = new File(getFilesDir(), "erased_img.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            erasedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("image_Uri", Uri.fromFile(file).toString());
        setResult(3, intent);
        finish();
    }
}
