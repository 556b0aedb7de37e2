// Part of the host, not of the app: Robolectric 4.18.1's WallpaperManager shadow names this
// Android 16 class, which the SDK 35 android-all lacks, so WallpaperManager cannot load without it.
package android.app.wallpaper;

/**
 * Left empty: the class only has to exist so the name resolves when the shadow loads.
 */
public final class WallpaperDescription {
}
