/*
 * Wraps one draw-style video ad from one of four backends, tagged "tt", "ks", "gdt" or "adx",
 * behind the UnionDrawVideoAd interface so that callers handle every backend the same way. Each
 * constructor stores a single backend ad with its AdInfo and slot, and the string in source picks
 * the branch that every later method takes. setInteractionListener builds or requests the view and
 * wires backend callbacks that forward to the caller's listeners and to AdEventReporter. For
 * scene-1 ads those callbacks also drive a countdown label through the shared downTimer and
 * remainingTime fields. render() then starts playback or the detail-card animation, getDrawView
 * hands out the view, and release() drops views, timers and listeners.
 */
package com.lannevel.union.sdk.draw;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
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
import com.lannevel.union.sdk.download.AdDownloadTracker;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.preload.DrawAdPreloader;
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

public final class DrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * Backend tag that selects the branch in nearly every method. It keeps the default "tt" for
     * both the feed and the express constructors, so methods tell those two apart by which ad
     * field is non-null.
     */
    private String source = "tt";
    /**
     * Backend-independent metadata. Id, title, duration in milliseconds, cpm and validity come
     * from here for the tt, ks and gdt backends, while adx reads id, title and duration from its
     * own ad object.
     */
    AdInfo adInfo;
    UnionAdSlot adSlot;
    private TTDrawFeedAd ttDrawFeedAd;
    private TTNativeExpressAd ttExpressAd;
    private KsDrawAd ksDrawAd;
    private LiquidDrawVideoAd adxDrawAd;
    private NativeUnifiedADData gdtAd;
    /**
     * Root view inflated by setInteractionListener for tt feed ads and gdt ads. getDrawView
     * returns it for those two, so it is null before that call and after release().
     */
    private View view;
    UnionDrawVideoAd.InteractionListener interactionListener;
    UnionDrawVideoAd.VideoListener videoListener;
    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;
    /**
     * Set in every constructor; isValid and getCacheTime measure the ad's age from it.
     */
    private long createTime = 0;
    /**
     * Detail-panel animator that render() uses for tt feed ads outside scenes 1 to 3. It is kept
     * so that the next render() or release() can cancel it.
     */
    private Animator animator;
    /**
     * Holder for the full tt feed layout used outside scenes 1 to 3. ttViewHolder serves scenes 1
     * to 3, and gdtViewHolder serves gdt ads.
     */
    DrawVideoAdViewHolder viewHolder;
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    TTDrawVideoAdViewHolder ttViewHolder;
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * Layout variant fixed at construction. It comes from the slot for tt feed ads and is passed
     * in for ks and gdt ads; tt express and adx ads leave it at 0. Scenes 1, 2 and 3 and all other
     * values take different layouts and countdown paths below.
     */
    int scene;
    /**
     * Wall-clock time of the last play start. Pause handlers report now minus this value as the
     * watched span and then reset it to 0.
     */
    long playStartTime = 0;

    /**
     * Feed variant of a tt ad. It is the only constructor that reads the scene from the slot, so
     * adSlot must be non-null here.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ttDrawFeedAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.ttDrawFeedAd = ttDrawFeedAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();
    }

    /**
     * Express variant of a tt ad. source keeps its default and scene stays 0, so
     * setInteractionListener takes the express branch.
     */
    public DrawVideoAdImpl(TTNativeExpressAd ttExpressAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.ttExpressAd = ttExpressAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * ks ad. The caller supplies the scene, which picks the countdown behaviour in the ks
     * callbacks.
     */
    public DrawVideoAdImpl(KsDrawAd ksDrawAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.source = "ks";
        this.ksDrawAd = ksDrawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * adx ad. Id, title, duration and view are all read from this object rather than from AdInfo.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd adxDrawAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.source = "adx";
        this.adxDrawAd = adxDrawAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * gdt ad. The scene passed in here decides the layout that createGdtAdView builds.
     */
    public DrawVideoAdImpl(NativeUnifiedADData gdtAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.source = "gdt";
        this.gdtAd = gdtAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Forwards destroy only to the gdt and tt feed ads. release() sets ttDrawFeedAd to null, so
     * when both are called, destroy() reaches the tt feed ad only if it runs first.
     */
    @Override
    public void destroy() {
        if (gdtAd != null) {
            gdtAd.destroy();
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }

    }

    @Override
    public String getSource() {
        return source;
    }

    /**
     * The ad's age must stay below a validity window in milliseconds. The window is
     * adInfo.validDuration when positive, otherwise 20 * 60 * 1000 = 1,200,000 ms. With the
     * default, an ad created 1,199,999 ms ago is still valid and one created 1,200,000 ms ago is
     * not, because the comparison is strict.
     */
    @Override
    public boolean isValid() {
        long validTime = 20 * 60 * 1000;
        if (adInfo != null && adInfo.validDuration > 0) {
            validTime = adInfo.validDuration;
        }
        return System.currentTimeMillis() - createTime < validTime;
    }

    /**
     * Age in whole seconds as a string, truncated by long division. For example, 125,900 ms since
     * construction gives "125".
     */
    @Override
    public String getCacheTime() {
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    /**
     * -1 marks a missing AdInfo.
     */
    @Override
    public int getProType() {
        return null == adInfo ? -1 : adInfo.proType;
    }

    /**
     * Falls back to the string "0" when there is no AdInfo.
     */
    @Override
    public String getCpm() {
        return adInfo != null ? adInfo.cpm : "0";
    }

    /**
     * adx ads carry their own id, and the other three backends read adInfo.id. An unknown source,
     * or a missing ad or AdInfo, yields the empty string.
     */
    @Override
    public String getId() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getId();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }
        return "";
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Unlike getSource(), which returns this wrapper's backend tag, this returns the source
     * recorded in AdInfo, or null when there is no AdInfo.
     */
    @Override
    public String source() {
        return adInfo != null ? adInfo.source : null;
    }

    /**
     * adx and tt express ads hand out the backend's own view. tt feed and gdt ads return the view
     * inflated by setInteractionListener, so they return null before that call. ks ads ask the
     * backend for a view bound to the current activity on each call.
     */
    @Override
    public View getDrawView() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getView();
        }
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            return this.view;
        }
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }
        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }
        if ("gdt".equalsIgnoreCase(source) && gdtAd != null) {
            return this.view;
        }
        return null;
    }


    /**
     * Result is in seconds. adx reports its own duration, and the other backends convert
     * adInfo.duration from milliseconds, so 15,500 gives 15.5. Returns 0 when no branch matches.
     */
    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getDuration();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.duration / 1000.0;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.duration / 1000.0;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.duration / 1000.0;
        }
        return 0;
    }

    /**
     * adx reads the title from its ad, and the others from AdInfo. Otherwise the result is the
     * empty string.
     */
    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getTitle();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    /**
     * Returns the empty string when AdInfo is missing.
     */
    @Override
    public String getWfSort() {
        return adInfo == null ? "" : adInfo.wfSort;
    }

    @Override
    public void setInteractionListener(final UnionDrawVideoAd.InteractionListener listener) {
        // Only the first call keeps its listener, builds the view and wires the SDK callbacks.
        // Later calls return here and do nothing, even with a different listener. The callbacks
        // below read the interactionListener field, so it is assigned before they are set up;
        // listener itself is used only to report the render result.
        if (interactionListener != null) return;
        interactionListener = listener;
        // Adx ads render through their own callback. Only render success is forwarded to listener;
        // show, click and render failure are not handled here.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdShow(View view, int type) {
                }

                @Override
                public void onAdClicked(View view, int type) {
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view, width, height);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                }
            });
            // The listener is set before render() so the adx render callback has something to call
            // when it fires.
            adxDrawAd.render();
            return;
        }
        // For tt feed ads, scenes 1, 2 and 3 share the compact listitem_tt_ad_draw_video layout
        // with its ad-info strip. Every other scene uses the full listitem_ad_draw_video layout,
        // whose detail card render() animates.
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            if (scene == 1 || scene == 2 || scene == 3) {
                if (ttDrawFeedAd != null) {
                    // Views are inflated with the SDK context and no parent. The caller attaches
                    // the view that arrives through onRenderSuccess.
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    view = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttViewHolder = new TTDrawVideoAdViewHolder(view);
                    // Scene 3 starts with the ad-info strip hidden, and the onAdShow handler below
                    // slides it in later. Scenes 1 and 2 show the strip from the start.
                    if (scene == 3) {
                        ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                    // This is the SDK's own video view. It goes into video_layout at the end of
                    // this branch, after every listener is registered.
                    View nativeAdView = ttDrawFeedAd.getAdView();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    // The cover image loads only when both the image object and its URL exist.
                    if (ttDrawFeedAd.getVideoCoverImage() != null
                            && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                    }
                    ttViewHolder.ad_title.setText(ttDrawFeedAd.getTitle());
                    // interaction type 4: app download
                    ttViewHolder.ad_action.setText(ttDrawFeedAd.getInteractionType() == 4 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    // Scene 1 shows a countdown label only when AdInfo has a positive duration,
                    // plus a fixed reward description from resources. Scenes 2 and 3 hide the
                    // countdown and repeat the title as the description.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.duration > 0) {
                            ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttViewHolder.tv_ad_desc.setText(ttDrawFeedAd.getTitle());
                    }
                    // The container and the action layout are always click views handled by the
                    // SDK. The title joins them only for non-download ads, and creativeViews stays
                    // empty.
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(ttViewHolder.layout_container_ad);
                    List<View> creativeViews = new ArrayList<>();
                    // For download ads the title is not registered. Its click opens a confirm
                    // dialog, and only the dialog's download button passes the click on to the
                    // registered layoutAction.
                    if (ttDrawFeedAd.getInteractionType() != 4) {
                        clickViews.add(ttViewHolder.layoutTitle);
                    } else {
                        final TTDrawFeedAd titleAd = ttDrawFeedAd;
                        ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BLogger.d("UAD_LOG", "ttViewHolder.layoutTitle click");
                                // Every title click builds the dialog and fires onTitleClick. The
                                // dialog is shown only if the current activity exists and is
                                // neither destroyed nor finishing, which keeps show() off a dead
                                // window.
                                Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                    @Override
                                    public void onCancel() {
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onCancel();
                                        }
                                    }

                                    @Override
                                    public void onDownload() {
                                        // performClick on the registered action view hands the
                                        // download to the SDK's own click handling.
                                        ttViewHolder.layoutAction.performClick();
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onDownload();
                                        }
                                    }
                                }, adInfo);
                                if (customItemClickListener != null) {
                                    customItemClickListener.onTitleClick(titleAd.getInteractionType());
                                }
                                if (UnionActivityUtils.getInstance().getCurrentActivity() != null &&
                                        !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() &&
                                        !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                    dialog.show();
                                }
                            }
                        });
                    }
                    clickViews.add(ttViewHolder.layoutAction);
                    // Registers the whole ad container as the interaction root. Only
                    // onAdCreativeClick reports the click and forwards it with type 0; onAdClicked
                    // is left empty.
                    ttDrawFeedAd.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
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

                        // Runs in this order: the caller's listener, the show and exposure
                        // reports, a preload request for the next draw ad in the same slot, and
                        // then the scene-3 ad-info animation.
                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdEventReporter.reportShow(adInfo);
                            AdEventReporter.reportAdExposure(adInfo);
                            DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                            final RelativeLayout adInfoViewContainer = ttViewHolder != null ? ttViewHolder.adInfoContainer : null;
                            if (adInfoViewContainer != null) {
                                try {
                                    // slide the hidden ad info in a while after the ad is shown
                                    if (scene == 3) {
                                        adInfoViewContainer.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (adInfoViewContainer != null) {
                                                    // Y moves from 1.0 to 0.0 of the strip's own height
                                                    // while X stays at 0, so the strip rises from one
                                                    // strip height below into place. A 200 px strip, for
                                                    // example, starts 200 px low.
                                                    TranslateAnimation translateAnimation = new TranslateAnimation(
                                                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                                            Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                                                    translateAnimation.setDuration(400);
                                                    // Because of the second delay, the strip appears and
                                                    // starts moving 3000 + 500 = 3500 ms after the show
                                                    // callback, and the slide then lasts 400 ms.
                                                    adInfoViewContainer.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            adInfoViewContainer.setVisibility(View.VISIBLE);
                                                            adInfoViewContainer.startAnimation(translateAnimation);
                                                        }
                                                    }, 500);
                                                }
                                            }
                                        }, 3000);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    });

                    // Video events for scenes 1 to 3. Each one is forwarded to videoListener when
                    // set, and scene 1 also runs the countdown label.
                    ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            // Errors are reported under the fixed code 60009, with the two SDK
                            // codes joined as detail: codes 5 and 2 give "5:2".
                            AdEventReporter.reportError(adInfo.reportInfo, "tt",
                                    60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                            // Before starting the scene-1 countdown, any earlier timer is
                            // cancelled so two timers never update the label. remainingTime is
                            // then reset to the full adInfo.duration in milliseconds, and a new
                            // timer ticks every 1000 ms.
                            if (scene == 1 && adInfo != null && adInfo.duration > 0) {
                                if (downTimer != null) {
                                    downTimer.cancel();
                                    downTimer = null;
                                }
                                remainingTime = adInfo.duration;
                                downTimer = new CountDownTimer(remainingTime, 1000) {

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            // remainingTime drops by 1000 on each tick,
                                            // independent of the timer's own clock, and a later
                                            // resume restarts from it. The label shows whole
                                            // seconds, so millisUntilFinished 9,800 shows "9s".
                                            // Failures while updating the label are caught so a
                                            // tick cannot throw.
                                            remainingTime = remainingTime - 1000;
                                            if (millisUntilFinished < 0) {
                                                ttViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                            }

                                        } catch (Exception e) {

                                        }
                                        BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                downTimer.start();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            // Reports the time since the last start, then clears playStartTime.
                            // The countdown is cancelled, but remainingTime is kept for
                            // onVideoAdContinuePlay.
                            AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            if (downTimer != null) {
                                downTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                            // Restarts from the time left at the pause, as the ks and gdt ads do.
                            if (scene == 1 && adInfo != null && remainingTime > 0) {
                                if (downTimer != null) {
                                    downTimer.cancel();
                                    downTimer = null;
                                }
                                // Example: with a duration of 15,000 ms, a pause after 6 ticks
                                // leaves remainingTime at 9,000, so the new timer runs for 9,000
                                // ms.
                                downTimer = new CountDownTimer(remainingTime, 1000) {

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            remainingTime = remainingTime - 1000;
                                            if (millisUntilFinished < 0) {
                                                ttViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                            }

                                        } catch (Exception e) {

                                        }
                                        BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                downTimer.start();
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdEventReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }
                    });

                    if (ttDrawFeedAd.getInteractionType() == 4) {
                        ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            // These flags belong to this listener instance, so start and finish
                            // are each reported at most once however often the SDK calls back.
                            private boolean finishReported = false;
                            private boolean activeReported = false;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long currBytes, long totalBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    AdEventReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long currBytes, long totalBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                // The first finish reports the event and, when AdInfo exists,
                                // hands its appData to AdDownloadTracker. Later finish callbacks
                                // do nothing.
                                if (!finishReported) {
                                    AdEventReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        AdDownloadTracker.trackDownload(adInfo.appData, adInfo);
                                    }
                                    finishReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }
                        });
                    }
                    // video_layout is cleared before adding, so the SDK view appears only once.
                    ttViewHolder.video_layout.removeAllViews();
                    ttViewHolder.video_layout.addView(nativeAdView);
                }

            } else {
                // Full layout for every other scene, including the default 0. It has author and
                // app icons, descriptions, a progress bar and a detail card that render() animates
                // in.
                if (ttDrawFeedAd != null) {
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    viewHolder = new DrawVideoAdViewHolder(view);
                    viewHolder.video_layout.setVisibility(View.VISIBLE);
                    View nativeAdView = ttDrawFeedAd.getAdView();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    // The icon URL fills both the head and the app icon. Without a URL, both fall
                    // back to the SDK's ad logo bitmap.
                    if (ttDrawFeedAd.getIcon() != null && ttDrawFeedAd.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(viewHolder.iv_head_icon);
                        Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(viewHolder.iv_app_icon);
                    } else {
                        viewHolder.iv_head_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                        viewHolder.iv_app_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                    }
                    if (ttDrawFeedAd.getVideoCoverImage() != null
                            && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(viewHolder.img_thumb);
                    }

                    viewHolder.user_nick_name.setText(ttDrawFeedAd.getTitle());
                    viewHolder.tv_app_name.setText(ttDrawFeedAd.getTitle());
                    viewHolder.tv_desc.setText(ttDrawFeedAd.getDescription());
                    viewHolder.tv_app_desc.setText(ttDrawFeedAd.getDescription());

                    // Appends a logo badge to the description. " ad" is added and the ImageSpan
                    // covers characters 1 to 3, so "ad" is drawn as the 28 x 16 dp drawable and
                    // the leading space separates it from the text.
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    drawable.setBounds(0, 0, dp2px(context, 28f), dp2px(context, 16f));
                    ImageSpan span = new ImageSpan(drawable);
                    SpannableString spannableString = new SpannableString(" ad");
                    spannableString.setSpan(span, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder.tv_desc.append(spannableString);
                    viewHolder.video_layout.removeAllViews();
                    viewHolder.video_layout.addView(nativeAdView);
                    // The progress bar maximum is in milliseconds, derived from the SDK's duration
                    // in seconds and truncated, so 15.5 s gives 15,500.
                    int max = (int) (ttDrawFeedAd.getVideoDuration() * 1000);
                    viewHolder.pb_ad.setMax(max);
                    // Close slides the detail card 1000 px to the left over 300 ms. Once the card
                    // lands, ll_ad_detail slides back to 0, which reverses the sequence render()
                    // starts.
                    viewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewHolder.rl_ad_detail_card.animate().translationX(-1000f).setDuration(300).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // Exact comparison: ll_ad_detail is brought back only when the
                                    // slide-out reached -1000, not when it was cut short, and not
                                    // once release() has dropped the views.
                                    if (viewHolder != null && viewHolder.rl_ad_detail_card.getTranslationX() == -1000f) {
                                        viewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            }).start();

                        }
                    });

                    viewHolder.tv_video_ad_action.setSelected(true);
                    // When the button text equals the view_detail resource string, " >" is
                    // appended to both action views. Any other text is shown unchanged.
                    if (context.getResources().getString(R.string.view_detail).equals(ttDrawFeedAd.getButtonText())) {
                        viewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                        viewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                    } else {
                        viewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                        viewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                    }
                    // In this layout the container and both action views are click views and
                    // creativeViews stays empty. There is no title dialog here.
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(viewHolder.layout_container_ad);
                    List<View> creativeViews = new ArrayList<>();
                    clickViews.add(viewHolder.btn_video_ad_action);
                    clickViews.add(viewHolder.tv_video_ad_action);
                    ttDrawFeedAd.registerViewForInteraction(viewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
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

                        // Reports in the same order as scenes 1 to 3, but without the ad-info
                        // animation.
                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdEventReporter.reportShow(adInfo);
                            AdEventReporter.reportAdExposure(adInfo);
                            DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                        }
                    });

                    ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            AdEventReporter.reportError(adInfo.reportInfo, "tt",
                                    60009, errorCode + ":" + extraCode);
                        }

                        // This layout has no countdown, so start, pause and resume only forward
                        // events and track the play span.
                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdEventReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }
                    });

                    if (ttDrawFeedAd.getInteractionType() == 4) {
                        ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean finishReported = false;
                            private boolean activeReported = false;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long currBytes, long totalBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    AdEventReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long currBytes, long totalBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!finishReported) {
                                    AdEventReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        AdDownloadTracker.trackDownload(adInfo.appData, adInfo);
                                    }
                                    finishReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }
                        });
                    }
                }
            }
            // Reached after either tt feed layout. The view is already complete, so success is
            // reported at once with width and height 0.
            listener.onRenderSuccess(view, 0, 0);
            return;
        }
        if ("gdt".equalsIgnoreCase(source) && gdtAd != null) {
            // createGdtAdView builds gdt views synchronously, so success is reported at once with
            // zero size, as for tt feed ads.
            view = createGdtAdView(gdtAd);
            listener.onRenderSuccess(view, 0, 0);
            return;
        }
        // tt express ads render inside the SDK. All listeners are installed first and render() is
        // called last, so success or failure arrives later through the callbacks below with a real
        // size.
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            ttExpressAd.setCanInterruptVideoPlay(true);
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    // Express callbacks pass the SDK's view and type through, whereas the feed
                    // handlers pass 0 as the type.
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
                    AdEventReporter.reportAdExposure(adInfo);
                    DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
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
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    AdEventReporter.reportError(adInfo.reportInfo, "tt",
                            60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onClickRetry() {

                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }
            });

            if (ttExpressAd.getInteractionType() == 4) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean finishReported = false;
                    private boolean activeReported = false;

                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long currBytes, long totalBytes, String fileName, String appName) {
                        if (!activeReported) {
                            AdEventReporter.reportDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long currBytes, long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!finishReported) {
                            AdEventReporter.reportDownloadFinish(adInfo);
                            if (adInfo != null) {
                                AdDownloadTracker.trackDownload(adInfo.appData, adInfo);
                            }
                            finishReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
            ttExpressAd.render();
            return;
        }
        // ks ads report success immediately, before the interaction listener is installed. The
        // report carries the view the backend gives for the current activity, the screen width in
        // dp, and UIUtils.getHeight. A null listener skips only this report; the callbacks below
        // are still wired.
        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            if (listener != null) {
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), width, height);
            }
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportAdExposure(adInfo);
                    DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoPlayStart");

                    // Same scene-1 countdown as for tt feed ads, but the label written is
                    // ksViewHolder.ad_video_time, with failures caught.
                    if (scene == 1 && adInfo != null && adInfo.duration > 0) {
                        if (downTimer != null) {
                            downTimer.cancel();
                            downTimer = null;
                        }
                        remainingTime = adInfo.duration;
                        downTimer = new CountDownTimer(remainingTime, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }

                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        downTimer.start();
                    }

                }

                @Override
                public void onVideoPlayPause() {
                    BLogger.d("UAD_LOG", "onVideoPlayPause");
                    // Pause keeps remainingTime so that onVideoPlayResume can restart the
                    // countdown from it.
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (downTimer != null) {
                        downTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    BLogger.d("UAD_LOG", "onVideoPlayResume");
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // Resume restarts the scene-1 countdown only while time remains. Any previous
                    // timer is cancelled first.
                    if (scene == 1 && adInfo != null && remainingTime > 0) {
                        if (downTimer != null) {
                            downTimer.cancel();
                            downTimer = null;
                        }
                        downTimer = new CountDownTimer(remainingTime, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }

                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        downTimer.start();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoPlayError() {
                    // The ks error callback carries no codes, so 403 is passed as both codes and
                    // reported as "403:403" under 60009.
                    if (videoListener != null) {
                        videoListener.onVideoError(403, 403);
                    }
                    AdEventReporter.reportError(adInfo.reportInfo, "ks",
                            60009, 403 + ":" + 403);
                }
            });

        }
    }

    /**
     * Builds the gdt layout, binds the ad for clicks and exposure, adds a media view for video
     * ads, and installs event listeners. The result is stored in view and gdtViewHolder and
     * returned; a null ad returns null. Failures while filling and binding the layout are
     * swallowed, so the view is returned even if binding failed.
     */
    private View createGdtAdView(NativeUnifiedADData nad) {
        if (nad == null)
            return null;

        final Context context = AdUnionTool.getAdTool().getContext();
        view = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(view);

        try {
            // Scene 3 hides the ad-info strip, scene 1 shows it with the reward text and an
            // optional countdown, and every other scene hides the countdown and uses the title as
            // the description. Scene 0 then switches to the detail-card layout below.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.duration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(nad.getTitle());
            }
            List<View> clickableViews = new ArrayList<>();
            List<View> customViews = new ArrayList<>();
            // Scene 0 shows the detail card. The app name comes from the ad's app info and falls
            // back to adInfo.appName when that is missing or empty. The icon is a clickable view
            // and the action text is a custom view.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String appName = "";
                if (nad.getAppMiitInfo() != null) {
                    appName = nad.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.appName;
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(nad.getTitle());
                gdtViewHolder.tv_video_ad_action.setText(nad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                clickableViews.add(gdtViewHolder.iv_app_icon);
                customViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context)
                        .load(nad.getIconUrl())
                        .into(gdtViewHolder.iv_app_icon);
                // Close hides the card outright, without the slide used in the tt layout.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                // Other scenes use the title strip and action layout. The icon URL is copied into
                // adInfo.iconUrl, and adInfo is what the download dialog receives.
                gdtViewHolder.ad_title.setText(nad.getTitle());
                gdtViewHolder.ad_action.setText(nad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                adInfo.iconUrl = nad.getIconUrl();
                // Non-app ads register the title as clickable. App ads route the title through a
                // confirm dialog whose download button clicks layoutAction, a custom view bound
                // below.
                if (!nad.isAppAd()) {
                    clickableViews.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            }, adInfo);
                            // onTitleClick receives the gdt pattern type here, whereas the tt
                            // branch passes its interaction type.
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(nad.getAdPatternType());
                            }
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null &&
                                    !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() &&
                                    !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                }
                customViews.add(gdtViewHolder.layoutAction);
            }

            // Binds the container with the two view lists; which views land in which list depends
            // on the scene branch above.
            nad.bindAdToView(context, gdtViewHolder.layout_container_ad, null, customViews, clickableViews);
        } catch (Exception e) {
        }

        // pattern type 2: native video
        if (nad.getAdPatternType() == 2) {
            // Video options are auto-play policy 1, sound on in the feed, muted on the detail
            // page, and no progress bar.
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);
            nad.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {

                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                // Only the load event is forwarded. The countdown below takes its length from
                // adInfo.duration, not from this argument.
                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }

                    // Same scene-1 countdown as for tt and ks ads, writing
                    // gdtViewHolder.ad_video_time with failures caught.
                    if (scene == 1 && adInfo != null && adInfo.duration > 0) {
                        if (downTimer != null) {
                            downTimer.cancel();
                            downTimer = null;
                        }
                        remainingTime = adInfo.duration;
                        BLogger.d("UAD_LOG", "onVideoStart");
                        downTimer = new CountDownTimer(remainingTime, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }

                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        downTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");
                    if (downTimer != null) {
                        downTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }


                    BLogger.d("UAD_LOG", "onVideoResume");
                    // Resume here does not check the scene and relies on remainingTime instead.
                    // Only the scene-1 start path above sets remainingTime above 0, so other
                    // scenes restart nothing.
                    if (downTimer != null) {
                        downTimer.cancel();
                        downTimer = null;
                    }
                    if (remainingTime > 0) {
                        downTimer = new CountDownTimer(remainingTime, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }

                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        downTimer.start();
                    }


                }

                @Override
                public void onVideoCompleted() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    // On completion the label is set to "0s", whatever the countdown last showed.
                    if (gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        // gdt errors carry a single code, which is passed as both arguments. The
                        // report detail joins the code and message as "code:message".
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    AdEventReporter.reportError(adInfo.reportInfo, "gdt",
                            60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onVideoStop() {
                }

                @Override
                public void onVideoClicked() {
                }
            });
        }

        // Exposure, click, error and app-status events apply to every gdt ad, whether video or
        // not.
        nad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Runs in the same order as the tt feed show handler: listener, reports, preload,
                // then the scene-3 slide-in with the same 3000 + 500 ms delays and 400 ms slide.
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportAdExposure(adInfo);
                DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                final RelativeLayout adInfoViewContainer = gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null;
                if (adInfoViewContainer != null) {
                    try {
                        // slide the hidden ad info in a while after the ad is shown
                        if (scene == 3) {
                            adInfoViewContainer.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (adInfoViewContainer != null) {
                                        TranslateAnimation translateAnimation = new TranslateAnimation(
                                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                                        translateAnimation.setDuration(400);
                                        adInfoViewContainer.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                adInfoViewContainer.setVisibility(View.VISIBLE);
                                                adInfoViewContainer.startAnimation(translateAnimation);
                                            }
                                        }, 500);
                                    }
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

            // Ad errors reach the caller as render failures with a null view.
            @Override
            public void onADError(AdError error) {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, error.getErrorMsg(), error.getErrorCode());
                }

            }

            // Keeps the action labels in step with the app's status. For non-app ads only
            // ad_action is reset to the landing text. For app ads, statuses 0 and 32 show the
            // download text and 1 shows the open text. Status 4 shows a literal label with
            // nad.getProgress() and a percent sign, 8 and 16 show fixed literal labels, and any
            // other status shows the landing text. Exceptions are swallowed.
            @Override
            public void onADStatusChanged() {
                try {
                    if (!nad.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    switch (nad.getAppStatus()) {
                        case 0:
                        case 32:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        case 1:
                            gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        case 4:
                            // downloading: show progress
                            gdtViewHolder.ad_action.setText("\u4e0b\u8f7d" + nad.getProgress() + "%");
                            gdtViewHolder.tv_video_ad_action.setText("\u4e0b\u8f7d" + nad.getProgress() + "%");
                            break;
                        case 8:
                            gdtViewHolder.ad_action.setText("\u5b89\u88c5");
                            gdtViewHolder.tv_video_ad_action.setText("\u5b89\u88c5");
                            break;
                        case 16:
                            gdtViewHolder.ad_action.setText("\u4e0b\u8f7d\u5931\u8d25\uff0c\u91cd\u65b0\u4e0b\u8f7d");
                            gdtViewHolder.tv_video_ad_action.setText("\u4e0b\u8f7d\u5931\u8d25\uff0c\u91cd\u65b0\u4e0b\u8f7d");
                            break;
                        default:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                    }
                } catch (Exception e) {

                }
            }
        });
        return view;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.625, 28 dp is 73.5
     * px and becomes 74.
     */
    private static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * adx ads start their video. tt feed ads outside scenes 1 to 3 replay the detail animation.
     * Every other case does nothing.
     */
    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            // Posted to the main looper, so render() may be called from any thread for adx ads.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });

            return;
        }
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            // Requires setInteractionListener to have run first, because viewHolder is created
            // there for these ads. The panel is reset so each render() replays from the same
            // start: action button hidden and unselected, previous animator cancelled, detail card
            // hidden and parked at -1000 px, and ll_ad_detail at 0.
            if (scene != 1 && scene != 2 && scene != 3) {
                viewHolder.btn_video_ad_action.setVisibility(View.GONE);
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                viewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                viewHolder.rl_ad_detail_card.setTranslationX(-1000f);
                viewHolder.rl_ad_detail_card.clearAnimation();
                viewHolder.ll_ad_detail.setTranslationX(0f);
                viewHolder.ll_ad_detail.clearAnimation();

                viewHolder.btn_video_ad_action.setSelected(false);
                // The draw_video_detail_anim animator drives ll_ad_detail. The action button
                // appears 3 s after it starts and is selected at 5 s, and when it ends the card
                // slides from -1000 to 0 in 300 ms.
                animator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                animator.setTarget(viewHolder.ll_ad_detail);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // Handler() binds to the calling thread's Looper and throws if there is
                        // none, so render() must run on a looper thread for these ads. A release()
                        // before the steps below run leaves them nothing to do.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (viewHolder != null) {
                                    viewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 3000);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (viewHolder != null) {
                                    viewHolder.btn_video_ad_action.setSelected(true);
                                }
                            }
                        }, 5000);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // release() cancels the animation, which ends it after the views are gone.
                        if (viewHolder == null) {
                            return;
                        }
                        viewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                        viewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
            }
        }
    }

    /**
     * Only gdt ads have a resume step here.
     */
    @Override
    public void resume() {
        if (gdtAd != null) {
            gdtAd.resume();
        }
    }

    /**
     * Stored for later use: the title dialog handlers read this field when they fire, so it may be
     * set before or after setInteractionListener.
     */
    @Override
    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public void setVideoListener(UnionDrawVideoAd.VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Destroys the adx and tt express ads and drops the tt feed and ks references without
     * destroying them. It also clears the views and holders for the full tt layout and gdt,
     * cancels the animator and the countdown, and clears all three listeners so that late SDK
     * callbacks find nothing to call.
     */
    @Override
    public void release() {
        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }

        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        viewHolder = null;
        gdtViewHolder = null;
        view = null;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    /**
     * This ad's own countdown: starting one cancels only this ad's earlier countdown, and release()
     * stops only this ad's.
     */
    CountDownTimer downTimer = null;
    /**
     * Milliseconds left on the scene-1 countdown. It is set to adInfo.duration at play start,
     * lowered by 1000 per tick, and read by the resume handlers to restart the timer. It stays 0
     * where no scene-1 start ran, so no resume timer starts.
     */
    long remainingTime = 0;
}
