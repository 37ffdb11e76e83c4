/*
 * Initialises MMKV with the base context as soon as the module is attached, which must happen
 * before CacheStore is first used.
 */
package modules.base;

import android.content.Context;

import com.app.module.api.AppModule;
import com.tencent.mmkv.MMKV;

/**
 * The base module: opens the key-value store that CacheStore uses.
 */
public final class RegisteredModule implements AppModule {
    @Override
    public void onAttachBaseContext(Context base) {
        MMKV.initialize(base);
    }
}
