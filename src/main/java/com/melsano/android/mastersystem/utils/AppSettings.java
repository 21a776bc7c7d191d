/*
 * Sets up shared app state once, when Android creates the Application object and before any
 * activity runs: it picks a screen-density qualifier, builds the two image display option sets,
 * configures the global ImageLoader to download through SecureHttpClient, builds one
 * pull-to-refresh Options instance and reads the package version name. Other classes then read
 * this state through static getters, which return the field defaults (or null for the option
 * objects and tag list) if used before onCreate has run. Tag models and the notifications flag are
 * kept only in memory, so a new process starts again from the defaults.
 */
package com.melsano.android.mastersystem.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;

import com.a.a.a.m;
import com.appbrain.b_2;
import com.melsano.android.mastersystem.fragments.AddObjectFragment;
import com.melsano.android.mastersystem.fragments.BasePullFragment;
import com.melsano.android.mastersystem.fragments.ObjectDetailFragment;
import com.melsano.android.mastersystem.network.AuthenticatedImageDownloader;
import com.melsano.android.mastersystem.network.SecureHttpClient;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.TagModel;
import com.loopj.android.http.PersistentCookieStore;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class AppSettings extends Application {

    /**
     * Stays "hdpi", with density 0, when the device density matches none of the cases in onCreate,
     * for example on a 480 dpi screen.
     */
    private static String densityQualifier = "hdpi";
    private static int density = 0;
    private static int layoutMode = -1;
    private static int layoutFlag = -1;
    private static boolean notificationsEnabled = true;
    private static ArrayList<TagModel> tagModels;
    private static boolean fullscreenEnabled = false;
    private static boolean tutorialDismissed = false;
    private static DisplayImageOptions displayImageOptions;
    private static DisplayImageOptions loadingImageOptions;
    private static String currentTag = "";
    private static uk.co.senab.actionbarpulltorefresh.library.Options pullToRefreshAttacher;
    private static String versionName = "0.0";
    private static String baseUrl = "https://api.example/";

    @Override
    public void onCreate() {
        super.onCreate();

        PackageManager packageManager;
        PackageInfo info;

        com.a.a.a.a_2[] permissions = {com.a.a.a.a_2.EMAIL, com.a.a.a.a_2.BASIC_INFO};
        com.a.a.a.e.a(new m().a("YOUR_FACEBOOK_APP_ID").b("YOUR_FACEBOOK_NAMESPACE").a(permissions).a());
        b_2.b(this);

        Context context = getApplicationContext();
        // Runs before SecureHttpClient.getClient() is handed to the image downloader below, so
        // image downloads use the client after this configuration.
        SecureHttpClient.configureSsl();
        PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        SecureHttpClient.clearCookies(cookieStore);

        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        // Only medium, high, extra-high and (on API 13 and up) TV densities are matched; TV
        // density borrows the "xhdpi" qualifier but keeps its own dpi value in density.
        if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            densityQualifier = "mdpi";
            density = DisplayMetrics.DENSITY_MEDIUM;
        } else if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
            densityQualifier = "hdpi";
            density = DisplayMetrics.DENSITY_HIGH;
        } else if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            densityQualifier = "xhdpi";
            density = DisplayMetrics.DENSITY_XHIGH;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 && metrics.densityDpi == DisplayMetrics.DENSITY_TV) {
            densityQualifier = "xhdpi";
            density = DisplayMetrics.DENSITY_TV;
        }

        // UIL
        // Create global configuration and initialize ImageLoader with this
        // configuration
        displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(android.R.color.white).resetViewBeforeLoading(true).cacheInMemory(true).considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();

        // Built like displayImageOptions, but with the progress drawable in place of white and
        // without the fade-in displayer.
        loadingImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.progress_indeterminate_custom).resetViewBeforeLoading(true).cacheInMemory(true).considerExifParams(true).cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();

        File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(
                getApplicationContext(),
                "Android/" + getString(R.string.app_name_short) + "/"
                        + getString(R.string.app_cache_dir));

        // Threads run at NORM_PRIORITY - 2, that is 3, below normal work; a URI is held at one
        // size in memory, and calls that pass no options fall back to displayImageOptions.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
                .imageDownloader(new AuthenticatedImageDownloader(getApplicationContext(), SecureHttpClient.getClient()))
                .diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator())
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.FIFO).defaultDisplayImageOptions(displayImageOptions).build();

        // Initialize ImageLoader with configuration.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
        
        // Built once here; every caller of getPullToRefreshAttacher shares this same instance.
        pullToRefreshAttacher = uk.co.senab.actionbarpulltorefresh.library.Options.create().scrollDistance(0.5f).build();

        packageManager = this.getPackageManager();

        try {
            info = packageManager.getPackageInfo(this.getPackageName(), 0);
            // When the package lookup fails, versionName keeps its default "0.0".
            versionName = info.versionName;
            
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public static String getDensityQualifier() {
        return densityQualifier;
    }

    /**
     * Not read from or written to preferences, so it is true again after each process start.
     */
    public static boolean getNotificationsEnabled() {
        return notificationsEnabled;
    }

    public static void setNotificationsEnabled(boolean enabled) {
        AppSettings.notificationsEnabled = enabled;
    }

    public static void clearState() {
    }

    /**
     * Needed because TagNameComparator is a raw Comparator.
     */
    @SuppressWarnings("unchecked")
    public static void setTagModels(ArrayList<TagModel> tagModels) {
        AppSettings.tagModels = new ArrayList<TagModel>();
        // Sorts the caller's own list in place before copying, so the passed list is reordered
        // too; a null argument throws here. Example: names "b", "A", "c" come out as "A", "b",
        // "c", since comparison is on lowercase names.
        Collections.sort(tagModels, new TagNameComparator());
        for (int i = 0; i < tagModels.size(); i++) {
            AppSettings.tagModels.add(tagModels.get(i));
        }
    }

    /**
     * This method retrieves the list of {@link TagModel} objects.
     * 
     * @return The list of {@link TagModel} objects.
     */
    public static ArrayList<TagModel> getTagModels() {
        // Null until setTagModels is first called; it hands out the stored list itself, so
        // clearTagModels empties a list a caller already holds.
        return tagModels;
    }

    public static void clearTagModels() {
        // Empties the list but keeps it, so getTagModels then returns an empty list, not null.
        if (tagModels != null) {
            tagModels.clear();
        }
    }

    public static void dismissTutorial() {
        tutorialDismissed = true;
    }

    public static DisplayImageOptions getDisplayImageOptions() {
        return displayImageOptions;
    }

    public static DisplayImageOptions getLoadingImageOptions() {
        return loadingImageOptions;
    }

    public static String getSessionKey() {
        // The order of the three parts fixes the key; changing it gives a different key for the
        // same inputs.
        return AddObjectFragment.getKeyString() + BasePullFragment.getKeyString()
                + ObjectDetailFragment.getLookupKey();
    }

    public static void setCurrentTag(String aTag) {
        AppSettings.currentTag = aTag;
    }

    public static uk.co.senab.actionbarpulltorefresh.library.Options getPullToRefreshAttacher() {
        return pullToRefreshAttacher;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Replaces the value for every later getBaseUrl call until the process ends; it is not stored.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getVersionName() {
        return versionName;
    }
}
