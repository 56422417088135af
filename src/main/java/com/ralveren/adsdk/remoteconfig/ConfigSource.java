package com.ralveren.adsdk.remoteconfig;

/**
 * Where the SDK's configuration values come from.
 */
public interface ConfigSource {

    /**
     * Brings the values up to date.
     */
    void refresh();

    /**
     * Fetches the values again when the last fetch is too old.
     */
    void fetchIfStale();

    /**
     * The value published under the key, or an empty value.
     */
    String getConfigValue(String key);
}
