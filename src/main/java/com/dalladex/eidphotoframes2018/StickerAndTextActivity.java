/*
 * Decodes the image named by the imageToShare-uri extra and shows it in sticker_image, once,
 * during onCreate; nothing else reads or changes it afterwards.
 */
package com.dalladex.eidphotoframes2018;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picture that ImageEditor saved in the create_frames category (extra imageToShare-uri).
 */
public class StickerAndTextActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_and_text);
        // Try-with-resources closes the stream after decoding; on IOException the view stays empty
        // and the activity keeps running.
        try (InputStream inputStream = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("imageToShare-uri")))) {
            ((ImageView) findViewById(R.id.sticker_image)).setImageBitmap(BitmapFactory.decodeStream(inputStream));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
