package com.dalladex.eidphotoframes2018;

import android.app.Application;

/**
 * The app's Application class. ImageEditor clears s when it opens.
 */
public class SlideApplication extends Application
{
    public static boolean s;
}
