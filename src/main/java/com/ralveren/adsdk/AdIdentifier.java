package com.ralveren.adsdk;

import com.elriro.ads.crypto.StringDecryptor;

public class AdIdentifier {
    private String adId;
    private String adName;

    @Override
    public String toString() {
        return StringDecryptor.decrypt("") + this.adId + StringDecryptor.decrypt("") + this.adName + "'}";
    }

    public void setAdId(String str) {
        this.adId = str;
    }

    public void setAdName(String str) {
        this.adName = str;
    }
}
