/*
 * Copies a photo chosen in the system picker into a private app directory as a PNG and opens
 * ImageEditor on it. pickPhoto starts the picker with a request code that records which button was
 * pressed. onActivityResult decodes the returned stream, writes it as temp_img.png and starts the
 * editor with a category derived from that request code. The request code is the only state
 * carried from the first call to the second.
 */
package com.dalladex.eidphotoframes2018;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Launcher screen. Each button asks for a photo; the picked photo is written as temp_img.png into
 * the app directory that ImageEditor reads, and the editor opens in that button's category.
 */
public class MainActivity extends AppCompatActivity
{
    /**
     * Request codes for the picker; onActivityResult turns PICK_FRAMES into category "frames" and
     * any other code into "create_frames".
     */
    static final int PICK_FRAMES = 1, PICK_CREATE_FRAMES = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void pickPhoto(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Any view other than frames_button, not only the create button, is treated as
        // PICK_CREATE_FRAMES.
        startActivityForResult(intent, view.getId() == R.id.frames_button ? PICK_FRAMES : PICK_CREATE_FRAMES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no URI, leaves the launcher as it is and starts
        // nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File directory = getDir("EidPhotoFrames2020", MODE_PRIVATE);
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             FileOutputStream out = new FileOutputStream(new File(directory, "temp_img.png"))) {
            // Re-encoding as PNG at quality 100 means the file is a PNG whatever format was
            // picked.
            Bitmap photo = BitmapFactory.decodeStream(in);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // On a read or write error the editor is not started.
            return;
        }
        Intent intent = new Intent(this, ImageEditor.class);
        intent.putExtra("category", requestCode == PICK_FRAMES ? "frames" : "create_frames");
        // Despite the extra's name, its value is a directory path, not a URI; EraseImage joins it
        // with temp_img.png.
        intent.putExtra("image_Uri", directory.getAbsolutePath());
        startActivity(intent);
    }
}
