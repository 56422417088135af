/*
 * Holds one news item parsed from JSON, with its publish time kept both as a raw number and as a
 * formatted string. fromJson fills only the fields whose keys are present and returns null on a
 * JSONException or a null input. Ordering uses the raw timestamp and puts newer items first, so
 * sorting a list of these gives newest to oldest.
 */
package com.elriro.ibn.model;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TipNews implements Comparable {
    /**
     * Set only from fromJson. No getter reads it in this class.
     */
    private String uniqueId;
    private String id;
    private String title;
    private String avatar;
    private String author;
    private String publishDate;
    /**
     * Raw publish_date value in seconds, which is 0 when the key is absent. It is the only field
     * that ordering uses.
     */
    private long publishTimestamp;
    private String description;
    private String thumbnailUrl;
    private String domain;
    private String detailUrl;

    @Override
    public int compareTo(Object another) {
        return compareByTimestamp((TipNews) another);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setPublishTimestamp(long publishTimestamp) {
        this.publishTimestamp = publishTimestamp;
    }

    /**
     * Missing keys leave their fields null, and the timestamp 0. A missing id also leaves uniqueId
     * null. On a JSONException the partly filled object is discarded and null is returned.
     */
    public static TipNews fromJson(JSONObject jsonObject, String idPrefix) {
        TipNews result = null;
        if (jsonObject != null) {

            try {
                TipNews news = new TipNews();
                if (jsonObject.has("id")) {
                    news.setId(jsonObject.getString("id"));
                    // uniqueId is idPrefix put before id, e.g. "US" and "123" give
                    // "US123". A null idPrefix yields "null123".
                    news.setUniqueId(idPrefix + jsonObject.getString("id"));
                }
                if (jsonObject.has("avatar")) {
                    news.setAvatar(jsonObject.getString("avatar"));
                }
                if (jsonObject.has("author")) {
                    news.setAuthor(jsonObject.getString("author"));
                }
                if (jsonObject.has("title")) {
                    news.setTitle(jsonObject.getString("title"));
                }
                if (jsonObject.has("description")) {
                    news.setDescription(jsonObject.getString("description"));
                }

                if (jsonObject.has("publish_date")) {
                    news.setPublishTimestamp(jsonObject.getLong("publish_date"));
                    // The value is multiplied by 1000 because Date takes milliseconds.
                    // SimpleDateFormat formats it in the device's default time zone.
                    news.setPublishDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(jsonObject.getLong("publish_date") * 1000)));
                }

                if (jsonObject.has("domain")) {
                    news.setDomain(jsonObject.getString("domain").replace("www.", ""));
                }
                if (jsonObject.has("thumbnail_url")) {
                    news.setThumbnailUrl(jsonObject.getString("thumbnail_url"));
                }
                if (jsonObject.has("detail_url")) {
                    news.setDetailUrl(jsonObject.getString("detail_url"));
                }
                result = news;
            } catch (JSONException e) {
            }
        }
        return result;
    }

    /**
     * Returns 1 when the other item is newer, so newer items sort first. For example, this at 100
     * and another at 200 gives a delta of 100 and a result of 1. Equal timestamps give 0.
     */
    public int compareByTimestamp(TipNews another) {
        // descending order
        long delta = another.publishTimestamp - this.publishTimestamp;
        // Uses the sign of the delta rather than casting the long to int, so a large difference
        // cannot lose its sign by truncation.
        return (delta > 0) ? 1 : ((delta < 0) ? -1 : 0);
    }
}
