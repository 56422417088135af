/*
 * Tests AdConfigParser's readers using JSON whose keys are all blank. loadAds must accept both
 * plain JSON and the same text in encrypt() form, apply it to the AdRule and hand the object to
 * the AdDataListener. getItemList accepts either a single object or an array, and
 * getPlacementConfig turns the array under the blank key into a slot's sources.
 */
package com.ralveren.adsdk.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ralveren.adsdk.config.AdSlot;
import com.ralveren.adsdk.listener.AdDataListener;
import com.ralveren.adsdk.policy.AdRule;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The config's keys are hidden strings, blank at run time: every JSON key below is "".
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigParserTest {

    private final AdConfigParser parser = new AdConfigParser();

    /**
     * Encrypts text with AES/ECB/PKCS5Padding under a key built from an MD5 digest, then
     * Base64-encodes it; the test expects loadAds to read the result exactly as it reads the plain
     * JSON.
     */
    static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(new byte[0]), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void ruleSettingsComeFromJsonOrEncryptedText() throws Exception {
        // The blank-keyed 0 must leave the rule disabled, and the whole object, including "ibnah",
        // must reach onAdDataReady.
        String json = "{\"\":0,\"ibnah\":\"host\"}";
        final JSONObject[] delivered = new JSONObject[1];
        AdDataListener listener = new AdDataListener() {
            @Override
            public void onAdDataReady(AdRule rule, JSONObject ad) {
                delivered[0] = ad;
            }
        };
        for (String text : new String[]{json, encrypt(json)}) {
            AdRule rule = new AdRule();
            // Reset for each pass, so the encrypted pass cannot succeed on the plain pass's
            // delivery.
            delivered[0] = null;
            parser.loadAds(text, rule, listener);
            assertFalse(rule.isEnabled());
            assertEquals("host", delivered[0].getString("ibnah"));
        }
        // Text that is neither JSON nor decryptable gives null rather than an exception.
        assertNull(parser.loadAdConfig("neither json nor cipher text"));
    }

    @Test
    public void houseItemsComeFromAnObjectOrAnArray() {
        // A lone object is read as a one-item list, with the blank key's value as the item's
        // channel.
        assertEquals("a", parser.getItemList("{\"\":\"a\"}").get(0).getChannel());
        assertEquals(2, parser.getItemList("[{\"\":\"a\"},{\"\":\"b\"}]").size());
    }

    @Test
    public void slotGetsItsSourcesUnderItsBlankKey() {
        // Sources come out in array order: the first gets ad type "2", and the second gets rank 1
        // from its "1".
        AdSlot slot = parser.getPlacementConfig("{\"\":[{\"\":\"2\"},{\"\":\"1\"}]}");
        assertEquals(2, slot.getSources().size());
        assertEquals("2", slot.getSources().get(0).getAdType());
        assertEquals(1, slot.getSources().get(1).getRank());
    }
}
