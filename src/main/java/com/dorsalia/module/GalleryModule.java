/*
 * Empty app-level Glide module; its annotation lets Glide generate the app's API.
 */
package com.dorsalia.module;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class GalleryModule extends AppGlideModule {

  // Leave empty
}
