/*
 * Wraps one draw-style video ad behind the UnionDrawVideoAd interface, with one of five
 * constructors choosing the backing ad object and a source tag of "tt", "ks", "gdt" or "adx". Most
 * methods branch on that tag together with a null check on the matching ad object. The caller sets
 * its video and click listeners first, then calls setInteractionListener, which builds or requests
 * the ad view, wires the SDK callbacks and reports render success. Only after that does render()
 * start adx playback or the detail-card animation. SDK events flow to the caller's listeners and
 * to AdEventReporter, and in scene 1 a reward countdown runs on one static CountDownTimer shared
 * by every instance.
 */
package com.lannevel.union.sdk.adimpl;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.download.AdDownloadReporter;
import com.lannevel.union.sdk.manager.AdManager;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频信息流广告
 */
public final class DrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * Builds a wrapper for a non-express feed draw ad. Scene is read from adSlot.getScene(), so
     * adSlot must not be null here. createTime starts the clock that isValid() and getCacheTime()
     * read. In setInteractionListener, scenes 1, 2 and 3 get the compact layout and any other
     * scene gets the full layout with the animated detail card.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ttDrawFeedAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.source = "tt";
        this.ttDrawFeedAd = ttDrawFeedAd;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        scene = adSlot.getScene();
    }

    /**
     * Express variant: the SDK builds and renders the view itself, so no holder is inflated. Scene
     * is not assigned and keeps its default 0, and no express branch reads it.
     */
    public DrawVideoAdImpl(TTNativeExpressAd ttExpressAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.source = "tt";
        this.ttExpressAd = ttExpressAd;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * Scene is passed in explicitly here. Scene 1 turns on the reward countdown in the KsDrawAd
     * play callbacks.
     */
    public DrawVideoAdImpl(KsDrawAd ksDrawAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.source = "ks";
        this.ksDrawAd = ksDrawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * The adx ad supplies its own id, title, duration and view. adInfo still backs source(),
     * getCpm(), getWfSort(), getProType() and the validity window. Scene keeps its default 0.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd liquidDrawVideoAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.source = "adx";
        this.liquidDrawAd = liquidDrawVideoAd;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * Scene is passed in because createGdtView uses it to choose between the draw card (scene 0),
     * the reward labels (scene 1) and the delayed info panel (scene 3).
     */
    public DrawVideoAdImpl(NativeUnifiedADData gdtAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.source = "gdt";
        this.gdtAd = gdtAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        createTime = System.currentTimeMillis();
    }

    /**
     * Tag fixed by the constructor. The source branches compare it case-insensitively and also
     * test the matching ad reference, so once release() nulls a reference, its branch falls
     * through to the default result.
     */
    private String source;
    /**
     * Each constructor sets exactly one of these five ad references and leaves the other four
     * null.
     */
    private KsDrawAd ksDrawAd;
    private NativeUnifiedADData gdtAd;
    private TTDrawFeedAd ttDrawFeedAd;
    private TTNativeExpressAd ttExpressAd;
    private LiquidDrawVideoAd liquidDrawAd;
    /**
     * Holders for the inflated layouts. ttViewHolder serves feed scenes 1 to 3, drawViewHolder the
     * other feed scenes, and gdtViewHolder (below) the gdt layout. setInteractionListener or
     * createGdtView creates them, and callbacks read them later. release() clears drawViewHolder,
     * which is why delayed steps check it for null first.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    DrawVideoAdViewHolder drawViewHolder;
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * View returned by getDrawView() for feed and gdt ads. It is built in setInteractionListener,
     * so it is null before that call and again after release().
     */
    private View drawView;
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    /**
     * Caller-supplied listeners. interactionListener is accepted once per lifetime by
     * setInteractionListener; later calls are ignored until release() clears the field.
     */
    InteractionListener interactionListener;
    CustomItemClickListener customItemClickListener;
    VideoListener videoListener;

    /**
     * Detail animation started by render(). It is kept so a second render() or a release() can
     * cancel it before a new one starts.
     */
    private Animator detailAnimator;
    /**
     * Static, so at most one countdown runs across all instances. Starting a reward countdown in
     * any ad cancels the one another ad started, and release() on any instance stops it.
     */
    static CountDownTimer downTimer;
    /**
     * Milliseconds left on the reward countdown. Each tick subtracts 1000, so a resume can start a
     * fresh timer for only the rest. Example: a duration of 15000 followed by four ticks before a
     * pause leaves 11000.
     */
    long remainingTime;
    /**
     * Wall-clock start of the current playback stretch. Each pause callback reports now minus this
     * value as the play duration and then resets it to 0.
     */
    long playStartTime = 0;
    AdInfo adInfo;
    /**
     * Creation time in ms. isValid() and getCacheTime() measure the ad's age from it.
     */
    private long createTime = 0;
    /**
     * Selects layout and behaviour; the code below tests the values 0 to 3. The express and adx
     * constructors leave it at 0.
     */
    int scene;
    UnionAdSlot adSlot;

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public String source() {
        // Reads the source recorded in adInfo, which is separate from the constructor tag that
        // getSource() returns. Returns null when no adInfo is set.
        return adInfo != null ? adInfo.source : null;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getId() {
        // The adx ad supplies its own id; the tt, ks and gdt sources read adInfo.id. An empty
        // string comes back when the matching object is null, including after release() has nulled
        // the adx ad.
        if ("adx".equalsIgnoreCase(source) && liquidDrawAd != null) {
            return liquidDrawAd.getId();
        }
        if (("tt".equalsIgnoreCase(source) || "ks".equalsIgnoreCase(source) || "gdt".equalsIgnoreCase(source)) && adInfo != null) {
            return adInfo.id;
        }
        return "";
    }

    @Override
    public String getTitle() {
        // Same source rules as getId(): the adx ad's own title, otherwise adInfo.title, and an
        // empty string when neither applies.
        if ("adx".equalsIgnoreCase(source) && liquidDrawAd != null) {
            return liquidDrawAd.getTitle();
        }
        if (("tt".equalsIgnoreCase(source) || "ks".equalsIgnoreCase(source) || "gdt".equalsIgnoreCase(source)) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    @Override
    public double getVideoDuration() {
        // The result is in seconds. The adx ad reports its own value. For the other sources
        // adInfo.duration holds milliseconds, so 15000 gives 15.0. A missing adInfo or an unknown
        // source gives 0.0.
        if ("adx".equalsIgnoreCase(source) && liquidDrawAd != null) {
            return liquidDrawAd.getDuration();
        }
        if (("tt".equalsIgnoreCase(source) || "ks".equalsIgnoreCase(source) || "gdt".equalsIgnoreCase(source)) && adInfo != null) {
            // 毫秒转秒
            return adInfo.duration / 1000.0;
        }
        return 0.0;
    }

    @Override
    public String getWfSort() {
        // Returns an empty string rather than null when adInfo is missing.
        return adInfo == null ? "" : adInfo.wfSort;
    }

    @Override
    public View getDrawView() {
        // Feed and gdt ads return the view cached in drawView by setInteractionListener, so this
        // is null until that call. The adx and express ads hand out their own views. The KsDrawAd
        // view is requested against whichever activity is current at call time.
        if ("adx".equalsIgnoreCase(source) && liquidDrawAd != null) {
            return liquidDrawAd.getView();
        } else if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            return drawView;
        } else if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        } else if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        } else if ("gdt".equalsIgnoreCase(source) && gdtAd != null) {
            return drawView;
        }
        return null;
    }

    @Override
    public boolean isValid() {
        // An ad expires after adInfo.validTime ms when that is positive, otherwise after 1200000
        // ms (20 minutes). Example: with no validTime, an ad created 19 minutes ago is valid and
        // one created 21 minutes ago is not.
        long validTimeConfig = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : 1200000L;
        return (System.currentTimeMillis() - createTime) < validTimeConfig;
    }

    @Override
    public void render() {
        // render() acts in only two cases: the adx ad starts its video, and a feed ad outside
        // scenes 1 to 3 runs its detail animation. Express, ks and gdt ads, and feed ads in scenes
        // 1 to 3, do nothing here.
        if ("adx".equalsIgnoreCase(source) && liquidDrawAd != null) {
            // Posting to the main looper lets render() be called from any thread while startVideo
            // still runs on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    liquidDrawAd.startVideo();
                }
            });
        } else if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            // Only the full layout has the detail card, and this block dereferences
            // drawViewHolder, which setInteractionListener creates. setInteractionListener must
            // therefore run before render().
            if (scene != 1 && scene != 2 && scene != 3) {
                // Cancelling the previous animator lets render() be called again without two
                // animators driving ll_ad_detail at once.
                if (null != detailAnimator) {
                    detailAnimator.cancel();
                    detailAnimator = null;
                }
                // Resets every piece to its starting state so each render replays the same
                // sequence: button hidden and unselected, card hidden and parked at -1000 px (the
                // position iv_close also slides it to), detail row at translation 0.
                drawViewHolder.btn_video_ad_action.setVisibility(View.GONE);
                drawViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                drawViewHolder.rl_ad_detail_card.setTranslationX(-1000);
                drawViewHolder.rl_ad_detail_card.clearAnimation();
                drawViewHolder.ll_ad_detail.setTranslationX(0);
                drawViewHolder.ll_ad_detail.clearAnimation();
                drawViewHolder.btn_video_ad_action.setSelected(false);
                // Loads the animator from resources on every render and targets the detail row.
                // The listener attached next schedules the button steps and slides the card in
                // when the animation ends.
                detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                detailAnimator.setTarget(drawViewHolder.ll_ad_detail);
                detailAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // new Handler() binds to the calling thread's looper, so this animator
                        // start must happen on a looper thread. The action button appears 3000 ms
                        // after the animation starts and is selected at 5000 ms. Cancelling
                        // detailAnimator does not remove these posted runnables; after release()
                        // they find no view holder and do nothing.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (null != drawViewHolder) {
                                    drawViewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 3000);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (null != drawViewHolder) {
                                    drawViewHolder.btn_video_ad_action.setSelected(true);
                                }
                            }
                        }, 5000);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Once the detail animation ends, the card slides from -1000 to 0 over 300
                        // ms. release() cancels the animation after dropping the view holder, and
                        // then there is no card to show.
                        if (null == drawViewHolder) {
                            return;
                        }
                        drawViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                        drawViewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // The animator starts only after its listener is attached, so onAnimationStart
                // fires and schedules the 3000 ms and 5000 ms button steps.
                detailAnimator.start();
            }
        }
    }

    @Override
    public void resume() {
        // Only the gdt ad has a resume step; every other source ignores this call.
        if (null != gdtAd) {
            gdtAd.resume();
        }
    }

    @Override
    public void setAdInfo(AdInfo info) {
        this.adInfo = info;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public void setInteractionListener(final InteractionListener listener) {
        // Only the first listener is kept. Later calls return before building anything, so each
        // instance builds its view once. release() clears the field, after which a new call is
        // accepted.
        if (interactionListener != null) {
            return;
        }
        interactionListener = listener;
        // The adx path passes only render success on to the caller. Show, click and failure
        // callbacks from the adx ad are dropped. Rendering starts right after the wrapper listener
        // is attached.
        if ("adx".equalsIgnoreCase(source) && liquidDrawAd != null) {
            liquidDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdShow(View view, int adPatternType) {

                }

                @Override
                public void onAdClicked(View view, int adPatternType) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view, width, height);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                }
            });
            // Rendering is started here rather than in render(), which for adx only starts the
            // video.
            liquidDrawAd.render();

        } else if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            // Both feed layouts below finish by assigning realDrawView. It is then cached as
            // drawView and reported to the caller as rendered.
            View realDrawView = null;
            // Compact layout for scenes 1 to 3. Scene 3 hides the info panel until the delayed
            // slide-in after the ad is shown; scenes 1 and 2 show it at once.
            if (scene == 1 || scene == 2 || scene == 3) {
                TTDrawFeedAd ad = ttDrawFeedAd;
                if (null != ad) {
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ad.setCanInterruptVideoPlay(true);//设置继续播放
                    realDrawView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttViewHolder = new TTDrawVideoAdViewHolder(realDrawView);
                    if (scene == 3) {
                        ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                    // The SDK's video view is fetched here but attached to video_layout only at
                    // the end of this block, after all listeners are registered.
                    View videoAdview = ad.getAdView();
                    ad.setCanInterruptVideoPlay(true);//设置继续播放
                    // The cover image is loaded with Glide only when both the cover and its URL
                    // are present.
                    if (null != ad.getVideoCoverImage() && null != ad.getVideoCoverImage().getImageUrl()) {
                        Glide.with(context).load(ad.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                    }
                    ttViewHolder.ad_title.setText(ad.getTitle());
                    // Interaction type 4 gets download treatment throughout this method: the
                    // download label here, a confirmation dialog on the title, and a download
                    // listener further down.
                    ttViewHolder.ad_action.setText(ad.getInteractionType() == 4 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    // In scene 1 the time label appears only when adInfo has a positive duration,
                    // since the countdown starts from that value. The description is the reward
                    // text rather than the ad title.
                    if (scene == 1) {//激励
                        if (null != adInfo && adInfo.duration > 0) {
                            ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttViewHolder.tv_ad_desc.setText(ad.getTitle());
                    }


                    // Views in clickViewList are handed to the SDK as click areas, and
                    // creativeViewList stays empty. The title counts as a click area only for ads
                    // that are not type 4.
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(ttViewHolder.layout_container_ad);
                    List<View> creativeViewList = new ArrayList<>();

                    if (ad.getInteractionType() != 4) {
                        clickViewList.add(ttViewHolder.layoutTitle);
                    } else {
                        // For type 4 the title is not registered with the SDK. Tapping it opens a
                        // confirmation dialog, and confirming clicks layoutAction, which is
                        // registered, so the SDK starts the download.
                        ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                                Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                    @Override
                                    public void onDownload() {
                                        ttViewHolder.layoutAction.performClick();
                                        if (null != customItemClickListener) {
                                            customItemClickListener.onDownload();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (null != customItemClickListener) {
                                            customItemClickListener.onCancel();
                                        }
                                    }
                                }, adInfo);
                                // onTitleClick is reported whether or not the dialog ends up
                                // shown.
                                if (null != customItemClickListener) {
                                    customItemClickListener.onTitleClick(ad.getInteractionType());
                                }
                                // The dialog is always created but shown only while the current
                                // activity exists and is neither finishing nor destroyed.
                                if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                    dialog.show();
                                }
                            }
                        });
                    }
                    // layoutAction is registered for every interaction type. That is what lets the
                    // dialog's performClick reach the SDK.
                    clickViewList.add(ttViewHolder.layoutAction);

                    //注册原生广告数据
                    ad.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            // Clicks are reported only from this creative-click callback;
                            // onAdClicked above does nothing. The report goes out before the
                            // caller is notified.
                            AdEventReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdEventReporter.reportShow(adInfo);
                            AdEventReporter.reportExposure(adInfo);
                            AdManager.getInstance().preloadDrawAdWf(adSlot);

                            // The holder is read at show time. If it is already null, the scene 3
                            // slide-in is not scheduled.
                            final RelativeLayout targetLayout = ttViewHolder != null ? ttViewHolder.adInfoContainer : null;
                            if (targetLayout != null) {
                                try {
                                    // 3秒后执行向上从底部移动的动画
                                    if (scene == 3) {
                                        // Scene 3 slide-in: 3000 ms after show the animation is
                                        // built, 500 ms later the panel becomes visible and slides
                                        // up by its own full height over 400 ms, and it is in
                                        // place about 3900 ms after show.
                                        targetLayout.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 设置向上从底部移动的动画
                                                final TranslateAnimation animation = new TranslateAnimation(
                                                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                                                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                                                        TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                                                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                                                animation.setDuration(400);

                                                // 延时500毫秒后，再播放动画
                                                targetLayout.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // 设置View可见并播放动画
                                                        targetLayout.setVisibility(View.VISIBLE);
                                                        targetLayout.startAnimation(animation);
                                                    }
                                                }, 500);
                                            }
                                        }, 3000);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    });

                    // 视频的监听
                    ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            // A play start resets the play clock. In scene 1 with a positive
                            // duration it also replaces any running countdown, even one from
                            // another instance, because downTimer is static.
                            playStartTime = System.currentTimeMillis();
                            if (null != videoListener) {
                                videoListener.onVideoAdStartPlay();
                            }
                            if (scene == 1 && null != adInfo && adInfo.duration > 0) {
                                if (downTimer != null) {
                                    downTimer.cancel();
                                    downTimer = null;
                                }
                                // Each start restarts the countdown from the full adInfo.duration,
                                // ticking every 1000 ms. The label shows whole seconds of
                                // millisUntilFinished, so 14600 ms shows 14s.
                                remainingTime = adInfo.duration;
                                downTimer = new CountDownTimer(remainingTime, 1000) {
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            // The catch keeps a failing label update inside the
                                            // tick, so the timer keeps running and remainingTime
                                            // keeps shrinking.
                                            remainingTime -= 1000;
                                            if (millisUntilFinished < 0) {
                                                ttViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                            }
                                        } catch (Exception ignored) {
                                        }
                                        BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                    }

                                    public void onFinish() {

                                    }
                                };
                                downTimer.start();
                            }
                        }


                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            // Pause reports the time since the last start and zeroes the clock. It
                            // also cancels the countdown but keeps remainingTime. The
                            // continue-play callback in this listener does not start a new timer.
                            AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (null != videoListener) {
                                videoListener.onVideoAdPaused();
                            }
                            if (null != downTimer) {
                                downTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            if (null != videoListener) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (null != videoListener) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (null != videoListener) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (null != videoListener) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            // Video errors are forwarded to the caller and reported under code
                            // 60009, with the message errorCode:extraCode, for example 3:1.
                            AdEventReporter.reportError(adInfo.adId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            // Completion is reported before the caller's listener hears of it.
                            AdEventReporter.reportVideoComplete(adInfo);
                            if (null != videoListener) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });
                    //设置下载的监听
                    if (ad.getInteractionType() == 4) {
                        // Both flags belong to this listener instance. Download start and finish
                        // are therefore each reported at most once, however often the SDK repeats
                        // the callback.
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            private boolean activeReported = false;
                            private boolean finishedReported = false;

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    AdEventReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!finishedReported) {
                                    // A finished download is reported as an event and, when adInfo
                                    // exists, also as a download record built from
                                    // adInfo.nativeAd.
                                    AdEventReporter.reportDownloadFinish(adInfo);
                                    if (null != adInfo) {
                                        AdDownloadReporter.reportDownload(adInfo.nativeAd, adInfo);
                                    }
                                    finishedReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }
                        });
                    }

                    // Clearing video_layout first keeps the SDK's video view as its only child.
                    ttViewHolder.video_layout.removeAllViews();
                    ttViewHolder.video_layout.addView(videoAdview);
                }
            } else {
                // Full layout for every scene other than 1 to 3. It carries the header, the app
                // detail card, a progress bar and the animated action button.
                TTDrawFeedAd ad = ttDrawFeedAd;
                if (null != ad) {
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ad.setCanInterruptVideoPlay(true);//设置继续播放
                    realDrawView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    drawViewHolder = new DrawVideoAdViewHolder(realDrawView);
                    drawViewHolder.video_layout.setVisibility(View.VISIBLE);
                    View videoAdview = ad.getAdView();
                    ad.setCanInterruptVideoPlay(true);//设置继续播放
                    // The icon URL feeds both the header icon and the app icon. Without one, both
                    // fall back to the SDK's ad logo bitmap.
                    if (null != ad.getIcon() && ad.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(ad.getIcon().getImageUrl()).into(drawViewHolder.iv_head_icon);
                        Glide.with(context).load(ad.getIcon().getImageUrl()).into(drawViewHolder.iv_app_icon);
                    } else {
                        drawViewHolder.iv_head_icon.setImageBitmap(ad.getAdLogo());
                        drawViewHolder.iv_app_icon.setImageBitmap(ad.getAdLogo());
                    }
                    if (null != ad.getVideoCoverImage() && null != ad.getVideoCoverImage().getImageUrl()) {
                        Glide.with(context).load(ad.getVideoCoverImage().getImageUrl()).into(drawViewHolder.img_thumb);
                    }
                    // The title fills both the nickname and the app name, and the description
                    // fills both text rows.
                    drawViewHolder.user_nick_name.setText(ad.getTitle());
                    drawViewHolder.tv_app_name.setText(ad.getTitle());

                    drawViewHolder.tv_desc.setText(ad.getDescription());
                    drawViewHolder.tv_app_desc.setText(ad.getDescription());//appDesc(app 一行小字)
                    // Appends a logo after the description. The span covers characters 1 to 3 of "
                    // ad", so the image replaces "ad" and the leading space separates it from the
                    // text. Its bounds are 28 x 16 dp in pixels, which at density 2.75 is 77 x 44
                    // px.
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    drawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    SpannableString spannableString = new SpannableString(" ad");
                    spannableString.setSpan(imageSpan, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    drawViewHolder.tv_desc.append(spannableString);

                    drawViewHolder.video_layout.removeAllViews();
                    drawViewHolder.video_layout.addView(videoAdview);

                    //视频的时长（毫秒）
                    int duration = (int) (ad.getVideoDuration() * 1000);
                    drawViewHolder.pb_ad.setMax(duration);

                    // The close button slides the card back to -1000 over 300 ms, and its end
                    // listener then returns the detail row to 0.
                    drawViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            drawViewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The detail row only slides back when the card has reached
                                    // exactly -1000. A card animation that was interrupted, or an ad
                                    // released meanwhile, leaves the detail row where it is.
                                    if (null != drawViewHolder && drawViewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                        drawViewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).start();

                        }
                    });

                    // tv_video_ad_action is selected at once, while btn_video_ad_action becomes
                    // selected only 5000 ms into the render animation.
                    drawViewHolder.tv_video_ad_action.setSelected(true);

                    // When the SDK's button text equals the view_detail string, both buttons get a
                    // trailing " >". Any other text is shown unchanged.
                    if (context.getResources().getString(R.string.view_detail).equals(ad.getButtonText())) {
                        drawViewHolder.btn_video_ad_action.setText(ad.getButtonText() + " >");
                        drawViewHolder.tv_video_ad_action.setText(ad.getButtonText() + " >");
                    } else {
                        drawViewHolder.btn_video_ad_action.setText(ad.getButtonText());
                        drawViewHolder.tv_video_ad_action.setText(ad.getButtonText());
                    }

                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(drawViewHolder.layout_container_ad);
                    List<View> creativeViewList = new ArrayList<>();
                    // The container, the animated button and the card button are the click areas.
                    // Nothing is registered as a creative view.
                    clickViewList.add(drawViewHolder.btn_video_ad_action);
                    clickViewList.add(drawViewHolder.tv_video_ad_action);
                    //注册原生广告数据
                    ad.registerViewForInteraction(drawViewHolder.layout_container_ad, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdEventReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdEventReporter.reportShow(adInfo);
                            AdEventReporter.reportExposure(adInfo);
                            // Same show handling as the compact layout, but with no scene 3
                            // slide-in.
                            AdManager.getInstance().preloadDrawAdWf(adSlot);
                        }
                    });

                    // 视频的监听
                    ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (null != videoListener) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }


                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (null != videoListener) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            if (null != videoListener) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (null != videoListener) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (null != videoListener) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (null != videoListener) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            // Errors use the same 60009 report as the compact layout.
                            AdEventReporter.reportError(adInfo.adId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdEventReporter.reportVideoComplete(adInfo);
                            if (null != videoListener) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });
                    //设置下载的监听
                    if (ad.getInteractionType() == 4) {
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            private boolean activeReported = false;
                            private boolean finishedReported = false;

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    AdEventReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!finishedReported) {
                                    AdEventReporter.reportDownloadFinish(adInfo);
                                    if (null != adInfo) {
                                        AdDownloadReporter.reportDownload(adInfo.nativeAd, adInfo);
                                    }
                                    finishedReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }
                        });
                    }
                }
            }
            // Both feed layouts end here. The view built above is cached for getDrawView() and
            // handed to the caller with 0 for width and height.
            drawView = realDrawView;
            interactionListener.onRenderSuccess(drawView, 0f, 0f);
        } else if ("gdt".equalsIgnoreCase(source) && gdtAd != null) {
            // The gdt view is built synchronously, so success is reported at once with 0 sizes.
            // Later ad errors arrive through onADError as render failures.
            drawView = createGdtView(gdtAd);
            interactionListener.onRenderSuccess(drawView, 0f, 0f);

        } else if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            // The express ad renders itself. All listeners are attached first and render() is
            // called last, so the result and real size arrive later through onRenderSuccess or
            // onRenderFail.
            ttExpressAd.setCanInterruptVideoPlay(true);//设置继续播放
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportExposure(adInfo);
                    // Shown express ads also trigger a preload for the same slot.
                    AdManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });

            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (null != videoListener) {
                        videoListener.onVideoAdStartPlay();
                    }
                }


                @Override
                public void onVideoAdPaused() {
                    // Play time is reported on pause as in the feed paths; express playback runs
                    // no countdown.
                    AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (null != videoListener) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    if (null != videoListener) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (null != videoListener) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onVideoLoad() {
                    if (null != videoListener) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (null != videoListener) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    // Errors use the same 60009 report as the feed paths.
                    AdEventReporter.reportError(adInfo.adId, "tt", 60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onClickRetry() {

                }

                @Override
                public void onVideoAdComplete() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (null != videoListener) {
                        videoListener.onVideoAdComplete();
                    }
                }
            });

            // Download reporting is attached only for interaction type 4, with the same once-only
            // flags.
            if (ttExpressAd.getInteractionType() == 4) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean activeReported = false;
                    private boolean finishedReported = false;

                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!activeReported) {
                            AdEventReporter.reportDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!finishedReported) {
                            AdEventReporter.reportDownloadFinish(adInfo);
                            if (null != adInfo) {
                                AdDownloadReporter.reportDownload(adInfo.nativeAd, adInfo);
                            }
                            finishedReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }

            // The render request comes last, after every listener is in place.
            ttExpressAd.render();
        } else if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            // The KsDrawAd view needs no build step, so success is reported before the ad's own
            // listener is attached. The size comes from the screen width in dp and
            // UIUtils.getHeight for the current activity.
            if (null != listener) {
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), width, height);
            }
            // Show, click, play and error events from the KsDrawAd are relayed to the caller and
            // reported as in the other paths.
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportExposure(adInfo);
                    AdManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {
                    // Same scene 1 countdown as the feed ad: each play start restarts it from the
                    // full duration and cancels any running timer.
                    playStartTime = System.currentTimeMillis();
                    if (null != videoListener) {
                        videoListener.onVideoAdStartPlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoPlayStart");
                    if (scene == 1 && null != adInfo && adInfo.duration > 0) {
                        if (downTimer != null) {
                            downTimer.cancel();
                            downTimer = null;
                        }
                        remainingTime = adInfo.duration;
                        downTimer = new CountDownTimer(remainingTime, 1000) {
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime -= 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }
                                } catch (Exception ignored) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            public void onFinish() {

                            }
                        };
                        downTimer.start();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    BLogger.d("UAD_LOG", "onVideoPlayPause");
                    // Pause reports the play stretch, zeroes the clock and cancels the countdown,
                    // keeping remainingTime for a resume.
                    AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (null != videoListener) {
                        videoListener.onVideoAdPaused();
                    }
                    if (null != downTimer) {
                        downTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    BLogger.d("UAD_LOG", "onVideoPlayResume");
                    if (null != videoListener) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // Resume starts a fresh timer for only the remaining milliseconds. Example: a
                    // 15000 ms countdown paused after five ticks resumes from 10000.
                    if (scene == 1 && null != adInfo && remainingTime > 0) {//这里是倒计时
                        if (downTimer != null) {
                            downTimer.cancel();
                            downTimer = null;
                        }
                        downTimer = new CountDownTimer(remainingTime, 1000) {
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime -= 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }
                                } catch (Exception ignored) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            public void onFinish() {

                            }
                        };
                        downTimer.start();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    // Play end counts as completion for reporting and for the caller.
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (null != videoListener) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoPlayError() {
                    if (null != videoListener) {
                        // This callback carries no code, so 403 is passed as both values and
                        // reported as "403:403" under 60009.
                        videoListener.onVideoError(403, 403);
                    }
                    AdEventReporter.reportError(adInfo.adId, "ks", 60009, "403:403");

                }
            });

        }
    }


    @Override
    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public int getProType() {
        // Returns -1 when adInfo is missing.
        return adInfo == null ? -1 : adInfo.proType;
    }

    @Override
    public String getCacheTime() {
        // Age in whole seconds as a string. Integer division drops the remainder, so 65400 ms
        // gives "65".
        return "" + (System.currentTimeMillis() - createTime) / 1000;
    }

    @Override
    public String getCpm() {
        // Returns "0" without adInfo.
        return adInfo != null ? adInfo.cpm : "0";
    }

    @Override
    public void destroy() {
        // destroy() releases only the gdt and feed ads and clears no references. release() nulls
        // ttDrawFeedAd without destroying it, so destroy() must come first to reach the feed ad.
        if (null != gdtAd) {
            gdtAd.destroy();
        }
        if (null != ttDrawFeedAd) {
            ttDrawFeedAd.destroy();
        }
    }

    @Override
    public void release() {
        // release() destroys the adx and express ads, drops the feed and ks references, and clears
        // holders, the cached view, the detail animator, the shared countdown and all three
        // listeners. gdtAd is kept, so destroy() and resume() still reach it.
        if (null != liquidDrawAd) {
            liquidDrawAd.destroy();
            liquidDrawAd = null;
        }
        ttDrawFeedAd = null;

        if (null != ttExpressAd) {
            ttExpressAd.destroy();
        }

        ksDrawAd = null;

        // With drawViewHolder null, the delayed steps of render() and the close listener skip
        // their work.
        drawViewHolder = null;
        gdtViewHolder = null;
        drawView = null;
        if (null != detailAnimator) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        // The timer is static, so this stops the countdown even when another instance started it.
        if (null != downTimer) {
            downTimer.cancel();
            downTimer = null;
        }

        // Once interactionListener is null, setInteractionListener accepts a new call.
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    /**
     * Inflates the gdt layout, fills it by scene, binds click areas, binds the media view for
     * pattern type 2 and then registers the event listener. The view is returned even if a step
     * inside the try block throws.
     */
    private View createGdtView(final NativeUnifiedADData ad) {
        if (ad == null) {
            return null;
        }
        final Context context = AdUnionTool.getAdTool().getContext();
        View realDrawView = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(realDrawView);
        try {

            // Scene 3 hides the info panel until the slide-in after exposure. Scene 1 shows it
            // with the reward text and shows the time label only for a positive duration.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }

            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (null != adInfo && adInfo.duration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(ad.getTitle());
            }

            final List<View> clickViews = new ArrayList<>(); // 可点击的View列表
            final List<View> customViews = new ArrayList<>();

            // Scene 0 shows the draw card instead of the info panel. The app icon is a custom
            // view, the card button is a click area, and the close button simply hides the card.
            if (scene == 0) {//draw视频
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                // The app name comes from the app info when that name is non-empty, else from
                // adInfo.appName. With no app info, it is adInfo.appName, or an empty string when
                // adInfo is missing.
                String appName;
                if (ad.getAppMiitInfo() != null) {
                    appName = ad.getAppMiitInfo().getAppName();
                    if (TextUtils.isEmpty(appName) && null != adInfo) {
                        appName = adInfo.appName;
                    }
                } else {
                    appName = null != adInfo ? adInfo.appName : "";
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(ad.getTitle());
                gdtViewHolder.tv_video_ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                customViews.add(gdtViewHolder.iv_app_icon);
                clickViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(ad.getIconUrl()).into(gdtViewHolder.iv_app_icon);
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                // Other scenes fill the title and action labels and copy the ad's icon URL into
                // adInfo.
                gdtViewHolder.ad_title.setText(ad.getTitle());
                gdtViewHolder.ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                adInfo.iconUrl = ad.getIconUrl();
                // Non-app ads register the title as a custom view. App ads get the same
                // confirmation dialog as the feed path, and confirming clicks layoutAction.
                if (!ad.isAppAd()) {
                    customViews.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onDownload() {
                                    gdtViewHolder.layoutAction.performClick();
                                    if (null != customItemClickListener) {
                                        customItemClickListener.onDownload();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (null != customItemClickListener) {
                                        customItemClickListener.onCancel();
                                    }

                                }
                            }, adInfo);
                            if (null != customItemClickListener) {
                                // The gdt path passes the pattern type to onTitleClick.
                                customItemClickListener.onTitleClick(ad.getAdPatternType());
                            }
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                }
                clickViews.add(gdtViewHolder.layoutAction);

            }
            // Click and custom views are bound in one call once both lists are complete.
            ad.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickViews, customViews);
        } catch (Exception ignored) {
        }


        // The media view is bound only for pattern type 2. The options use auto-play policy 1 with
        // sound on, mute the detail page and hide the progress bar.
        if (ad.getAdPatternType() == 2) {
            VideoOption.Builder builder = new VideoOption.Builder()
                    .setAutoPlayPolicy(1)
                    .setAutoPlayMuted(false)
                    .setDetailPageMuted(true)//是否在详情页静音
                    .setNeedProgressBar(false);
            ad.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (null != videoListener) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    playStartTime = System.currentTimeMillis();
                    if (null != videoListener) {
                        videoListener.onVideoAdStartPlay();
                    }
                    // Same scene 1 countdown as the other sources, restarted from the full
                    // duration on each start.
                    if (scene == 1 && null != adInfo && adInfo.duration > 0) {
                        if (downTimer != null) {
                            downTimer.cancel();
                            downTimer = null;
                        }
                        remainingTime = adInfo.duration;
                        BLogger.d("UAD_LOG", "onVideoStart");
                        downTimer = new CountDownTimer(remainingTime, 1000) {
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime -= 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }
                                } catch (Exception ignored) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            public void onFinish() {

                            }
                        };
                        downTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    // Pause reports the play stretch and cancels the countdown while keeping
                    // remainingTime.
                    AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (null != videoListener) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");
                    if (null != downTimer) {
                        downTimer.cancel();
                    }

                }

                @Override
                public void onVideoResume() {
                    if (null != videoListener) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");
                    // Resume first discards any timer. A new one runs only when remainingTime is
                    // positive, which happens only after a scene 1 start, so other scenes get no
                    // countdown.
                    if (null != downTimer) {
                        downTimer.cancel();
                        downTimer = null;
                    }
                    // 继续剩余的倒计时
                    if (remainingTime > 0) {
                        downTimer = new CountDownTimer(remainingTime, 1000) {
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime -= 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }
                                } catch (Exception ignored) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            public void onFinish() {

                            }
                        };
                        downTimer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (null != videoListener) {
                        videoListener.onVideoAdComplete();
                    }
                    // Completion sets the label to 0s whatever state the countdown is in.
                    if (null != gdtViewHolder.ad_video_time) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (null != videoListener) {
                        // The SDK error has a single code, passed as both values. The report
                        // message is code:message.
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    AdEventReporter.reportError(adInfo.adId, "gdt", 60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoClicked() {

                }
            });


        }

        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportExposure(adInfo);
                AdManager.getInstance().preloadDrawAdWf(adSlot);

                final RelativeLayout targetLayout = gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null;
                if (targetLayout != null) {
                    try {
                        // 3秒后执行向上从底部移动的动画
                        if (scene == 3) {
                            targetLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 设置向上从底部移动的动画
                                    final TranslateAnimation animation = new TranslateAnimation(
                                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                                            TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                                    animation.setDuration(400);

                                    // 延时500毫秒后，再播放动画
                                    targetLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 设置View可见并播放动画
                                            targetLayout.setVisibility(View.VISIBLE);
                                            targetLayout.startAnimation(animation);
                                        }
                                    }, 500);
                                }
                            }, 3000);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError adError) {
                // Ad errors reach the caller as render failures with the SDK's message and code.
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, adError.getErrorMsg(), adError.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                // Keeps both action labels in step with the app's download state; non-app ads get
                // the landing label. Each listed status maps to a label, and status 4 shows the
                // progress, for example 37 as 下载37%. Unlisted statuses fall back to the landing
                // label. The catch keeps a failing view update from escaping the callback.
                try {
                    if (!ad.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    final int appStatus = ad.getAppStatus();
                    switch (appStatus) {
                        case 0:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        case 1:
                            gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        case 4:
                            gdtViewHolder.ad_action.setText("下载" + ad.getProgress() + "%");
                            gdtViewHolder.tv_video_ad_action.setText("下载" + ad.getProgress() + "%");

                            break;
                        case 8:
                            gdtViewHolder.ad_action.setText("安装");
                            gdtViewHolder.tv_video_ad_action.setText("安装");

                            break;
                        case 16:
                            gdtViewHolder.ad_action.setText("下载失败，重新下载");
                            gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");

                            break;
                        case 32:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);

                            break;
                        default:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                    }
                } catch (Exception ignored) {
                }
            }
        });

        return realDrawView;
    }

    private static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. Example: 16 dp at density
        // 2.75 is 44.0 + 0.5 = 44.5, which becomes 44, and 28 dp gives 77.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
