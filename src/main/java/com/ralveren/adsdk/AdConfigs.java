/*
 * Maps keys to ViewAttributes that describe how an ad view is laid out. AdConfigsBuilder collects
 * the attributes per key, creating an entry on the first setter call for that key. build hands the
 * map to the private constructor, which runs normalize once. normalize gives every entry without
 * layout data a copy of the default entry's fields. getConfig then reads entries by key.
 */
package com.ralveren.adsdk;


import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.display.ViewAttributes;

import java.util.HashMap;
import java.util.Map;

public class AdConfigs {
    /**
     * Holds the builder's own map object, so setter calls made on the builder after build change
     * what getConfig returns, but those later entries are never normalized.
     */
    private Map<String, ViewAttributes> configs;

    private AdConfigs(Map<String, ViewAttributes> map) {
        this.configs = map;
        normalize();
    }

    /**
     * Returns null both when the map is null and when the key has no entry.
     */
    public ViewAttributes getConfig(String key) {
        // A blank key is looked up too: the network and slot names are hidden strings, blank at run time.
        if (this.configs == null) {
            return null;
        }
        return this.configs.get(key);
    }

    // Entries without their own attributes inherit those of the default entry.
    private void normalize() {
        // Nothing is filled when the map is null or empty, or when the default entry is missing or
        // has no data of its own.
        if (this.configs != null && !this.configs.isEmpty()) {
            ViewAttributes defaults = this.configs.get(StringDecryptor.decrypt("VQ4JWVpd"));
            if (hasData(defaults)) {
                for (Map.Entry<String, ViewAttributes> entry : this.configs.entrySet()) {
                    if (entry != null) {
                        String key = entry.getKey();
                        ViewAttributes attributes = entry.getValue();
                        // The default entry is skipped by its key. For example, an entry holding
                        // only a title id of 5 and layout id 0 fails hasData, so it takes the
                        // default's layout and its title id 5 is overwritten by the default's.
                        if (!StringDecryptor.decrypt("VQ4JWVpd").equals(key) && !hasData(attributes)) {
                            copyFrom(attributes, defaults);
                        }
                    }
                }
            }
        }
    }

    /**
     * An entry counts as configured only with a positive layout id, a non-null view or a positive
     * card style, so view ids alone leave it open to filling.
     */
    private boolean hasData(ViewAttributes viewAttributes) {
        return viewAttributes != null && (viewAttributes.getLayoutId() > 0 || viewAttributes.getView() != null || viewAttributes.getCardStyle() > 0);
    }

    /**
     * Overwrites every listed field of target, including ones target had set, and does nothing if
     * either side is null. Extras stored by setBannerSize are not among the copied fields.
     */
    private void copyFrom(ViewAttributes target, ViewAttributes source) {
        if (target != null && source != null) {
            target.setCardStyle(source.getCardStyle());
            target.setLayoutId(source.getLayoutId());
            target.setView(source.getView());
            target.setTitleViewId(source.getTitleViewId());
            target.setSubTitleViewId(source.getSubTitleViewId());
            target.setSocialViewId(source.getSocialViewId());
            target.setDetailViewId(source.getDetailViewId());
            target.setIconViewId(source.getIconViewId());
            target.setActionViewId(source.getActionViewId());
            target.setImageCoverViewId(source.getImageCoverViewId());
            target.setAdChoicesViewId(source.getAdChoicesViewId());
            target.setMediaCoverViewId(source.getMediaCoverViewId());
            target.setAdvertiserViewId(source.getAdvertiserViewId());
        }
    }

    /**
     * Each setter edits the entry for its key and returns the builder, so calls for one key
     * accumulate on a single ViewAttributes.
     */
    public static class AdConfigsBuilder {
        private Map<String, ViewAttributes> entries = null;

        public AdConfigsBuilder() {
            this.entries = new HashMap<>();
        }

        /**
         * Returns the existing entry or stores and returns a new one. A null key also works, since
         * HashMap accepts it.
         */
        private ViewAttributes entry(String key) {
            if (this.entries == null) {
                this.entries = new HashMap<>();
            }
            ViewAttributes attributes = this.entries.get(key);
            if (attributes != null) {
                return attributes;
            }
            ViewAttributes created = new ViewAttributes();
            this.entries.put(key, created);
            return created;
        }

        public AdConfigsBuilder setTemplate(String key, int style) {
            entry(key).setCardStyle(style);
            return this;
        }

        /**
         * Stores the size as an extra named by the same key string as the entry, not through a
         * field setter, so it has no effect on hasData.
         */
        public AdConfigsBuilder setBannerSize(String key, int size) {
            entry(key).putExtra(key, size);
            return this;
        }

        public AdConfigsBuilder setLayout(String key, int id) {
            entry(key).setLayoutId(id);
            return this;
        }

        public AdConfigsBuilder setTitleId(String key, int id) {
            entry(key).setTitleViewId(id);
            return this;
        }

        public AdConfigsBuilder setSubTitleId(String key, int id) {
            entry(key).setSubTitleViewId(id);
            return this;
        }

        public AdConfigsBuilder setIconId(String key, int id) {
            entry(key).setIconViewId(id);
            return this;
        }

        public AdConfigsBuilder setImageCoverId(String key, int id) {
            entry(key).setImageCoverViewId(id);
            return this;
        }

        public AdConfigsBuilder setMediaCoverId(String key, int id) {
            entry(key).setMediaCoverViewId(id);
            return this;
        }

        public AdConfigsBuilder setDetailId(String key, int id) {
            entry(key).setDetailViewId(id);
            return this;
        }

        public AdConfigsBuilder setActionId(String key, int id) {
            entry(key).setActionViewId(id);
            return this;
        }

        public AdConfigsBuilder setAdChoicesId(String key, int id) {
            entry(key).setAdChoicesViewId(id);
            return this;
        }

        /**
         * Each call wraps the same map, so two AdConfigs built from one builder share and
         * normalize the same entries.
         */
        public AdConfigs build() {
            return new AdConfigs(this.entries);
        }
    }
}
