package android.app.wallpaper;

// Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which SDK 35 lacks; without
// it WallpaperManager fails to initialise.
public final class WallpaperDescription {}
