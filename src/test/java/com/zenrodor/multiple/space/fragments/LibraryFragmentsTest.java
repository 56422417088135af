/*
 * Runs small pieces of the bundled libraries without the rest of the app. The pieces are the cache
 * class of Glide's load paths, Glide's header-reading helpers on a PNG and on a JPEG, AppsFlyer's
 * deep-link attribution callback and its stored copy, NonSdkManager without its library, and the
 * SDK's string helpers and Logger. Each test stands alone and shares only the AppsFlyer singleton
 * and the application's preferences.
 */
package com.zenrodor.multiple.space.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.c.c;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.b;
import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.pool.FactoryPools;
import com.elriro.ads.boost.StringCipher;
import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.log.Logger;
import com.yc.nonsdk.NonSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentsTest {

    @Test
    public void glideLoadPathCacheKeepsPathsAndThePlaceholder() {
        c cache = new c();
        assertNull(cache.a(String.class, Object.class, Object.class));
        cache.a(String.class, Object.class, Object.class, null);
        assertTrue(cache.a(cache.a(String.class, Object.class, Object.class)));

        // The smallest real LoadPath that can be built: one DecodePath with no decoders, a unit
        // transcoder and thread-safe pools. It exists so that the cache can be shown to return
        // this exact instance.
        LoadPath<Integer, Object, Object> path = new LoadPath<>(Integer.class, Object.class, Object.class,
                Collections.singletonList(new DecodePath<>(Integer.class, Object.class, Object.class,
                        Collections.emptyList(), new UnitTranscoder<>(), FactoryPools.threadSafeList())),
                FactoryPools.threadSafeList());
        cache.a(Integer.class, Object.class, Object.class, path);
        assertSame(path, cache.a(Integer.class, Object.class, Object.class));
        assertFalse(cache.a(path));
    }

    @Test
    public void glideHeaderUtilsReadTypeAndOrientation() throws Exception {
        // One default parser is enough. With an empty parser list, as on the next line, the same
        // bytes give UNKNOWN.
        List<ImageHeaderParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R',
                0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0};
        assertEquals(ImageHeaderParser.ImageType.PNG_A, b.a(parsers, ByteBuffer.wrap(png)));
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, b.a(Collections.emptyList(), ByteBuffer.wrap(png)));

        // A JPEG whose EXIF says orientation 6, read through a stream without mark support.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34,
                'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
        FilterInputStream noMark = new FilterInputStream(new ByteArrayInputStream(jpeg)) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
        // The array pool supplies the buffers that the stream-reading helpers work with.
        LruArrayPool pool = new LruArrayPool();
        assertEquals(6, b.b(parsers, noMark, pool));
        // The no-mark stream has already been read, so type detection gets a new stream over the
        // same bytes.
        assertEquals(ImageHeaderParser.ImageType.JPEG, b.a(parsers, new ByteArrayInputStream(jpeg), pool));
    }

    @Test
    public void appsFlyerDeepLinkCallbackReportsAttributionOrFailure() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> opened = new HashMap<>();
        String[] failure = new String[1];
        // An anonymous listener with a map and an array as mutable holders, because its callbacks
        // can only capture effectively final variables.
        AppsFlyerLib.getInstance().registerConversionListener(app, new AppsFlyerConversionListener() {
            @Override public void onAppOpenAttribution(Map<String, String> attribution) { opened.putAll(attribution); }
            @Override public void onAttributionFailure(String error) { failure[0] = error; }
        });

        // The query parameter shows up in the attribution as "campaign", and the whole URI shows
        // up under "link". The map is also stored as JSON in the "appsflyer-data" preferences.
        AppsFlyerLib.getInstance().performOnAppAttribution(app, Uri.parse("space://open?campaign=winter"));
        assertEquals("winter", opened.get("campaign"));
        assertEquals("space://open?campaign=winter", opened.get("link"));
        String stored = app.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE)
                .getString("deeplinkAttribution", null);
        assertTrue(stored.contains("\"campaign\":\"winter\""));

        // A URI with no query gives no attribution data, so the failure callback runs instead.
        AppsFlyerLib.getInstance().performOnAppAttribution(app, Uri.parse("space://open"));
        assertTrue(failure[0].startsWith("no attribution data"));
    }

    @Test
    public void nonSdkManagerWithoutItsLibraryAnswersFalse() {
        // The test only requires a false answer, with no exception, when the library behind
        // NonSdkManager is absent.
        assertFalse(NonSdkManager.getInstance().ensureVisibleAll());
    }

    @Test
    public void hiddenStringsPassThroughAndTheSdkLoggerStillLogs() {
        assertEquals("", StringDecryptor.decrypt(""));
        assertEquals("", StringCipher.decrypt(""));
        // There is no assertion: these lines pass as long as logging at info and error level does
        // not throw.
        Logger.info("AdSdk", "logged with a blank separator");
        Logger.error("AdSdk", "logged with a blank separator");
    }
}
