/*
 * Holds an ad id and name set through setters, and toString joins them between
 * StringDecryptor-supplied pieces, ending with a quote and a brace.
 */
package com.ralveren.adsdk;

import com.elriro.ads.crypto.StringDecryptor;

public class AdIdentifier {
    private String adId;
    private String adName;

    @Override
    public String toString() {
        return StringDecryptor.decrypt("") + this.adId + StringDecryptor.decrypt("") + this.adName + "'}";
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }
}
