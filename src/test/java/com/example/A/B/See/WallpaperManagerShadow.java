package com.example.A.B.See;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks, so the app's
 * getWallpaper() calls (its progress dialogs) fail under it; this one stands in: no wallpaper.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
    @Implementation
    protected Drawable getDrawable() {
        return null;
    }
}
