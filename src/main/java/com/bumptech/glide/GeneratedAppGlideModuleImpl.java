/*
 * Connects the app's StorageGlideModule to Glide. applyOptions, registerComponents and the
 * manifest flag are passed straight through to one held instance, and the class also supplies the
 * request-manager factory.
 */
package com.bumptech.glide;

import android.content.Context;

import best.of.youtube.data.loader.StorageGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Glide looks this class up by name when it starts. It hands Glide the app's StorageGlideModule and
 * a factory whose request managers are GlideRequests (what GlideApp's casts expect).
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One module instance serves every call, so any state it keeps is shared between them.
     */
    private final StorageGlideModule appGlideModule = new StorageGlideModule();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no library module is excluded.
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
