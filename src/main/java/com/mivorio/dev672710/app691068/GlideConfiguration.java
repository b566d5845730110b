package com.mivorio.dev672710.app691068;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide config.
 */
public class GlideConfiguration implements GlideModule {
    @Override
    public final void a(GlideBuilder builder) {
        // Asks Glide to decode images as 32-bit ARGB_8888 where possible.
        builder.decodeFormat = (DecodeFormat.PREFER_ARGB_8888);
    }
}
