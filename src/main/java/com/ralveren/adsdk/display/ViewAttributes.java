/*
 * A plain settable holder that Dispatcher reads. The layout id, card style and view decide whether
 * a view load asks for a native ad, and the extras, read by network name, give the banner size.
 * Every int field starts at 0, and Dispatcher treats a layout id or card style of 0 as not set.
 */
package com.ralveren.adsdk.display;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * How a native ad is laid out: a layout id, a card style 1-4 or a ready view, the ids of the views
 * the ad fills, and per-network extras such as a banner size.
 */
public class ViewAttributes {
    private int layoutId;
    private int cardStyle;
    /**
     * When non-null, Dispatcher counts this view as a layout even when the layout id and card
     * style are 0.
     */
    private View view;
    /**
     * The ids of the views the ad fills stay 0 until set, and nothing here checks them against the
     * layout.
     */
    private int titleViewId;
    private int subTitleViewId;
    private int socialViewId;
    private int detailViewId;
    private int iconViewId;
    private int actionViewId;
    private int imageCoverViewId;
    private int adChoicesViewId;
    private int mediaCoverViewId;
    private int advertiserViewId;
    /**
     * Dispatcher looks these up by network name; putExtra on an existing key replaces its value.
     */
    private final Map<String, Integer> extras = new HashMap<>();

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    public void setCardStyle(int cardStyle) {
        this.cardStyle = cardStyle;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getTitleViewId() {
        return titleViewId;
    }

    public void setTitleViewId(int titleViewId) {
        this.titleViewId = titleViewId;
    }

    public int getSubTitleViewId() {
        return subTitleViewId;
    }

    public void setSubTitleViewId(int subTitleViewId) {
        this.subTitleViewId = subTitleViewId;
    }

    public int getSocialViewId() {
        return socialViewId;
    }

    public void setSocialViewId(int socialViewId) {
        this.socialViewId = socialViewId;
    }

    public int getDetailViewId() {
        return detailViewId;
    }

    public void setDetailViewId(int detailViewId) {
        this.detailViewId = detailViewId;
    }

    public int getIconViewId() {
        return iconViewId;
    }

    public void setIconViewId(int iconViewId) {
        this.iconViewId = iconViewId;
    }

    public int getActionViewId() {
        return actionViewId;
    }

    public void setActionViewId(int actionViewId) {
        this.actionViewId = actionViewId;
    }

    public int getImageCoverViewId() {
        return imageCoverViewId;
    }

    public void setImageCoverViewId(int imageCoverViewId) {
        this.imageCoverViewId = imageCoverViewId;
    }

    public int getAdChoicesViewId() {
        return adChoicesViewId;
    }

    public void setAdChoicesViewId(int adChoicesViewId) {
        this.adChoicesViewId = adChoicesViewId;
    }

    public int getMediaCoverViewId() {
        return mediaCoverViewId;
    }

    public void setMediaCoverViewId(int mediaCoverViewId) {
        this.mediaCoverViewId = mediaCoverViewId;
    }

    public int getAdvertiserViewId() {
        return advertiserViewId;
    }

    public void setAdvertiserViewId(int advertiserViewId) {
        this.advertiserViewId = advertiserViewId;
    }

    public void putExtra(String key, int value) {
        extras.put(key, value);
    }

    /**
     * The extra under the key, or 0 when there is none.
     */
    public int getExtra(String key) {
        Integer value = extras.get(key);
        // A stored 0 and a missing key read the same, so Dispatcher falls back to its default
        // banner size for both.
        return value != null ? value : 0;
    }
}
