/*
 * Sets up the whole app when the process starts. attachBaseContext creates each module listed in
 * ModuleRegistry by reflection and hands it the base context. onCreate then records the static
 * instance, initializes Bmob and prepares the shared FeatureConfigCache. It fills that cache from
 * a background loader when it is empty and queries the server table when the last success is over
 * an hour old. Last it creates the use-case handler if needed, queues the template copy task,
 * configures Baidu stats and schedules the delayed policy copy.
 */
package com.jm.wallpaper.meet;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.format.DateUtils;

import app.featureconfig.FeatureConfig;
import app.featureconfig.FeatureConfigCache;
import app.featureconfig.FeatureConfigLoader;
import app.featureconfig.FeatureConfigQueryListener;
import app.startup.AppConfig;
import app.startup.PolicyCopyRunnable;
import app.startup.ModuleRegistry;
import app.startup.TemplateUnzipper;
import app.usecase.MainThreadExecutor;
import app.usecase.UseCaseHandler;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;

import com.baidu.mobstat.StatService;

import com.app.module.api.AppModule;
import app.thread.ThreadPoolManager;
import base.storage.CacheStore;

import java.util.concurrent.ConcurrentHashMap;

public final class MeetApp extends Application {
    
    /**
     * Null until onCreate runs; onCreate reads it back right after assigning it.
     */
    public static MeetApp instance;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Instantiate each registered module by class name and hand it the base context
        for (String moduleImpl : ModuleRegistry.moduleImpls) {
            AppModule module;
            try {
                Object object = Class.forName(moduleImpl).newInstance();
                // A class that cannot be loaded or created, or is not an AppModule, leaves module
                // null and is skipped without stopping the remaining modules.
                module = object instanceof AppModule ? (AppModule) object : null;
            } catch (Exception e) {
                module = null;
            }
            if (module != null) {
                module.onAttachBaseContext(base);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        Bmob.initialize(this, "YOUR_BMOB_APP_ID");
        FeatureConfigCache cache = FeatureConfigCache.INSTANCE;
        MeetApp app = instance;
        if (app != null) {
            // The map is created lazily so the emptiness check below works on a map rather than
            // null.
            if (cache.featureMap == null) {
                cache.featureMap = new ConcurrentHashMap<>();
            }
            ConcurrentHashMap<String, FeatureConfig> configs = cache.featureMap;
            // Load configs in the background while none are held yet
            if (configs != null && configs.isEmpty()) {
                ThreadPoolManager.getInstance().getExecutor().execute(new FeatureConfigLoader(cache, app));
            }
            // Query the server again only when the last success is more than an hour old
            long lastSuccessTime = CacheStore.mmkv.getLong("mmkv_key_bmob_success_time", 0L);
            if (System.currentTimeMillis() - lastSuccessTime > DateUtils.HOUR_IN_MILLIS) {
                new BmobQuery<>("feature_config").findObjectsByTable(new FeatureConfigQueryListener(cache, app));
            }
        }
        // Created once and reused by later calls within the process.
        if (UseCaseHandler.instance == null) {
            UseCaseHandler.instance = new UseCaseHandler(new MainThreadExecutor(), null);
        }
        UseCaseHandler.instance.execute(new TemplateUnzipper.TemplateCopyTask(), null, null);
        StatService.setLogSenderDelayed(10);
        
        StatService.autoTrace(this);
        // Handler() binds to the main looper here, so the policy copy starts on the main thread
        // about 3 seconds after startup.
        new Handler().postDelayed(new PolicyCopyRunnable(AppConfig.instance), 3000L);

    }

}
