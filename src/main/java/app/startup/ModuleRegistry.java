/*
 * Holds one shared ModuleRegistry, taken from Holder, and a static list of module class names. The
 * first time ModuleRegistry is loaded, the static initializer adds RegisteredModule's name to that
 * list.
 */
package app.startup;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

import modules.base.RegisteredModule;

public final class ModuleRegistry {
    public static final ModuleRegistry instance;
    public static final ModuleRegistry Companion = null;
    public static final String TAG = ModuleRegistry.class.getSimpleName();
    public static final ArrayList<String> moduleImpls = new ArrayList<>();

    static {
        instance = Holder.instance;
        // The name is read from the class object, so it follows any rename of RegisteredModule.
        // This line runs once per class load.
        moduleImpls.add(RegisteredModule.class.getName());
    }

    public ModuleRegistry(DefaultConstructorMarker marker) {
    }

    public ModuleRegistry() {
    }

    public static final class Holder {
        public static final Holder Companion = null;
        public static final ModuleRegistry instance = new ModuleRegistry(null);
    }
}
