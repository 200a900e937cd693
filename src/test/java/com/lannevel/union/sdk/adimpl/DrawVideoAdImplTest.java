/*
 * Drives DrawVideoAdImpl for tt feed, tt express, ks, gdt and adx ads, and checks the views it
 * builds, the callbacks it forwards and the reports it logs. Helpers tt, gdt and listen attach one
 * Recorder in every listener role, so each forwarded callback lands in the shared events list in
 * arrival order. A test fires the listeners held by the ad object, then steps the main looper with
 * idle to run posted countdown ticks, animations and delayed reveals. Reports are read back from
 * log lines under AdEventReporter.TAG, keeping only each line's first word.
 */
package com.lannevel.union.sdk.adimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Each test runs through DrawVideoAdImpl with the SDK started and an activity resumed. It
 * plays the ad network's part through the listeners its stand-in ad keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lannevel.union.sdk.adimpl") // System.currentTimeMillis follows the shadow clock
public class DrawVideoAdImplTest {
    /**
     * Filled by Recorder; JUnit builds a new test instance per test method, so the list starts
     * empty in each test.
     */
    private final List<String> events = new ArrayList<>();
    private final Recorder rec = new Recorder();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdUnionTool.init(app);
        // setup() takes the activity through create, start and resume; the ks test reads its
        // expected render size from this activity's display metrics.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void ttDrawScene1BuildsViewAndReportsEvents() {
        TTDrawFeedAd ad = ttAd(3);
        // Scene 1 with interaction type 3 gives the layout with ad_title, ad_action and a visible
        // countdown text.
        View view = tt(ad, 1).getDrawView();
        assertEquals("广告标题", text(view, R.id.ad_title));
        assertEquals("了解更多", text(view, R.id.ad_action));
        assertEquals("看完视频即可领取奖励", text(view, R.id.tv_ad_desc));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_video_time).getVisibility());

        // One show callback yields both a forwarded show and two reports, show and then exposure.
        ad.adInteractionListener.onAdShow(ad);
        // For type 3 a title-row click counts as an ad click; with type 4 it opens a confirm
        // dialog instead, as downloadTitleOpensConfirmDialog shows.
        view.findViewById(R.id.layout_title).performClick();
        ad.videoAdListener.onVideoAdStartPlay(ad);
        // Progress is forwarded but not reported, while pause produces a play_duration report.
        ad.videoAdListener.onProgressUpdate(1, 15);
        ad.videoAdListener.onVideoAdPaused(ad);
        ad.videoAdListener.onVideoError(1, 2);
        ad.videoAdListener.onVideoAdComplete(ad);
        // The render entry arrives once the listeners are set, with no render() call, and carries
        // 0.0 by 0.0 for this ad type; the video error keeps both codes, 1:2.
        assertEquals(List.of("render 0.0x0.0", "show", "click", "start", "progress 1/15", "pause", "error 1:2", "complete"), events);
        assertEquals(List.of("show", "exposure", "click", "play_duration", "error", "video_complete"), reports());
        // The preload log line carries the slot id and the scene given to slot(1).
        assertTrue(logs("UAD_LOG").contains("preloadDrawAdWf slotId=slot scene=1"));
    }

    @Test
    public void ttScene1CountdownShowsWholeSecondsAndStopsOnPause() {
        TTDrawFeedAd ad = ttAd(3);
        View view = tt(ad, 1).getDrawView();
        // videoDuration 15.5 is shown in whole seconds, so the countdown opens at 15s; 4000 ms
        // later it reads 11s, one second off per second.
        ad.videoAdListener.onVideoAdStartPlay(ad);
        idle(0);
        assertEquals("15s", text(view, R.id.ad_video_time));
        idle(4000);
        assertEquals("11s", text(view, R.id.ad_video_time));
        // After a pause and a continue-play the test expects no further ticks, so 3000 ms later
        // the text still reads 11s.
        ad.videoAdListener.onVideoAdPaused(ad);
        ad.videoAdListener.onVideoAdContinuePlay(ad);
        idle(3000);
        assertEquals("11s", text(view, R.id.ad_video_time));
    }

    @Test
    public void ttSceneAndInteractionTypeChooseLayoutAndLabels() {
        // Scene 2 with type 4: the action label changes, tv_ad_desc shows the ad title rather than
        // the scene-1 text, and the countdown is hidden.
        View view = tt(ttAd(4), 2).getDrawView();
        assertEquals("立即下载", text(view, R.id.ad_action));
        assertEquals("广告标题", text(view, R.id.tv_ad_desc));
        assertEquals(View.GONE, view.findViewById(R.id.ad_video_time).getVisibility());

        TTDrawFeedAd ad = ttAd(3);
        // The scene 3 view is attached to the activity and its container is then looked up through
        // the activity.
        activity.setContentView(tt(ad, 3).getDrawView());
        View container = activity.findViewById(R.id.ad_info_container);
        assertEquals(View.GONE, container.getVisibility());
        ad.adInteractionListener.onAdShow(ad);
        // The container stays hidden for a delay after onAdShow: still gone at 3400 ms, visible by
        // 3600 ms, so the delay falls in between.
        idle(3400);
        assertEquals(View.GONE, container.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, container.getVisibility());

        // Scene 0 uses the other layout, which holds the ll_ad_detail panel.
        assertNotNull(tt(ttAd(3), 0).getDrawView().findViewById(R.id.ll_ad_detail));
    }

    @Test
    public void ttOtherSceneFillsDetailAnimatesAndClosesCard() {
        TTDrawFeedAd ad = ttAd(3);
        DrawVideoAdImpl impl = tt(ad, 0);
        View view = impl.getDrawView();
        // In this layout the nickname field shows the ad title.
        assertEquals("广告标题", text(view, R.id.user_nick_name));
        TextView desc = view.findViewById(R.id.tv_desc);
        assertEquals("广告描述 ad", desc.getText().toString());
        // The description is followed by the text " ad", and the text holds exactly one ImageSpan.
        assertEquals(1, ((Spanned) desc.getText()).getSpans(0, desc.length(), ImageSpan.class).length);
        // The progress bar max is the video length in ms: 15.5 s times 1000 gives 15500.
        assertEquals(15500, ((ProgressBar) view.findViewById(R.id.pb_ad)).getMax());
        // The action button shows buttonText followed by " >".
        assertEquals("查看详情 >", text(view, R.id.btn_video_ad_action));

        // render() starts the detail animation that the idle below runs to its end.
        impl.render();
        View button = view.findViewById(R.id.btn_video_ad_action);
        View card = view.findViewById(R.id.rl_ad_detail_card);
        View detail = view.findViewById(R.id.ll_ad_detail);
        idle(0); // Robolectric runs the animations through to their end, moving the clock along
        assertTrue(button.getVisibility() == View.VISIBLE && button.isSelected());
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(0f, card.getTranslationX(), 0f);
        // After render the card has slid in to 0 and the detail panel out to -1000, with the
        // button shown and selected.
        assertEquals(-1000f, detail.getTranslationX(), 0f);

        // Closing the card reverses the slide within 1000 ms: card back to -1000, detail back to
        // 0.
        view.findViewById(R.id.iv_close).performClick();
        idle(1000);
        assertEquals(-1000f, card.getTranslationX(), 0f);
        assertEquals(0f, detail.getTranslationX(), 0f);

        ad.adInteractionListener.onAdShow(ad);
        // The tv_video_ad_action text also counts as an ad click, so the reports end show,
        // exposure, click.
        view.findViewById(R.id.tv_video_ad_action).performClick();
        assertEquals(List.of("show", "exposure", "click"), reports());
    }

    @Test
    public void releaseDuringDetailAnimationOrCardCloseLeavesNoTaskOnTheReleasedViews() {
        DrawVideoAdImpl impl = tt(ttAd(3), 0);
        // Releasing right after render and then running 6000 ms of tasks must not throw from work
        // still posted against the released views.
        impl.render();
        impl.release();
        idle(6000);

        DrawVideoAdImpl closing = tt(ttAd(3), 0);
        View view = closing.getDrawView();
        closing.render();
        idle(0);
        view.findViewById(R.id.iv_close).performClick();
        // Release in the middle of the close animation still leaves the card at its closed
        // position, -1000.
        closing.release();
        idle(1000);
        assertEquals(-1000f, view.findViewById(R.id.rl_ad_detail_card).getTranslationX(), 0f);
    }

    @Test
    public void ttExpressForwardsAndReportsEvents() {
        TTNativeExpressAd ad = new TTNativeExpressAd(app);
        // The express ad's interaction type is set directly, since no AdInfo field reaches it.
        ad.interactionType = 4;
        DrawVideoAdImpl impl = listen(new DrawVideoAdImpl(ad, info("tt"), slot(0)));
        // The express show callback passes a view and the type, which are forwarded as show.
        ad.expressInteractionListener.onAdShow(impl.getDrawView(), 4);
        impl.getDrawView().performClick();
        ad.videoAdListener.onVideoAdStartPlay();
        ad.videoAdListener.onVideoAdComplete();
        // Two active-download callbacks give a single download_start report; finishing gives
        // download_finish and download. None of the download callbacks are forwarded to events.
        ad.downloadListener.onDownloadActive(10, 1, "a.apk", "某应用");
        ad.downloadListener.onDownloadActive(10, 5, "a.apk", "某应用");
        ad.downloadListener.onDownloadFinished(10, "a.apk", "某应用");
        // On the express path start is forwarded but reports no play_duration, unlike the tt feed
        // path.
        assertEquals(List.of("render 0.0x0.0", "show", "click", "start", "complete"), events);
        assertEquals(List.of("show", "exposure", "click", "video_complete", "download_start", "download_finish", "download"), reports());
    }

    @Test
    public void ksRendersWithActivitySizeAndReportsEvents() {
        KsDrawAd ad = new KsDrawAd();
        // The ks constructor takes an extra int, 0 here; gdt's constructor passes the scene in the
        // same position.
        DrawVideoAdImpl impl = listen(new DrawVideoAdImpl(ad, info("ks"), 0, slot(0)));
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        ad.adInteractionListener.onAdShow();
        impl.getDrawView().performClick();
        ad.adInteractionListener.onVideoPlayStart();
        ad.adInteractionListener.onVideoPlayPause();
        ad.adInteractionListener.onVideoPlayError();
        // The ks render size is the activity width in dp (pixels over density) and the raw pixel
        // height as a float; the error callback has no arguments and is forwarded as 403:403.
        assertEquals(List.of("render " + dm.widthPixels / dm.density + "x" + (float) dm.heightPixels,
                "show", "click", "start", "pause", "error 403:403"), events);
        assertEquals(List.of("show", "exposure", "click", "play_duration", "error"), reports());
    }

    @Test
    public void gdtBuildsLayoutBySceneAndForwardsEvents() {
        // The scene 0 gdt view hides the info container, shows the detail card and fills the app
        // name from AdInfo.
        View cardView = gdt(gdtAd(), 0).getDrawView();
        assertEquals(View.GONE, cardView.findViewById(R.id.ad_info_container).getVisibility());
        assertEquals(View.VISIBLE, cardView.findViewById(R.id.rl_ad_detail_card).getVisibility());
        assertEquals("某应用", text(cardView, R.id.tv_app_name));
        assertEquals("立即下载", text(cardView, R.id.tv_video_ad_action));

        NativeUnifiedADData ad = gdtAd();
        View view = gdt(ad, 1).getDrawView();
        assertEquals("广点通标题", text(view, R.id.ad_title));
        assertEquals("看完视频即可领取奖励", text(view, R.id.tv_ad_desc));
        // onADExposed stands for the show event and gives both the show and exposure reports.
        ad.eventListener.onADExposed();
        // On gdt the action row click counts as an ad click.
        view.findViewById(R.id.layout_action).performClick();
        ad.mediaListener.onVideoStart();
        // From 15 s the countdown reads 13s after 2000 ms; completion sets 0s at once, with no
        // further idle.
        idle(2000);
        assertEquals("13s", text(view, R.id.ad_video_time));
        ad.mediaListener.onVideoPause();
        ad.mediaListener.onVideoResume();
        idle(1000);
        assertEquals("11s", text(view, R.id.ad_video_time));
        ad.mediaListener.onVideoCompleted();
        assertEquals("0s", text(view, R.id.ad_video_time));
        ad.mediaListener.onVideoError(new AdError(5, "bad"));
        // Two render entries, one for each gdt impl built in this test so far; the gdt error
        // forwards its code as both numbers, 5:5.
        assertEquals(List.of("render 0.0x0.0", "render 0.0x0.0", "show", "click", "start", "pause", "continue", "complete", "error 5:5"), events);
        assertEquals(List.of("show", "exposure", "click", "play_duration", "video_complete", "error"), reports());

        NativeUnifiedADData ad3 = gdtAd();
        activity.setContentView(gdt(ad3, 3).getDrawView());
        View container = activity.findViewById(R.id.ad_info_container);
        assertEquals(View.GONE, container.getVisibility());
        ad3.eventListener.onADExposed();
        // The scene 3 reveal: hidden at first, visible 3500 ms after exposure.
        idle(3500);
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void gdtStatusChangesSetActionLabels() {
        NativeUnifiedADData ad = gdtAd();
        ad.progress = 42;
        View view = gdt(ad, 1).getDrawView();
        // Each status code maps to the label at the same index; progress 42 shows up in the third
        // label.
        int[] statuses = {0, 1, 4, 8, 16, 32, 64};
        String[] labels = {"立即下载", "立即打开", "下载42%", "安装", "下载失败，重新下载", "立即下载", "了解更多"};
        for (int i = 0; i < statuses.length; i++) {
            ad.appStatus = statuses[i];
            ad.eventListener.onADStatusChanged();
            assertEquals(labels[i], text(view, R.id.ad_action));
            // One status change updates both action views.
            assertEquals(labels[i], text(view, R.id.tv_video_ad_action));
        }
        // Once appAd is false the status is ignored and the generic label is used.
        ad.appAd = false;
        ad.appStatus = 1;
        ad.eventListener.onADStatusChanged();
        assertEquals("了解更多", text(view, R.id.ad_action));
    }

    @Test
    public void adxForwardsRenderAndRenderStartsVideo() {
        LiquidDrawVideoAd ad = new LiquidDrawVideoAd();
        DrawVideoAdImpl impl = listen(new DrawVideoAdImpl(ad, info("adx"), slot(0)));
        // Render success is forwarded as soon as the listeners are set, before render() runs.
        assertEquals(List.of("render 0.0x0.0"), events);
        // render() posts the video start to the main looper, so playing stays false until the
        // looper runs.
        impl.render();
        assertFalse(ad.playing);
        idle(0);
        assertTrue(ad.playing);
    }

    @Test
    public void adInfoAndLifeCycle() {
        TTDrawFeedAd ad = ttAd(3);
        DrawVideoAdImpl impl = tt(ad, 1);
        // Id, title, wfSort, cpm and source come from AdInfo; source() and getSource() agree.
        assertEquals(List.of("id-1", "标题", "2", "12.5", "tt", "tt"),
                List.of(impl.getId(), impl.getTitle(), impl.getWfSort(), impl.getCpm(), impl.source(), impl.getSource()));
        // AdInfo duration 15000 ms is read back as 15.0 seconds.
        assertEquals(15.0, impl.getVideoDuration(), 0);
        assertEquals(3, impl.getProType());
        LiquidDrawVideoAd adx = new LiquidDrawVideoAd();
        adx.id = "adx-1";
        adx.title = "adx 标题";
        adx.duration = 12.5;
        // With null AdInfo the adx ad supplies id, title and duration, while wfSort gives empty,
        // cpm gives "0" and proType gives -1.
        DrawVideoAdImpl adxImpl = new DrawVideoAdImpl(adx, null, slot(0));
        assertEquals(List.of("adx-1", "adx 标题", "", "0", "adx"),
                List.of(adxImpl.getId(), adxImpl.getTitle(), adxImpl.getWfSort(), adxImpl.getCpm(), adxImpl.getSource()));
        assertEquals(12.5, adxImpl.getVideoDuration(), 0);
        assertEquals(-1, adxImpl.getProType());

        // Still valid after 19 minutes, with cache time 1140 (19 × 60 seconds); invalid after 20,
        // so validity ends between 19 and 20 minutes after construction.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(19));
        assertTrue(impl.isValid());
        assertEquals("1140", impl.getCacheTime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(impl.isValid());
        assertFalse(adxImpl.isValid());

        impl.destroy();
        // destroy() is passed through to the ad object.
        assertTrue(ad.destroyed);
    }

    @Test
    public void releaseStopsAnotherInstancesCountdown() {
        TTDrawFeedAd ad = ttAd(3);
        View view = tt(ad, 1).getDrawView();
        ad.videoAdListener.onVideoAdStartPlay(ad);
        idle(0);
        // Releasing a different impl stops this view's countdown as well, so it stays at 15s.
        tt(ttAd(3), 2).release();
        idle(3000);
        assertEquals("15s", text(view, R.id.ad_video_time));
    }

    @Test
    public void downloadTitleOpensConfirmDialog() {
        TTDrawFeedAd ad = ttAd(4);
        // With type 4 the title row opens a confirm dialog that names the app from AdInfo.
        View view = tt(ad, 1).getDrawView();
        view.findViewById(R.id.layout_title).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定下载某应用吗？", shadowOf(dialog).getMessage().toString());
        // Confirming forwards click and onDownload and reports only click; cancelling forwards
        // onCancel with no report.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks posted by the button click before the title is clicked again.
        idle(0);
        view.findViewById(R.id.layout_title).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(List.of("render 0.0x0.0", "title 4", "click", "download", "title 4", "cancel"), events);
        assertEquals(List.of("click"), reports());
    }

    /**
     * AdInfo shared by the tests; source is returned by getSource, and duration is in ms.
     */
    private static AdInfo info(String source) {
        AdInfo info = new AdInfo();
        info.source = source;
        info.id = "id-1";
        info.adId = "ad-1";
        info.title = "标题";
        info.duration = 15000;
        info.wfSort = "2";
        info.cpm = "12.5";
        info.proType = 3;
        info.appName = "某应用";
        return info;
    }

    /**
     * The scene number here picks the layout and behaviour under test.
     */
    private static UnionAdSlot slot(int scene) {
        return new UnionAdSlot("slot", scene);
    }

    /**
     * The interaction type is the one switch that separates the click and dialog paths in these
     * tests.
     */
    private TTDrawFeedAd ttAd(int interactionType) {
        TTDrawFeedAd ad = new TTDrawFeedAd(app);
        ad.title = "广告标题";
        ad.description = "广告描述";
        ad.buttonText = "查看详情";
        ad.interactionType = interactionType;
        ad.videoDuration = 15.5;
        return ad;
    }

    /**
     * appAd true lets status changes drive the action labels.
     */
    private static NativeUnifiedADData gdtAd() {
        NativeUnifiedADData ad = new NativeUnifiedADData();
        ad.title = "广点通标题";
        ad.appAd = true;
        ad.adPatternType = 2;
        return ad;
    }

    private DrawVideoAdImpl tt(TTDrawFeedAd ad, int scene) {
        return listen(new DrawVideoAdImpl(ad, info("tt"), slot(scene)));
    }

    private DrawVideoAdImpl gdt(NativeUnifiedADData ad, int scene) {
        // The gdt constructor takes the scene twice, once directly and once inside the slot.
        return listen(new DrawVideoAdImpl(ad, info("gdt"), scene, slot(scene)));
    }

    /**
     * One Recorder takes all three listener roles, so calls through any interface land in the same
     * ordered list.
     */
    private DrawVideoAdImpl listen(DrawVideoAdImpl impl) {
        impl.setVideoListener(rec);
        impl.setCustomItemClickListener(rec);
        impl.setInteractionListener(rec);
        return impl;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Runs the main-looper tasks due within millis, moving the shadow clock along.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** first word of each report: the event */
    private static List<String> reports() {
        List<String> events = new ArrayList<>();
        for (String msg : logs(AdEventReporter.TAG)) {
            // Keeps the text up to the first space of each message.
            events.add(msg.split(" ")[0]);
        }
        return events;
    }

    /**
     * Each callback appends a short tag with its arguments; for example onVideoError(1, 2) adds
     * "error 1:2".
     */
    private class Recorder implements UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener,
            UnionDrawVideoAd.CustomItemClickListener {
        public void onAdClick(View view, int type) { events.add("click"); }
        public void onAdShow(View view, int type) { events.add("show"); }
        public void onRenderFail(View view, String msg, int code) { events.add("fail " + code); }
        public void onRenderSuccess(View view, float width, float height) { events.add("render " + width + "x" + height); }
        public void onTitleClick(int type) { events.add("title " + type); }
        public void onDownload() { events.add("download"); }
        public void onCancel() { events.add("cancel"); }
        public void onVideoLoad() { events.add("load"); }
        public void onVideoError(int errorCode, int extraCode) { events.add("error " + errorCode + ":" + extraCode); }
        public void onVideoAdStartPlay() { events.add("start"); }
        public void onVideoAdPaused() { events.add("pause"); }
        public void onVideoAdContinuePlay() { events.add("continue"); }
        public void onProgressUpdate(long current, long duration) { events.add("progress " + current + "/" + duration); }
        public void onVideoAdComplete() { events.add("complete"); }
    }
}
