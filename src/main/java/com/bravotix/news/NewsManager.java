package com.bravotix.news;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elriro.ibn.NTA;
import com.elriro.ibn.model.TipNews;
import com.elriro.ibn.ads.AdConfigFactory;
import com.elriro.ibn.ads.CryptoUtils;
import com.elriro.ibn.ads.DeviceUtils;
import com.elriro.ibn.ads.FileCache;
import com.elriro.ibn.ads.HttpRequest;
import com.elriro.ibn.ads.PrefUtils;
import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.listener.AdDataListener;
import com.ralveren.adsdk.listener.EmptyEventTracker;
import com.ralveren.adsdk.log.Logger;
import com.ralveren.adsdk.policy.AdLoader;
import com.ralveren.adsdk.policy.AdRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsManager extends AdLoader<NewsConfig, NewsPolicy> {
    private static NewsManager instance;
    private Context appContext;
    private Handler mainHandler;
    private Queue<String> dismissedIds;

    private NewsManager() {}

    @Override
    protected Context getContext() {
        return this.appContext;
    }

    public static NewsManager getInstance() {
        if (instance == null) {
            instance = new NewsManager();
        }
        return instance;
    }

    public void init(Context context) {
        if (this.appContext == null) {
            this.appContext = context.getApplicationContext();
            this.config = createConfig();
            this.policy = createPolicy();
            this.policy.setConfig(this.config);
            this.mainHandler = new Handler(Looper.getMainLooper());
            AdManager.getInstance(this.appContext).setAdRule(this.config, this);
            Logger.debug("ibn", "init ok");
        }
    }

    public NewsConfig createConfig() {
        return new NewsConfig();
    }

    public NewsPolicy createPolicy() {
        return new NewsPolicy(this.appContext);
    }

    public NewsConfig getConfig() {
        return this.config;
    }

    @Override
    public void resume(Context context) {
        showTips();
    }

    @Override
    public void pause(Context context) {
        updatePolicy();
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacks(this.periodicTask);
            this.mainHandler.postDelayed(this.periodicTask, 3000);
        }
    }

    private void updatePolicy() {
        Logger.debug("ibn", "update policy");
        AdManager.getInstance(this.appContext).fetchAdData(this.config, new AdDataListener() {
            @Override
            public void onAdDataReady(AdRule rule, JSONObject data) {
                try {
                    NewsManager.this.config.setApiHost(data.optString("ibnah", "http://api.newsfeed.example"));
                    NewsManager.this.config.setSecondaryHost(data.optString("ibndh", ""));
                    NewsManager.this.config.setAppName(data.optString("ibnan", "SNEWS"));
                    NewsManager.this.config.setRefreshInterval(data.optLong("ibnri", 600000));
                    NewsManager.this.config.setSuccessRefreshInterval(data.optLong("ibnrsi", 3600000));
                    NewsManager.this.config.setRequestLimit(data.optInt("ibnrc", 30));
                    NewsManager.this.config.setLoadingNativeName(data.optString("ibnpbl", ""));
                    NewsManager.this.config.setPageAdName(data.optString("ibnpnt", ""));
                    NewsManager.this.config.setInterstitialName(data.optString("ibnin", ""));
                    NewsManager.this.config.setBannerName(data.optString("ibnbn", ""));
                    NewsManager.this.config.setAlertDelay(data.optLong("ibnalt", 3000));
                    JSONArray pinnedIds = data.optJSONArray("ibnpt");
                    if (pinnedIds != null) {
                        for (int i = 0; i < pinnedIds.length(); i++) {
                            NewsManager.this.config.addPinnedId(pinnedIds.getString(i));
                        }
                    }
                    JSONArray validHours = data.optJSONArray("ibnvt");
                    if (validHours != null) {
                        int count = validHours.length();
                        if (count > 0 && count % 2 == 0) {
                            int[] hours = new int[count];
                            for (int i = 0; i < count; i++) {
                                hours[i] = validHours.getInt(i);
                            }
                            NewsManager.this.config.setValidHours(hours);
                        }
                    }
                    Logger.debug("ibn", "update policy success");
                } catch (Exception e) {
                    Logger.error("ibn", "update policy failed, error: " + e.getMessage());
                }
            }
        });
    }

    private String userToken = "";
    private boolean isLoggingIn = false;
    private boolean isFetchingNews = false;
    private String aesKey = "";
    private String nextPageUrl = "";
    private ArrayList<TipNews> newsList = new ArrayList();
    private int visibleIndex = 0;
    private ArrayList<TipNews> visibleNews = new ArrayList();

    public TipNews nextUnshownNews() {
        if (this.appContext == null || this.newsList.size() <= 0 || this.visibleNews.size() <= 0) {
            return null;
        }
        if (this.visibleIndex >= this.visibleNews.size()) {
            this.visibleIndex = 0;
        }
        while (this.visibleIndex < this.visibleNews.size()) {
            TipNews news = this.visibleNews.get(this.visibleIndex);
            if (!isDismissed(news.getId())) {
                this.visibleIndex++;
                return news;
            }
            this.visibleIndex++;
        }
        return null;
    }

    public List<TipNews> getNewsSnapshot() {
        List<TipNews> snapshot;
        synchronized (this) {
            snapshot = new ArrayList(this.newsList);
        }
        return snapshot;
    }

    private void showTips() {
        Logger.debug("ibn", "start show tips");
        if (this.policy == null || this.config == null || this.newsList == null) {
            return;
        }
        if (this.newsList.size() <= 0) {
            Logger.debug("ibn", "no news");
        } else if (!this.policy.isShowAllowed() || this.config == null || TextUtils.isEmpty(this.config.getPageAdName())) {
        } else {
            AdManager.getInstance(this.appContext).loadAdView(this.config.getPageAdName(), AdConfigFactory.createSimpleAdConfig(), new EmptyEventTracker() {
                @Override
                public void reportLoaded(String source, String pageType, String extra) {
                    if (NewsManager.this.policy == null || !NewsManager.this.policy.isShowAllowed() || NewsManager.this.newsList.size() <= 0) {
                        Logger.debug("ibn", "can't allow show");
                    } else {
                        NewsManager.this.scheduleLoad();
                    }
                }
            });
        }
    }

    private byte[] getLoginKey() {
        return "REPLACE_WITH_KEY".getBytes();
    }

    // The AES key is every third character of the token, starting at index 90.
    private String extractAesKey(String token) {
        byte[] buf = new byte[16];
        for (int i = 0; i < 16; i++) {
            buf[i] = (byte) token.charAt((i * 3) + 90);
        }
        return new String(buf);
    }

    private String getUserToken() {
        if (this.appContext != null) {
            this.userToken = PrefUtils.getString(this.appContext, "user_token", this.userToken);
        }
        return this.userToken;
    }

    private void saveUserToken(String userToken) {
        this.userToken = userToken;
        if (this.appContext != null) {
            PrefUtils.putString(this.appContext, "user_token", this.userToken);
        }
        saveAesKey(extractAesKey(this.userToken));
    }

    private byte[] getAesKeyBytes() {
        if (this.appContext != null) {
            this.aesKey = PrefUtils.getString(this.appContext, "aes_key", this.aesKey);
        }
        byte[] buf = new byte[16];
        if (this.aesKey.length() >= 16) {
            for (int i = 0; i < 16; i++) {
                buf[i] = (byte) this.aesKey.charAt(i);
            }
        }
        return buf;
    }

    private void saveAesKey(String key) {
        this.aesKey = key;
        if (this.appContext != null) {
            PrefUtils.putString(this.appContext, "aes_key", this.aesKey);
        }
    }

    private HttpRequest loginRequest;
    private void requestLogin() {
        if (this.isLoggingIn) {
            return;
        }
        if (this.loginRequest == null) {
            this.loginRequest = new HttpRequest(new HttpRequest.Callback() {
                @Override
                public String url() {
                    return NewsManager.this.config.getApiHost() + "/api/v1/login";
                }

                @Override
                public String method() {
                    return "POST";
                }

                @Override
                public String body() {
                    JSONObject root = new JSONObject();
                    JSONObject info = new JSONObject();
                    JSONObject output = new JSONObject();
                    try {
                        info.put("uid", DeviceUtils.getUid(NewsManager.this.appContext));
                        info.put("aid", DeviceUtils.getAid(NewsManager.this.appContext));
                        info.put("gaid", "");
                        info.put("zone", DeviceUtils.getZone());
                        info.put("lang", DeviceUtils.getLanguage(NewsManager.this.appContext));
                        info.put("model", DeviceUtils.getModel());
                        info.put("lang", DeviceUtils.getLanguage(NewsManager.this.appContext).toLowerCase());
                        info.put("app_name", NewsManager.this.config.getAppName().toLowerCase());
                        root.put("user_info", info);
                        String encoded = CryptoUtils.encrypt(root.toString(), NewsManager.this.getLoginKey());
                        output.put("data", encoded);
                        output.put("v", "0");
                    } catch (JSONException e) {
                    }
                    return output.toString();
                }

                @Override
                public Map<String, String> headers() {
                    return null;
                }

                @Override
                public void onFailure(int code, String msg) {
                    NewsManager.this.isLoggingIn = false;
                    Logger.error("ibn", "login failed, error code: " + code);
                }

                @Override
                public void onSuccess(String body) {
                    NewsManager.this.isLoggingIn = false;
                    try {
                        JSONObject root = new JSONObject(body);
                        String decrypted;
                        if (root.has("data")) {
                            decrypted = CryptoUtils.decrypt(root.getString("data"), NewsManager.this.getLoginKey());
                            JSONObject info = new JSONObject(decrypted);
                            if (info.has("code") && info.getString("code").equals("200") && info.has("token")) {
                                Logger.debug("ibn", "login ok");
                                NewsManager.this.saveUserToken(info.getString("token"));
                                NewsManager.this.requestNewsList();
                            }
                        }
                    } catch (JSONException e) {
                        Logger.error("ibn", "login failed, error: " + e.getMessage());
                    }
                }
            });
        }
        Logger.debug("ibn", "start login");
        this.loginRequest.start();
        this.isLoggingIn = true;
    }

    private HttpRequest newsRequest;

    private void requestNewsList() {
        if (this.isFetchingNews) {
            return;
        }
        if (this.newsRequest == null) {
            this.newsRequest = new HttpRequest(new HttpRequest.Callback() {
                @Override
                public String url() {
                    String country = DeviceUtils.getCountry(NewsManager.this.appContext).toLowerCase();
                    String language = DeviceUtils.getLanguage(NewsManager.this.appContext).toLowerCase();
                    Logger.debug("ibn", country + "_" + language);
                    return NewsManager.this.config.getApiHost() + "/api/v1/vlist/?ext=ignore&limit=" + NewsManager.this.config.getRequestLimit() + "&order=-updated_time&country=" + country + "&language=" + language;
                }

                @Override
                public String method() {
                    return "GET";
                }

                @Override
                public String body() {
                    return new JSONObject().toString();
                }

                @Override
                public Map<String, String> headers() {
                    Map<String, String> headers = new HashMap();
                    headers.put("BeeAuthorization", NewsManager.this.config.getAppName().toUpperCase() + " " + NewsManager.this.getUserToken());
                    return headers;
                }

                @Override
                public void onFailure(int code, String msg) {
                    NewsManager.this.isFetchingNews = false;
                    Logger.error("ibn", "update news failed, e: " + msg);
                }

                @Override
                public void onSuccess(String body) {
                    NewsManager.this.isFetchingNews = false;
                    if (body != null) {
                        Logger.debug("ibn", "update news ok");
                        NewsManager.this.parseNewsResponse(body);
                    }
                }
            });
        }
        Logger.debug("ibn", "start update news");
        this.newsRequest.start();
        this.isFetchingNews = true;
    }

    private void parseNewsResponse(String body) {
        try {
            JSONArray items;
            JSONObject root = new JSONObject(body);
            if (root.has("data")) {
                JSONObject info = new JSONObject(CryptoUtils.decrypt(root.getString("data"), getAesKeyBytes()));
                if (info.has("code") && info.getString("code").equals("200")) {
                    synchronized (this) {
                        int j;
                        if (info.has("next")) {
                            this.nextPageUrl = info.getString("next") + "&ext=ignore";
                        }
                        if (info.has("results") && (items = info.getJSONArray("results")) != null) {
                            this.newsList.clear();
                            this.visibleNews.clear();
                            this.visibleIndex = 0;
                            for (j = 0; j < items.length(); j++) {
                                TipNews item = TipNews.fromJson(items.getJSONObject(j), this.config.getSecondaryHost());
                                if (item != null) {
                                    this.newsList.add(item);
                                }
                            }
                            Collections.sort(this.newsList);
                            for (TipNews tip : this.newsList) {
                                if (!(tip == null || isDismissed(tip.getId()))) {
                                    if (this.config.isPinned(tip.getId())) {
                                        this.visibleNews.add(0, tip);
                                    } else {
                                        this.visibleNews.add(tip);
                                    }
                                }
                            }
                        }
                        PrefUtils.putLong(this.appContext, "pref_key_ibn_last_req_succeed_time", System.currentTimeMillis());
                    }
                    Logger.debug("ibn", "parse news ok");
                }
            }
        } catch (JSONException e) {
            Logger.error("ibn", "parse news failed, error: " + e.getMessage());
        }
    }

    private Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            NewsManager.this.scheduledCheck();
        }
    };

    private void scheduledCheck() {
        if (this.appContext != null) {
            long lastReq = PrefUtils.getLong(this.appContext, "pref_key_ibn_last_req_time", 0);
            long now = System.currentTimeMillis();
            if (now - lastReq > this.config.getRefreshInterval() && this.policy.isRequestAllowed()) {
                if (TextUtils.isEmpty(getUserToken())) {
                    requestLogin();
                } else if (now - PrefUtils.getLong(this.appContext, "pref_key_ibn_last_req_succeed_time", 0) > this.config.getSuccessRefreshInterval() || this.newsList.isEmpty()) {
                    requestNewsList();
                }
                PrefUtils.putLong(this.appContext, "pref_key_ibn_last_req_time", now);
            }
        }
    }

    public void addDismissed(String id) {
        if (this.appContext != null && !TextUtils.isEmpty(id)) {
            try {
                if (this.dismissedIds == null) {
                    this.dismissedIds = (Queue) FileCache.read(this.appContext, "nis.dat");
                }
                if (this.dismissedIds == null) {
                    this.dismissedIds = new LinkedBlockingQueue(100);
                }
                if (!this.dismissedIds.contains(id)) {
                    while (!this.dismissedIds.offer(id)) {
                        this.dismissedIds.poll();   // full: the oldest dismissal makes room
                    }
                    FileCache.write(this.appContext, this.dismissedIds, "nis.dat");
                }
            } catch (Exception e) {
            }
        }
    }

    private boolean isDismissed(String id) {
        boolean ret = false;
        if (this.appContext == null || TextUtils.isEmpty(id)) {
            return ret;
        }
        try {
            if (this.dismissedIds == null) {
                this.dismissedIds = (Queue) FileCache.read(this.appContext, "nis.dat");
            }
            if (this.dismissedIds == null) {
                this.dismissedIds = new LinkedBlockingQueue(100);
            }
            ret = this.dismissedIds.contains(id);
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    protected void loadAd(Object... data) {
        if (this.appContext != null) {
            try {
                Intent intent = new Intent(this.appContext, NTA.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.appContext.startActivity(intent);
                Logger.debug("ibn", "tips shown");
            } catch (Exception e) {
            }
        }
    }
}
