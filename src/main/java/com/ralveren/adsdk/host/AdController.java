package com.ralveren.adsdk.host;

import android.content.Context;
import android.view.ViewGroup;

import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.display.ViewAttributes;

public interface AdController {

    void attachToGroup(ViewGroup parentView);

    void attachToGroupWithIds(ViewGroup parentView, ViewAttributes viewAttributes);

    void setStyle(int style);

    void setOptions(AdSource options);

    void setListener(AdContainer listener);

    void setViewIds(ViewAttributes viewIds);

    AdSource getOptions();

    String getSessionId();

    String getPlacementId();

    String getTitle();

    void setPlacement(String placementId);

    boolean isDestroyed();

    boolean isSupported();

    boolean isPaused();

    boolean isAttached();

    boolean isClickable();

    boolean isReady();

    boolean isExpanded();

    boolean isLoading();

    boolean hasImpression();

    boolean hasVideo();

    boolean isBoundToWindow();

    int getMaxWidth();

    int getMaxHeight();

    void attachContext(Context context);

    void refresh();

    void pause();

    void resume();

    void destroy();

    boolean isVisible();

    boolean isFullscreen();
}
