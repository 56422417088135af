/*
 * Drives the news feed end to end under Robolectric. A local NewsServer serves a fixed item file,
 * and a published remote config points the feed at that server. Each feed test leaves the app so
 * the news tips check the feed. It then polls the main looper until news appears, or waits a fixed
 * settle period when nothing should arrive. The server and config are shared by the whole class,
 * and NewsManager is one instance across tests. The last two tests check NewsPolicy's valid-hours
 * rule and that CryptoUtils encryption round-trips.
 */
package com.bravotix.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenrodor.multiple.space.Launcher;
import com.elriro.ibn.ads.CryptoUtils;
import com.elriro.ibn.ads.PrefUtils;
import com.elriro.ibn.model.TipNews;
import com.ralveren.adsdk.RemoteConfigFile;
import com.zenrodor.multiple.space.vs.VSManagerActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import newsserver.NewsServer;

/**
 * The news feed from the app's start, against the news server stand-in on this machine (port
 * chosen here); the "ibnconfig" rule served by the remote config stand-in points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {
    /**
     * Shared by all tests: started once in startServer and stopped in stopServer.
     */
    private static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File items = File.createTempFile("news", ".json");
        // The server reads its items from this temp file, which is removed when the JVM exits.
        items.deleteOnExit();
        // the third item is malformed: its publish date is not a number
        Files.write(items.toPath(), ("[{\"id\":\"n2\",\"title\":\"Older\",\"publish_date\":1700000000,\"detail_url\":\"http://example.com/2\"},"
                + "{\"id\":\"n1\",\"title\":\"Newer\",\"description\":\"D1\",\"publish_date\":1700003600,"
                + "\"domain\":\"www.example.com\",\"thumbnail_url\":\"\",\"detail_url\":\"http://example.com/1\"},"
                + "{\"id\":\"bad\",\"publish_date\":\"soon\"}]").getBytes(StandardCharsets.UTF_8));
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 lets the system pick a free port, and start returns the port actually bound,
        // which goes into the host URL.
        server = new NewsServer(new InetSocketAddress(loopback, 0), items);
        String host = "http://" + loopback.getHostAddress() + ":" + server.start();
        // the rule's ad names are slots with one house-ad source; the house item, like every
        // hidden key, is under ""
        RemoteConfigFile.publish("{\"\":{\"\":\"house\"},"
                + "\"ibnconfig\":{\"ibnah\":\"" + host + "\",\"ibnri\":0,\"ibnvt\":[0,23],\"ibnpnt\":\"news_tip\","
                + "\"ibnpbl\":\"news_native\",\"ibnin\":\"news_inter\",\"ibnbn\":\"news_banner\"},"
                + "\"news_tip\":{\"\":[{\"\":\"\"}]},\"news_native\":{\"\":[{\"\":\"\"}]},"
                + "\"news_inter\":{\"\":[{\"\":\"\"}]},\"news_banner\":{\"\":[{\"\":\"\"}]}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Undoes the publish after the last test of the class.
        RemoteConfigFile.unpublish();
    }

    /**
     * Creates the manifest's IbnProvider as Android does at the app's start (Robolectric creates no
     * providers).
     */
    @Before
    public void startNewsTips() throws Exception {
        Launcher.startProviders();
    }

    /** The user leaves the app: the news tips are paused and check the feed 3 s later. */
    public static void leaveApp() {
        // setup creates, starts and resumes the manager activity. pause and stop then give the
        // signal that the user left the app.
        Robolectric.buildActivity(VSManagerActivity.class).setup().pause().stop();
        // Advances the main looper's clock by 3 s so the delayed feed check runs.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
    }

    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Polls at most 500 times with 20 ms sleeps, about 10 s in all, and runs the main looper
        // each round so work posted to it gets delivered. It returns quietly when time runs out,
        // leaving the failure to the assertion that follows.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void fetchNews() throws Exception {
        leaveApp();
        idleUntil(() -> !NewsManager.getInstance().getNewsSnapshot().isEmpty());
    }

    private static void settle() throws InterruptedException {
        // Gives background work a fixed second and then runs whatever it posted. Tests that expect
        // nothing to arrive use it.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFeedLogsInFetchesAndDecryptsTheNewsNewestFirst() throws Exception {
        fetchNews();

        List<String> ids = new ArrayList<>();
        for (TipNews news : NewsManager.getInstance().getNewsSnapshot()) {
            ids.add(news.getId());
        }
        // n1, published at 1700003600, is 3600 newer than n2, so it comes first. The item whose
        // publish_date is "soon" does not appear.
        assertEquals("[n1, n2]", ids.toString());
        assertEquals("example.com", NewsManager.getInstance().nextUnshownNews().getDomain());
        assertEquals("n2", NewsManager.getInstance().nextUnshownNews().getId());
    }

    @Test
    public void dismissedNewsStaysDismissedAfterARestart() throws Exception {
        for (int i = 0; i < 100; i++) {
            // n1 is added after these hundred ids, so the test shows it is kept even though the
            // record was already full.
            NewsManager.getInstance().addDismissed("earlier" + i);   // the record is full
        }
        NewsManager.getInstance().addDismissed("n1");
        // Creating the providers again acts as the restart, and the dismissed ids must outlive it.
        startNewsTips();

        NewsManager.getInstance().pause(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        idleUntil(() -> !NewsManager.getInstance().getNewsSnapshot().isEmpty());
        // With n1 dismissed, n2 is the only candidate. The next call returns it again rather than
        // null.
        assertEquals("n2", NewsManager.getInstance().nextUnshownNews().getId());
        assertEquals("n2", NewsManager.getInstance().nextUnshownNews().getId());
    }

    @Test
    public void aFailedLoginIsTriedAgainAtTheNextCheck() throws Exception {
        int closedPort;
        // Binds a socket and closes it to get a loopback port with no listener, so connecting to
        // it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        Robolectric.buildActivity(VSManagerActivity.class).setup().pause().stop();
        // The host is switched after the activity stops but before the 3 s check, so that check's
        // login fails.
        NewsManager.getInstance().getConfig().setApiHost("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        settle();
        // A failed login leaves no token stored.
        assertEquals("", PrefUtils.getString(RuntimeEnvironment.getApplication(), "user_token", ""));

        // The next leave-the-app check logs in again and fetches both valid items.
        fetchNews();
        assertEquals(2, NewsManager.getInstance().getNewsSnapshot().size());
    }

    @Test
    public void aCheckWithinTheRefreshIntervalSendsNothingAndKeepsTheLastRequestTime() throws Exception {
        // Ten minutes ago (600000 ms) is within the one-hour interval (3600000 ms) set below, so
        // the check must not send a request.
        long tenMinutesAgo = System.currentTimeMillis() - 600000;
        PrefUtils.putLong(RuntimeEnvironment.getApplication(), "pref_key_ibn_last_req_time", tenMinutesAgo);
        Robolectric.buildActivity(VSManagerActivity.class).setup().pause().stop();
        NewsManager.getInstance().getConfig().setRefreshInterval(3600000);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        settle();

        assertTrue(NewsManager.getInstance().getNewsSnapshot().isEmpty());
        // The stored time is unchanged, so a skipped check is not recorded as a request.
        assertEquals(tenMinutesAgo, PrefUtils.getLong(RuntimeEnvironment.getApplication(), "pref_key_ibn_last_req_time", 0));
    }

    @Test
    public void aListTheServerRefusesLeavesNoNews() throws Exception {
        // A token the server never issued is stored before the check. The server's refusal must
        // leave the snapshot empty.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "user_token", "a token this server never gave");
        leaveApp();
        settle();
        assertTrue(NewsManager.getInstance().getNewsSnapshot().isEmpty());
        assertNull(NewsManager.getInstance().nextUnshownNews());
    }

    @Test
    public void newsIsAskedForOnlyWithinTheValidHours() {
        NewsConfig config = new NewsConfig();
        NewsPolicy policy = new NewsPolicy(RuntimeEnvironment.getApplication());
        policy.setConfig(config);
        // The pairs are built around the real clock hour. With hour 23, next is 0 and (hour + 23)
        // % 24 is 22.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int next = (hour + 1) % 24;

        // A pair from an hour to itself covers just that hour.
        config.setValidHours(new int[]{hour, hour});
        assertTrue(policy.isRequestAllowed());
        // For hour 10 this is [11, 9]: the range wraps past midnight and leaves out 10.
        config.setValidHours(new int[]{next, (hour + 23) % 24});   // every hour but this one
        assertFalse(policy.isRequestAllowed());
        config.setValidHours(new int[]{next, hour});               // from the next hour round to this one
        assertTrue(policy.isRequestAllowed());
        config.setValidHours(new int[]{hour, hour, next});         // not in pairs
        assertFalse(policy.isRequestAllowed());
    }

    @Test
    public void theNewsEncodingRoundTrips() {
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        String text = CryptoUtils.encrypt("{\"code\":\"200\",\"title\":\"é\"}", key);

        // The plain text must not show through in the encrypted output.
        assertFalse(text.contains("title"));
        assertEquals("{\"code\":\"200\",\"title\":\"é\"}", CryptoUtils.decrypt(text, key));
        // Decrypting with a different key gives an empty string, not an exception.
        assertEquals("", CryptoUtils.decrypt(text, "fedcba9876543210".getBytes(StandardCharsets.US_ASCII)));
    }
}
