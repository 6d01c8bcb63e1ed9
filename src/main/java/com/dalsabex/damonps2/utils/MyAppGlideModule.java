/*
 * Registers an empty generated Glide module, so Glide runs with its default configuration.
 */
package com.dalsabex.damonps2.utils;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
}
