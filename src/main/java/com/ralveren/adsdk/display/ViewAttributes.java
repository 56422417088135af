package com.ralveren.adsdk.display;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * How a native ad is laid out: a layout id (width), a card style 1-4 (height) or a ready view, the
 * ids of the views the ad fills, and per-network extras such as a banner size.
 */
public class ViewAttributes {
    private int width;
    private int height;
    private View view;
    private int marginLeft;
    private int marginTop;
    private int rotation;
    private int textColor;
    private int marginRight;
    private int radius;
    private int marginBottom;
    private int alpha;
    private int textSize;
    private int scale;
    private final Map<String, Integer> extras = new HashMap<>();

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void putExtra(String key, int value) {
        extras.put(key, value);
    }

    /**
     * The extra under the key, or 0 when there is none.
     */
    public int getExtra(String key) {
        Integer value = extras.get(key);
        return value != null ? value : 0;
    }
}
