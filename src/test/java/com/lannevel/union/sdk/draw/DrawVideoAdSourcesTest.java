/*
 * Checks how a loaded draw ad adapts each platform's ad (tt express, ks, gdt, adx and tt feed) to
 * UnionDrawVideoAd. The tests look at the view it hands out and at how platform callbacks map to
 * the strings logged in calls. They also check which tracker events are recorded and what the
 * getters return with and without an AdInfo. Most tests load through the base class's one-entry
 * waterfall, then call the platform's own listeners by hand and compare the call log.
 */
package com.lannevel.union.sdk.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionTestBase;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdSourcesTest extends UnionTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds a gdt app ad titled Gdt with adPatternType 2 and appName in its appMiitInfo; a test
     * passes "" to see the name fall back to the AdInfo's.
     */
    private NativeUnifiedADData gdtAd(String appName) {
        NativeUnifiedADData gdt = new NativeUnifiedADData();
        gdt.title = "Gdt";
        gdt.appAd = true;
        gdt.adPatternType = 2;
        gdt.appMiitInfo = new NativeUnifiedADData.AppMiitInfo();
        gdt.appMiitInfo.appName = appName;
        return gdt;
    }

    @Test
    public void expressAdForwardsRenderShowClickAndVideo() {
        TTNativeExpressAd tt = new TTNativeExpressAd(app);
        // With slotType 1 the tt load yields an express ad, and that ad's own express view becomes
        // the draw view.
        UnionDrawVideoAd ad = loadDraw("tt", tt, 1, 0);
        ad.setInteractionListener(this);
        assertSame(tt.getExpressAdView(), ad.getDrawView());
        // The express listener is called by hand, and each call must appear once in calls, in the
        // same order.
        tt.getExpressInteractionListener().onAdShow(ad.getDrawView(), 1);
        tt.getExpressInteractionListener().onAdClicked(ad.getDrawView(), 2);
        TTNativeExpressAd.ExpressVideoAdListener video = tt.getVideoAdListener();
        video.onVideoLoad();
        video.onVideoAdStartPlay();
        video.onProgressUpdate(5, 10);
        video.onVideoAdPaused();
        video.onVideoAdContinuePlay();
        video.onVideoAdComplete();
        video.onVideoError(3, 4);
        assertEquals(Arrays.asList("rendered", "show", "click", "video load", "start", "progress 5", "pause", "continue",
                "complete", "video error 3 4"), calls);
        // One show records both a show event and an exposure event. Click, pause, completion and
        // the error are each recorded exactly once, while load, start, progress and continue are
        // not checked here.
        for (String event : Arrays.asList("show", "exposure", "click", "video_pause", "video_complete", "error")) {
            assertEquals(event, 1, events(event).size());
        }
        // release also clears the express ad's own view, not only the wrapper's reference.
        ad.release();
        assertNull(tt.getExpressAdView());
    }

    @Test
    public void ksAdRendersAgainstTheResumedActivity() {
        // The activity is set up, and so resumed, before the load, so the ks draw view is built on
        // it rather than on the application context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KsDrawAd ks = new KsDrawAd();
        UnionDrawVideoAd ad = loadDraw("ks", ks, 0, 0);
        ad.setInteractionListener(this);
        assertSame(activity, ad.getDrawView().getContext());
        KsDrawAd.AdInteractionListener listener = ks.getAdInteractionListener();
        listener.onAdShow();
        listener.onAdClicked();
        listener.onVideoPlayStart();
        listener.onVideoPlayPause();
        listener.onVideoPlayResume();
        listener.onVideoPlayEnd();
        // onVideoPlayError carries no codes, so the app receives 403 for both values.
        listener.onVideoPlayError();
        assertEquals(Arrays.asList("rendered", "show", "click", "start", "pause", "continue", "complete", "video error 403 403"), calls);
        // The tracker's error event carries source ks and code 60009.
        assertEquals("ks", events("error").get(0).get("source"));
        assertEquals("60009", events("error").get(0).get("code"));
        assertEquals(1, events("click").size());
    }

    @Test
    public void gdtSceneZeroFillsTheDetailCardAndFollowsTheStatus() {
        NativeUnifiedADData gdt = gdtAd("App");
        UnionDrawVideoAd ad = loadDraw("gdt", gdt, 0, 0);
        // The AdInfo name is changed to Other, to show that a non-empty appMiitInfo name takes
        // precedence over it.
        ad.getAdInfo().appName = "Other";
        ad.setInteractionListener(this);
        View view = ad.getDrawView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_ad_detail_card).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ad_info_container).getVisibility());
        assertEquals("App", text(view, R.id.tv_app_name));
        assertEquals("Gdt", text(view, R.id.tv_app_desc));
        assertEquals(app.getString(R.string.feed_ad_action_download), text(view, R.id.tv_video_ad_action));
        // In scene 0 a tap on the card's action reports "click" directly, with no dialog in
        // between.
        view.findViewById(R.id.tv_video_ad_action).performClick();

        NativeADMediaListener media = gdt.getMediaListener();
        media.onVideoLoaded(20);
        media.onVideoStart();
        media.onVideoPause();
        // The "continue" entry comes from ad.resume(), not from a gdt media callback.
        ad.resume();
        media.onVideoCompleted();
        // AdError(5, "bad") reaches the app as "video error 5 5" and the tracker as msg "5:bad".
        media.onVideoError(new AdError(5, "bad"));
        NativeADEventListener events = gdt.getNativeAdEventListener();
        // Exposure is fired last, so "show" is logged last: calls follow the order of the platform
        // callbacks.
        events.onADExposed();
        assertEquals(Arrays.asList("rendered", "click", "video load", "start", "pause", "continue", "complete",
                "video error 5 5", "show"), calls);
        assertEquals("5:bad", events("error").get(0).get("msg"));

        // Each status change rewrites the card's action text. Status 1 gives the open text, and
        // status 4 with progress 40 gives a text ending in 40%.
        gdt.appStatus = 1;
        events.onADStatusChanged();
        assertEquals(app.getString(R.string.draw_ad_action_open), text(view, R.id.tv_video_ad_action));
        gdt.appStatus = 4;
        gdt.progress = 40;
        events.onADStatusChanged();
        assertEquals("\u4e0b\u8f7d40%", text(view, R.id.tv_video_ad_action));

        // With an empty appMiitInfo name, the card falls back to the AdInfo name, Other.
        NativeUnifiedADData unnamed = gdtAd("");
        UnionDrawVideoAd fallback = loadDraw("gdt", unnamed, 0, 0);
        fallback.getAdInfo().appName = "Other";
        fallback.setInteractionListener(this);
        assertEquals("Other", text(fallback.getDrawView(), R.id.tv_app_name));
    }

    @Test
    public void gdtAppAdInOtherScenesConfirmsTheDownload() {
        NativeUnifiedADData gdt = gdtAd("App");
        // Scene 2 fills the title and action rows rather than the detail card.
        UnionDrawVideoAd ad = loadDraw("gdt", gdt, 0, 2);
        ad.setInteractionListener(this);
        View view = ad.getDrawView();
        assertEquals("Gdt", text(view, R.id.ad_title));
        assertEquals(app.getString(R.string.feed_ad_action_download), text(view, R.id.ad_action));
        // A resumed activity must exist before the tap, because the confirmation dialog is only
        // offered while one is resumed.
        Robolectric.buildActivity(Activity.class).setup();
        // Trace: the title tap logs "title 2" and opens the dialog; the positive button then logs
        // "click" and "download".
        view.findViewById(R.id.layout_title).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // Once the ad is no longer an app ad, a status change switches the action to the landing
        // text.
        gdt.appAd = false;
        gdt.getNativeAdEventListener().onADStatusChanged();
        assertEquals(app.getString(R.string.feed_ad_action_landing), text(view, R.id.ad_action));
        assertEquals(Arrays.asList("rendered", "title 2", "click", "download"), calls);
    }

    @Test
    public void adxAdForwardsItsRenderAndStartsTheVideo() {
        View view = new View(app);
        LiquidDrawVideoAd adx = new LiquidDrawVideoAd("adx-1", "Adx", 12.5, view);
        // The adx ad is wrapped directly with an empty AdInfo, and setting the listener alone logs
        // "rendered".
        DrawVideoAdImpl ad = new DrawVideoAdImpl(adx, new AdInfo(), slot("draw", 0, 0));
        ad.setInteractionListener(this);
        assertEquals(Arrays.asList("rendered"), calls);
        assertSame(view, ad.getDrawView());
        // render() only posts the start of playback; it runs when the main looper is idled.
        ad.render();
        assertFalse(adx.isPlaying());
        idle(0);
        assertTrue(adx.isPlaying());
        assertEquals("adx-1", ad.getId());
        assertEquals("Adx", ad.getTitle());
        assertEquals(12.5, ad.getVideoDuration(), 0);
        assertEquals("adx", ad.getSource());
        ad.release();
        // release stops playback and drops the view.
        assertFalse(adx.isPlaying());
        assertNull(ad.getDrawView());
    }

    @Test
    public void everySourceAnswersFromItsAdInfo() throws Exception {
        TTDrawFeedAd tt = new TTDrawFeedAd(app);
        tt.title = "Tt";
        tt.videoDuration = 15;
        KsDrawAd ks = new KsDrawAd();
        ks.title = "Ks";
        ks.videoDuration = 9000;
        // Each case holds platform, ad, expected title and expected seconds. ks reports 9000,
        // which becomes 9.0, tt's 15 stays 15.0, and this gdt ad gives 0.0.
        Object[][] cases = {{"tt", tt, "Tt", 15.0}, {"ks", ks, "Ks", 9.0}, {"gdt", gdtAd("App"), "Gdt", 0.0}};
        for (Object[] c : cases) {
            UnionDrawVideoAd ad = loadDraw((String) c[0], c[1], 0, 0);
            assertEquals(c[0], ad.getSource());
            assertEquals(c[0], ad.source());
            assertEquals(ad.getAdInfo().id, ad.getId());
            // The id comes from the AdInfo and is 36 characters long.
            assertEquals(36, ad.getId().length());
            assertEquals(c[2], ad.getTitle());
            assertEquals((double) c[3], ad.getVideoDuration(), 0.001);
            // cpm "10" and sort "1" come from the one-entry settings, where the first entry has
            // pos 1 and cpm 10.
            assertEquals("10", ad.getCpm());
            assertEquals("1", ad.getWfSort());
            assertEquals(0, ad.getProType());
            assertEquals("0", ad.getCacheTime());
            assertTrue(ad.isValid());
            // Shrinking validDuration to 1 and waiting 5 ms makes the same ad report itself
            // invalid.
            ad.getAdInfo().validDuration = 1;
            Thread.sleep(5);
            assertFalse(ad.isValid());
        }
        // Without an AdInfo the getters fall back to cpm "0", proType -1, sort "", id "" and a
        // null source().
        DrawVideoAdImpl bare = new DrawVideoAdImpl(tt, null, slot("draw", 0, 0));
        assertEquals("0", bare.getCpm());
        assertEquals(-1, bare.getProType());
        assertEquals("", bare.getWfSort());
        assertNull(bare.source());
        assertEquals("", bare.getId());
        bare.setInteractionListener(this);
        tt.getInteractionListener().onAdShow(tt);
        assertEquals(Arrays.asList("rendered", "show"), calls);
        // A show without an AdInfo still reaches the app's listener but records no show event.
        assertEquals(0, events("show").size());
    }

    @Test
    public void destroyAndReleaseDropWhatTheirCommentsSay() {
        TTDrawFeedAd tt = new TTDrawFeedAd(app);
        UnionDrawVideoAd ttAd = loadDraw("tt", tt, 0, 0);
        ttAd.setInteractionListener(this);
        // On a tt feed ad, release clears the view but destroy leaves the tt ad itself
        // undestroyed.
        ttAd.release();
        assertNull(ttAd.getDrawView());
        ttAd.destroy();
        assertFalse(tt.isDestroyed());

        NativeUnifiedADData gdt = gdtAd("App");
        UnionDrawVideoAd gdtAd = loadDraw("gdt", gdt, 0, 1);
        gdtAd.setInteractionListener(this);
        // On a gdt ad, destroy destroys the gdt data but keeps the view; only release clears the
        // view.
        gdtAd.destroy();
        assertTrue(gdt.isDestroyed());
        assertTrue(gdtAd.getDrawView() != null);
        gdtAd.release();
        assertNull(gdtAd.getDrawView());
    }
}
