/*
 * The host's part: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
 * method signatures, and the SDK 35 android-all the app runs on lacks it, so WallpaperManager
 * can't even initialise under Robolectric (robolectric/robolectric#11520). This empty class only
 * lets the shadow load; the app never uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
