/*
 * Empty subclass of Glide's AppGlideModule, overriding no options or component registrations.
 */
package com.brarazo.mediapicker;

import com.bumptech.glide.module.AppGlideModule;

public class MyGlideModule extends AppGlideModule {
}
