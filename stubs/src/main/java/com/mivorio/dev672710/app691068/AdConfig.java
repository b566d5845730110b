/*
 * Stand-in for the ad network's banner settings (see AdManager): only the banner type the app names.
 */
package com.mivorio.dev672710.app691068;

public final class AdConfig
{
    private AdConfig()
    {
    }

    public enum BannerType
    {
        CONTENT
    }
}
