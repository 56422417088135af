package com.ralveren.adsdk;


import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.display.ViewAttributes;

import java.util.HashMap;
import java.util.Map;

public class AdConfigs {
    private Map<String, ViewAttributes> configs;

    private AdConfigs(Map<String, ViewAttributes> map) {
        this.configs = map;
        normalize();
    }

    public ViewAttributes getConfig(String str) {
        Map<String, ViewAttributes> map = this.configs;
        // A blank key is looked up too: the network and slot names are hidden strings, blank at run time.
        if (map == null) {
            return null;
        }
        return this.configs.get(str);
    }

    // Entries without their own attributes inherit those of the default entry.
    private void normalize() {
        Map<String, ViewAttributes> map = this.configs;
        if (map != null && !map.isEmpty()) {
            ViewAttributes viewAttributes = this.configs.get(StringDecryptor.decrypt("VQ4JWVpd"));
            if (hasData(viewAttributes)) {
                for (Map.Entry<String, ViewAttributes> next : this.configs.entrySet()) {
                    if (next != null) {
                        String str = next.getKey();
                        ViewAttributes viewAttributes2 = next.getValue();
                        if (!StringDecryptor.decrypt("VQ4JWVpd").equals(str) && !hasData(viewAttributes2)) {
                            copyFrom(viewAttributes2, viewAttributes);
                        }
                    }
                }
            }
        }
    }

    private boolean hasData(ViewAttributes viewAttributes) {
        return viewAttributes != null && (viewAttributes.getWidth() > 0 || viewAttributes.getView() != null || viewAttributes.getHeight() > 0);
    }

    private void copyFrom(ViewAttributes viewAttributes, ViewAttributes viewAttributes2) {
        if (viewAttributes != null && viewAttributes2 != null) {
            viewAttributes.setHeight(viewAttributes2.getHeight());
            viewAttributes.setWidth(viewAttributes2.getWidth());
            viewAttributes.setView(viewAttributes2.getView());
            viewAttributes.setMarginLeft(viewAttributes2.getMarginLeft());
            viewAttributes.setMarginTop(viewAttributes2.getMarginTop());
            viewAttributes.setRotation(viewAttributes2.getRotation());
            viewAttributes.setTextColor(viewAttributes2.getTextColor());
            viewAttributes.setMarginRight(viewAttributes2.getMarginRight());
            viewAttributes.setRadius(viewAttributes2.getRadius());
            viewAttributes.setMarginBottom(viewAttributes2.getMarginBottom());
            viewAttributes.setAlpha(viewAttributes2.getAlpha());
            viewAttributes.setTextSize(viewAttributes2.getTextSize());
            viewAttributes.setScale(viewAttributes2.getScale());
        }
    }

    public static class AdConfigsBuilder {
        private Map<String, ViewAttributes> entries = null;

        public AdConfigsBuilder() {
            this.entries = new HashMap<>();
        }

        private ViewAttributes entry(String str) {
            if (this.entries == null) {
                this.entries = new HashMap<>();
            }
            ViewAttributes viewAttributes = this.entries.get(str);
            if (viewAttributes != null) {
                return viewAttributes;
            }
            ViewAttributes viewAttributes2 = new ViewAttributes();
            this.entries.put(str, viewAttributes2);
            return viewAttributes2;
        }

        public AdConfigsBuilder setTemplate(String str, int i) {
            entry(str).setHeight(i);
            return this;
        }

        public AdConfigsBuilder setSource(String str, int i) {
            entry(str).putExtra(str, i);
            return this;
        }

        public AdConfigsBuilder setLayout(String str, int i) {
            entry(str).setWidth(i);
            return this;
        }

        public AdConfigsBuilder setTitleId(String str, int i) {
            entry(str).setMarginLeft(i);
            return this;
        }

        public AdConfigsBuilder setSubTitleId(String str, int i) {
            entry(str).setMarginTop(i);
            return this;
        }

        public AdConfigsBuilder setIconId(String str, int i) {
            entry(str).setMarginRight(i);
            return this;
        }

        public AdConfigsBuilder setImageCoverId(String str, int i) {
            entry(str).setMarginBottom(i);
            return this;
        }

        public AdConfigsBuilder setMediaCoverId(String str, int i) {
            entry(str).setTextSize(i);
            return this;
        }

        public AdConfigsBuilder setDetailId(String str, int i) {
            entry(str).setTextColor(i);
            return this;
        }

        public AdConfigsBuilder setActionId(String str, int i) {
            entry(str).setRadius(i);
            return this;
        }

        public AdConfigsBuilder setAdChoicesId(String str, int i) {
            entry(str).setAlpha(i);
            return this;
        }

        public AdConfigs build() {
            return new AdConfigs(this.entries);
        }
    }
}
