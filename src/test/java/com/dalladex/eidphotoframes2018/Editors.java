package com.dalladex.eidphotoframes2018;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Opens the editor the way a user does: from the launcher, with a picked photo.
 */
final class Editors {
    /** The photo's four vertical bands, left to right: grey 100, black, white, orange. */
    static final int[] BANDS = {Color.rgb(100, 100, 100), Color.BLACK, Color.WHITE, Color.rgb(200, 80, 40)};

    /** An opaque 160x120 photo of the four bands, as a file the launcher is handed back from the picker. */
    static Uri photo(Activity activity) throws IOException {
        Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 120; y++) {
                photo.setPixel(x, y, BANDS[x / 40]);
            }
        }
        photo.setHasAlpha(false);
        File file = new File(activity.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Clicks a launcher button, answers the picker with the photo and gives the intent started. */
    static Intent pick(MainActivity launcher, int buttonId) throws IOException {
        launcher.findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(photo(launcher)));
        return shadowOf(launcher).getNextStartedActivity();
    }

    static ActivityController<ImageEditor> open(String category) throws IOException {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        Intent intent = pick(launcher, category.equals("frames") ? R.id.frames_button : R.id.create_frames_button);
        return Robolectric.buildActivity(ImageEditor.class, intent).setup();
    }

    /** The resource the top picture (frame or background) was made from. */
    static int topPicture(ImageEditor editor) {
        return shadowOf(((ImageView) editor.findViewById(R.id.top)).getDrawable()).getCreatedFromResId();
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
