/*
 * Parses the imageToShare-uri extra once into imageUri, decodes that image into the view during
 * onCreate, and share later hands the same URI to a system chooser as a PNG stream. The view and
 * the share action therefore always refer to the same target.
 */
package com.dalladex.eidphotoframes2018;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picture that ImageEditor saved (extra imageToShare-uri) and shares it.
 */
public class ShareImage extends AppCompatActivity
{
    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
            ((ImageView) findViewById(R.id.shared_image)).setImageBitmap(BitmapFactory.decodeStream(inputStream));
        } catch (IOException e) {
            // A failed read leaves the view empty, and share still sends the stored URI.
            e.printStackTrace();
        }
    }

    public void share(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // The chooser is shown on every share, with the share string as its title.
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }
}
