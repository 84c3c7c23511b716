/*
 * Marks the app-wide Glide configuration; returning false from isManifestParsingEnabled stops
 * Glide from searching the manifest for older-style modules.
 */
package com.garlevo.spendfunlife.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; Glide's annotation processor generates GlideApp / GlideRequests /
 * GlideRequest from it.
 */
@GlideModule
public final class GarlevoGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
