/*
 * Drives the SDK end to end in one Robolectric test, printing what each section got back. It
 * starts the SDK and exercises the utdid lock, cipher and scheduler helpers. It then runs one
 * bidding round for two adns against a local price server, renders a draw ad and fires its click
 * and show, sends an instant request to a local HTTP server, and builds a SafeRequest. Each
 * asynchronous section waits on a CountDownLatch with a timeout, so the test thread holds until
 * the callback arrives or the timeout passes. Each local server is stopped when its section ends.
 */
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.elravo.external.utdid.ta.audid.utils.FileLockHelper;
import com.elravo.external.utdid.ta.audid.utils.Rc4Cipher;
import com.elravo.external.utdid.ta.audid.utils.TaskScheduler;
import com.elravo.sdk.business.adn.AdnAdapter;
import com.elravo.sdk.business.bidding.BiddingCallback;
import com.elravo.sdk.business.bidding.BiddingExecutor;
import com.elravo.sdk.business.config.RequestParams;
import com.elravo.sdk.business.config.SdkConfig;
import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.engine.AdContext;
import com.elravo.sdk.business.engine.SlotEngine;
import com.elravo.server.PriceServer;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.adimpl.AdInfo;
import com.lannevel.union.sdk.adimpl.DrawVideoAdImpl;
import com.oplus.instant.router.callback.Callback;
import com.oplus.instant.router.impl.RequestBuilder;
import com.sun.net.httpserver.HttpServer;
import com.volcengine.mobsecBiz.metasec.ml.SafeRequest;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The SDK's example: Robolectric plays the host app. It starts the SDK, resumes an activity, and
 * runs each part once, printing what came back. Run it with `mvn test -Pexample`.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdUnionTool.init(app);
        // Robolectric's setup() takes the built activity through create, start and resume before
        // get() returns it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("SDK started, resumed activity: " + activity);

        // utdid utilities
        FileLockHelper.acquireLock();
        FileLockHelper.releaseLock();
        System.out.println("utdid: lock taken and released; try-lock: " + FileLockHelper.tryAcquireLock());
        FileLockHelper.releaseTryLock();
        // crypt is applied to the text and then again to its output; the printed string shows
        // whether the second pass gives back "hello utdid".
        byte[] secret = Rc4Cipher.crypt("hello utdid".getBytes(StandardCharsets.UTF_8));
        System.out.println("utdid: rc4 round trip: " + new String(Rc4Cipher.crypt(secret), StandardCharsets.UTF_8));
        CountDownLatch delayed = new CountDownLatch(1);
        // The task only counts the latch down; await returns true if that happened within 5
        // seconds and false on timeout, and that boolean is what gets printed.
        TaskScheduler.getInstance().scheduleDelayed(null, delayed::countDown, 100);
        System.out.println("utdid: delayed task ran: " + delayed.await(5, TimeUnit.SECONDS));

        // a bidding round against the price-server stand-in
        PriceServer priceServer = new PriceServer(Map.of(1, 12.5, 2, 3.0));
        ServerConfig serverConfig = new ServerConfig();
        // Only the request URL is set, because the slot engine below uses bidding type 0, which
        // ServerConfig ties to this URL rather than to the bidding URL.
        serverConfig.setRequestUrl(priceServer.getUrl());
        AdContext adContext = new AdContext(app, new SdkConfig("example-app"), serverConfig,
                new RequestParams(Collections.singletonMap("app_ver", "1.0")));
        CountDownLatch bid = new CountDownLatch(1);
        // Both adn configs have request cap 0, and FrequencyManager never returns FREQUENCY_LIMIT
        // for a cap of 0 or less.
        new BiddingExecutor(new SlotEngine(adContext, "slot-1", 0), new BiddingCallback() {
            @Override
            public void onNoBid() {
                System.out.println("bidding: no bid");
                bid.countDown();
            }

            @Override
            public void onBidSuccess(List<AdnAdapter> adns) {
                // A null price info prints as "none"; AdnAdapter keeps null when its price fetch
                // failed.
                for (AdnAdapter adn : adns) {
                    System.out.println("bidding: " + adn.getAdnInfo().getAdnName() + " priced "
                            + (adn.getPriceInfo() == null ? "none" : adn.getPriceInfo().getPrice()));
                }
                bid.countDown();
            }
        }, Arrays.asList(new AdnConfig(1, "adn-a", "p1", 0), new AdnConfig(2, "adn-b", "p2", 0))).execute();
        // The result of await is ignored, so after 10 seconds without an answer the test goes on
        // and stops the price server anyway.
        bid.await(10, TimeUnit.SECONDS);
        priceServer.stop();

        // a tt draw ad, scene 1, rendered by DrawVideoAdImpl
        TTDrawFeedAd ttAd = new TTDrawFeedAd(app);
        ttAd.title = "示例广告";
        ttAd.interactionType = 3;
        AdInfo info = new AdInfo();
        info.source = "tt";
        info.id = "id-1";
        info.adId = "ad-1";
        info.title = "示例广告";
        info.duration = 15000;
        DrawVideoAdImpl ad = new DrawVideoAdImpl(ttAd, info, new UnionAdSlot("slot-1", 1));
        ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
            @Override
            public void onAdClick(View view, int type) {
                System.out.println("draw ad: listener told of the click, type " + type);
            }

            @Override
            public void onAdShow(View view, int type) {
                System.out.println("draw ad: listener told of the show, type " + type);
            }

            // Render results are not printed in this example.
            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }
        });
        View view = ad.getDrawView();
        System.out.println("draw ad: title=" + ((TextView) view.findViewById(R.id.ad_title)).getText()
                + " action=" + ((TextView) view.findViewById(R.id.ad_action)).getText()
                + " reward=" + ((TextView) view.findViewById(R.id.tv_ad_desc)).getText());
        // The log is cleared first, so the loop below prints only lines logged by the click and
        // the show.
        ShadowLog.clear();
        // performClick runs the action layout's click listener, as a tap would.
        view.findViewById(R.id.layout_action).performClick();
        // The show is fired by calling the listener held by ttAd directly.
        ttAd.adInteractionListener.onAdShow(ttAd);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("UAD_")) {
                System.out.println("draw ad: logged " + item.tag + ": " + item.msg);
            }
        }

        // an instant request to a small local HTTP server
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            // The handler echoes the query string, so a request without one gets "hello null".
            byte[] body = ("hello " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            // Sending the exact length before writing lets the body go out with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        CountDownLatch answered = new CountDownLatch(1);
        new RequestBuilder().setUrl("http://127.0.0.1:" + http.getAddress().getPort() + "/app")
                .setExtras(Collections.singletonMap("scene", "example")).setCallback(new Callback() {
                    @Override
                    public void onResponse(int code, String body) {
                        System.out.println("instant: " + code + " " + body);
                        answered.countDown();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        System.out.println("instant: failed " + e);
                        answered.countDown();
                    }
                }).build().request(app);
        // As with the bidding round, a timeout is not treated as failure; the server is stopped
        // either way.
        answered.await(10, TimeUnit.SECONDS);
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        http.stop(0);

        // a SafeRequest built with a key
        SafeRequest request = new SafeRequest.Builder("biz-1", "https://example.invalid/api", 1).withKey("example-key").build();
        System.out.println("security: built " + request.getClass().getSimpleName() + " with its key");
    }
}
