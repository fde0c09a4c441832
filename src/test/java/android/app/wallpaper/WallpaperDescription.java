// Stand-in for the API 36 class that Robolectric 4.18's ShadowWallpaperManager names in its method
// signatures; android-all 15 has none, so WallpaperManager could not load under the tests without it.
package android.app.wallpaper;

/**
 * Declares no fields or methods, because only the type's presence is needed for class loading.
 */
public final class WallpaperDescription {
}
