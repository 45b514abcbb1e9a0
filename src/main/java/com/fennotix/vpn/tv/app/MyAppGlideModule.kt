/*
 * Registers an app-level Glide module with default options, so Glide's annotation processor
 * generates the app's Glide API.
 */
package com.fennotix.vpn.tv.app

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule: AppGlideModule() {
}
