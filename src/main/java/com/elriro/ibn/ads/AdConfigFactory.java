/*
 * Builds the two ad configurations used with AdManager. Each static method starts a fresh builder,
 * sets banner sizes for a group of slots, sets the native slot's settings, and returns the built
 * config. createNativeAdConfig is the one the tip page passes when it preloads the loading native
 * ad. Neither method keeps any state between calls.
 */
package com.elriro.ibn.ads;

import com.elriro.ibn.R;
import com.ralveren.adsdk.AdStrings;

public class AdConfigFactory {
    /**
     * Sets banner size 1004 on four slots and template 1 on the native slot. No native layout is
     * given.
     */
    public static com.ralveren.adsdk.AdConfigs createSimpleAdConfig() {
        com.ralveren.adsdk.AdConfigs.AdConfigsBuilder builder = new com.ralveren.adsdk.AdConfigs.AdConfigsBuilder();

        builder.setBannerSize(AdStrings.SLOT_F, 1004);
        builder.setBannerSize(AdStrings.SLOT_B, 1004);
        builder.setBannerSize(AdStrings.SLOT_C, 1004);
        builder.setBannerSize(AdStrings.SLOT_D, 1004);
        // native
        builder.setTemplate(AdStrings.SLOT_NATIVE, 1);

        return builder.build();
    }

    /**
     * Adds slot K to the banner slots. It gives the native slot a layout plus the ids of its
     * title, detail, subtitle, icon, action button, image cover, ad-choices container and media
     * cover views. Those ids must exist inside that layout.
     */
    public static com.ralveren.adsdk.AdConfigs createNativeAdConfig() {
        com.ralveren.adsdk.AdConfigs.AdConfigsBuilder builder = new com.ralveren.adsdk.AdConfigs.AdConfigsBuilder();

        builder.setBannerSize(AdStrings.SLOT_B, 1004);
        builder.setBannerSize(AdStrings.SLOT_F, 1004);
        builder.setBannerSize(AdStrings.SLOT_C, 1004);
        builder.setBannerSize(AdStrings.SLOT_D, 1004);
        builder.setBannerSize(AdStrings.SLOT_K, 1004);

        int nativeLayoutId = R.layout.s_ibn_ads_l;

        builder.setLayout(AdStrings.SLOT_NATIVE, nativeLayoutId);
        builder.setTitleId(AdStrings.SLOT_NATIVE, R.id.native_title);
        builder.setDetailId(AdStrings.SLOT_NATIVE, R.id.native_detail);
        builder.setSubTitleId(AdStrings.SLOT_NATIVE, R.id.native_sub_title);
        builder.setIconId(AdStrings.SLOT_NATIVE, R.id.native_icon);
        builder.setActionId(AdStrings.SLOT_NATIVE, R.id.native_action_btn);
        builder.setImageCoverId(AdStrings.SLOT_NATIVE, R.id.native_image_cover);
        builder.setAdChoicesId(AdStrings.SLOT_NATIVE, R.id.native_ad_choices_container);
        builder.setMediaCoverId(AdStrings.SLOT_NATIVE, R.id.native_media_cover);

        return builder.build();
    }
}
