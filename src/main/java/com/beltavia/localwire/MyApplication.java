/*
 * Application subclass that sets up process-wide services at startup and hands them out through
 * static accessors. onCreate sets the instance, base URL and GCM scheduler first. It then
 * configures Picasso, the lifecycle callbacks, a periodic task that is scheduled only when
 * offline, Universal Image Loader, Firebase Analytics and a video disk cache. getRetrofit and
 * getApiService lazily build one shared Retrofit client and API proxy on first use, so they rely
 * on onCreate having already set BASE_URL. The activity callbacks keep currentActivity pointing at
 * the resumed activity, and the memory and termination callbacks cancel the task or call into the
 * video cache.
 */
package com.beltavia.localwire;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatDrawableManager;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.beltavia.localwire.api.ApiService;
import com.beltavia.localwire.networkchangereceiver.MyTaskService;
import com.beltavia.localwire.networkchangereceiver.NetworkChangeReceiver;
import com.beltavia.localwire.startup.AppSetup;
import com.beltavia.localwire.startup.ResourceSetup;
import com.beltavia.localwire.utils.AppUtils;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import h.a.a.f.n_2;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import retrofit2.Retrofit;

public class MyApplication extends Application implements
        Application.ActivityLifecycleCallbacks {

    /**
     * Lazily created proxy shared by every caller for the life of the process; it is built on the
     * first getApiService call.
     */
    static ApiService apiService;
    static Retrofit retrofit;
    private FirebaseAnalytics firebaseAnalytics;

    public static h.a.a.f.b_2 proxyCache;
    private static String BASE_URL;
    /**
     * Video cache cap in bytes: 1024 * 1024 * 2 = 2,097,152, i.e. 2 MiB, converted to a long for
     * the LRU evictor.
     */
    static Double CacheSize = 1024 * 1024 * 2D;
    /**
     * Assigned in onCreate, so getInstance returns null before then.
     */
    static MyApplication instance;

    public static ApiService getApiService() {
        if (apiService == null) {
            // Goes through getRetrofit, so the first call must come after onCreate has filled
            // BASE_URL.
            apiService = getRetrofit().create(ApiService.class);
        }
        return apiService;
    }

    GcmNetworkManager taskScheduler;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            // Full request and response bodies are logged only when the app is built debuggable;
            // if instance is still null the level falls back to NONE. The level is fixed at the
            // first call because the client is cached afterwards.
            okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
            // set your desired log level
            boolean debuggable = instance != null
                    && (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            logging.setLevel(debuggable ? okhttp3.logging.HttpLoggingInterceptor.Level.BODY
                    : okhttp3.logging.HttpLoggingInterceptor.Level.NONE);

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // Connect and write operations may each wait up to 180 seconds before failing.
            httpClient.connectTimeout(180L, TimeUnit.SECONDS);
            httpClient.writeTimeout(180L, TimeUnit.SECONDS);
            // add logging as last interceptor
            httpClient.addInterceptor(logging);

            OkHttpClient httpClient2 = httpClient.build();
            Retrofit.Builder builder = new Retrofit.Builder();
            // BASE_URL stays null until onCreate runs, and Retrofit.Builder rejects a null base
            // URL, so building before then throws.
            builder.baseUrl(BASE_URL);
            builder.client(httpClient2);
            // Gson turns response bodies into objects, and the RxJava 2 adapter lets interface
            // methods return Rx types.
            builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofit = builder.build();
        }
        return retrofit;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Configures the global Universal Image Loader. By default it shows text placeholders while
     * loading, for an empty URI and on failure, scales images exactly, caches them in memory and
     * on disk, and honours EXIF orientation.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppUtils.createPlaceholder("loading..."))
                .showImageForEmptyUri(AppUtils.createPlaceholder("Error..."))
                .showImageOnFail(AppUtils.createPlaceholder("Error..."))
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .considerExifParams(true)
                .build();
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
        config.defaultDisplayImageOptions(options);
        // Ten loader threads are used, and the LIFO order set below makes the most recently
        // requested image load first.
        config.threadPoolSize(10);
        config.threadPriority(9);
        // Disk cache files are named by the MD5 of the image URI, so a URI of any length or
        // character set maps to a valid file name.
        config.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        config.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO);
        config.imageDecoder(new com.nostra13.universalimageloader.core.decode.BaseImageDecoder(true));
        config.writeDebugLogs();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config.build());
    }

    /**
     * Called only from onCreate, and only when the device is offline at startup; taskScheduler
     * must already be set. The task runs MyTaskService under the tag "Network".
     */
    private void scheduleNetworkTask() {

        PeriodicTask.Builder builder = new PeriodicTask.Builder();
        builder.setService(MyTaskService.class);
        builder.d(3L);
        builder.c(1L);
        builder.setTag("Network");
        builder.j(true);
        builder.setRequiredNetwork(0);
        builder.g(false);
        builder.e(true);

        PeriodicTask task = builder.build();


        taskScheduler.schedule(task);
    }


    /**
     * Cancels every task for MyTaskService, including the one scheduled at startup; onLowMemory
     * and onTerminate make the same call.
     */
    public void stopTaskService() {
        taskScheduler.cancelAllTasks(MyTaskService.class);
    }

    /**
     * Called once, from onCreate. SimpleCache locks its folder, so a second instance on the same
     * toro_cache directory in one process would fail.
     */
    private void initVideoCache() {
        SimpleCache cache = new SimpleCache(
                new File(getCacheDir().getAbsolutePath() + "/toro_cache"),
                new LeastRecentlyUsedCacheEvictor(CacheSize.longValue()), new com.google.android.exoplayer2.database.ExoDatabaseProvider(this));
        h.a.a.f.b_2.a configBuilder = new h.a.a.f.b_2.a(this);
        configBuilder.c(h.a.a.f.g_2.a);
        configBuilder.b(cache);

        // The built object is stored in the public static proxyCache field and also passed on in
        // the next line.
        proxyCache = configBuilder.a();
        n_2.l(this).b(proxyCache);
    }

    /**
     * Runs only on API 21 and 22, where it reflectively registers a vector inflate delegate with
     * AppCompatDrawableManager under the "vector" tag. Any reflection failure is printed and
     * ignored, so startup continues without the delegate.
     */
    private void fixVectorDrawables() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk == Build.VERSION_CODES.LOLLIPOP || sdk == Build.VERSION_CODES.LOLLIPOP_MR1) {

            try {
                AppCompatDrawableManager adm = AppCompatDrawableManager.get();
                Class<?> inflateDelegate = Class.forName("android.support.v7.widget.AppCompatDrawableManager$InflateDelegate");

                Class<?> delegateCls = Class.forName("android.support.v7.widget.AppCompatDrawableManager$VdcInflateDelegate");
                Constructor<?> constructor = delegateCls.getDeclaredConstructor();
                // setAccessible lets the call succeed even when the constructor or method is not
                // public.
                constructor.setAccessible(true);
                Object delegate = constructor.newInstance();
                Method addMethod = AppCompatDrawableManager.class.getDeclaredMethod("addDelegate", String.class, inflateDelegate);
                addMethod.setAccessible(true);
                addMethod.invoke(adm, "vector", delegate);

            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the resumed activity, or null between onActivityPaused and the next onActivityResumed.
     */
    private Activity currentActivity;

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Needs firebaseAnalytics, which onCreate sets near its end. Each call logs one VIEW_ITEM
     * event with the category "screen" and the given name.
     */
    public synchronized void logScreenView(String originScreen) {
        Bundle bundleScreen = new Bundle();
        bundleScreen.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
        bundleScreen.putString(FirebaseAnalytics.Param.ITEM_NAME, originScreen);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundleScreen);
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Android pauses the old activity before resuming the new one, so going from A to B sets
        // null and then B, and no reference to A is kept.
        setCurrentActivity(null);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppSetup.init(this);
        ResourceSetup.init(this);
        // Assigned after AppSetup and ResourceSetup, so getInstance still returns null while they
        // run.
        instance = this;
        fixVectorDrawables();
        // Must be set before the first getRetrofit call.
        BASE_URL = getString(R.string.URL);
        taskScheduler = GcmNetworkManager.getInstance(this);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Limits this client to HTTP/1.1, so Picasso downloads never negotiate HTTP/2.
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        OkHttpClient client = builder.build();
        // image downloader backed by the HTTP/1.1-only client
        com.squareup.picasso.Picasso.Builder configBuilder = new com.squareup.picasso.Picasso.Builder(this);
        configBuilder.downloader(new com.jakewharton.picasso.OkHttp3Downloader(client));
        // Picasso accepts only one singleton, and it must be set before any Picasso.get or with
        // call; setting it again in the same process throws.
        com.squareup.picasso.Picasso.setSingletonInstance(configBuilder.build());

        // Registered before any activity starts, so the first resumed activity is recorded in
        // currentActivity.
        registerActivityLifecycleCallbacks(this);

        // The periodic task is scheduled only when there is no connection at launch; when the
        // device is online nothing is scheduled here.
        if (!NetworkChangeReceiver.isConnected(this)) {
            scheduleNetworkTask();
        }

        initImageLoader(this);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        initVideoCache();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Cancels the MyTaskService task when the system reports low memory.
        taskScheduler.cancelAllTasks(MyTaskService.class);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        taskScheduler.cancelAllTasks(MyTaskService.class);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Levels of 40 and above in ComponentCallbacks2 are TRIM_MEMORY_BACKGROUND and more severe
        // ones; lower levels skip this call.
        if (level >= 40) {
            n_2.l(this).a();
        }
    }
}
