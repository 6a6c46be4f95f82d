/*
 * Exercises the draw, feed and splash waterfalls. Each test writes slot settings, stocks platform
 * ads in AdStock under their unit ids, runs requestWaterfall or showPlatformAd, and checks which
 * platform's ad arrives or which error ends the chain. Feed and splash results reach this class
 * through its listener methods, which put each loaded ad or error code into one blocking queue
 * that next() drains after idle(0). Draw results are read from the base class's loaded and calls
 * lists instead. The last test checks that showing a draw ad preloads the next ad of its slot for
 * a single take.
 */
package com.lannevel.union.sdk.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.UnionTestBase;
import com.lannevel.union.sdk.preload.DrawAdPreloader;
import com.noah.sdk.NoahAd;
import com.qq.e.ads.nativ.NativeExpressADData;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.smb.sdk.SmbAd;
import com.ssp.sdk.SspAd;
import com.ssp.sdk.SspExpressAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.AdStock;

@RunWith(RobolectricTestRunner.class)
public class WaterfallTest extends UnionTestBase implements UnionFeedAd.UnionFeedAdListener, UnionSplashAd.UnionSplashAdListener {

    /**
     * Listener callbacks append here in arrival order, so each next() call in a feed or splash
     * test yields that test's next result.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    /**
     * AdxManager returns the settings' own list, and a draw waterfall removes the entries it
     * tries, as the list.isEmpty() check in the first test shows. The copy lets a later request
     * read the slot's full waterfall again.
     */
    private static List<AdSetting.Data.As.Wf.So> waterfall(String slotId) {
        return new ArrayList<>(AdTool.getAdTool().getAdxManager().getWaterfall(slotId));
    }

    /**
     * getField also finds inherited public fields, so TTDrawFeedAd gets the title it inherits from
     * TTNativeAd. A class with no public title field throws NoSuchFieldException.
     */
    private static <T> T titled(T ad, String title) throws Exception {
        ad.getClass().getField("title").set(ad, title);
        return ad;
    }

    @Override
    public void onFeedAdLoad(List<UnionFeedAd> ads) {
        // Only the first ad of the list is queued, so a feed test sees one ad per load.
        results.add(ads.get(0));
    }

    @Override
    public void onSplashAdLoad(UnionSplashAd ad) {
        results.add(ad);
    }

    @Override
    public void onError(int code, String msg) {
        // The code is queued boxed as an Integer, which tests compare with AdStock's error
        // constants; the base class still receives the call.
        results.add(code);
        super.onError(code, msg);
    }

    /**
     * Returns null when nothing arrives within 5 seconds, so a missing result fails an equality
     * check instead of blocking the test.
     */
    private Object next() throws InterruptedException {
        idle(0);
        return results.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void drawWaterfallTakesTheEntriesInOrderThenEnds() throws Exception {
        // Only ks has stock, so gdt and tt find nothing and the waterfall reaches ks, the third
        // entry, which is why the ad's wf sort is 3.
        settings("draw", "gdt", "tt", "ks");
        AdStock.put("unit-ks", titled(new KsDrawAd(), "Ks"));
        UnionAdSlot slot = slot("draw", 0, 0);
        List<AdSetting.Data.As.Wf.So> list = waterfall("draw");
        new DrawWaterfallAd(slot, list, this).requestWaterfall("");
        idle(0);
        UnionDrawVideoAd ad = loaded.get(0);
        assertEquals("ks", ad.getSource());
        assertEquals("Ks", ad.getTitle());
        assertEquals("30", ad.getCpm());
        assertEquals("3", ad.getWfSort());
        assertEquals(600000, ad.getAdInfo().validDuration);
        assertTrue(ad.isValid());
        assertEquals("unit-ks", ad.getAdInfo().reportInfo.get("unit_id"));
        // Every entry of the given list was consumed by the request.
        assertTrue(list.isEmpty());

        // The ks ad was taken by the first load, so a second pass over a fresh copy finds no stock
        // anywhere and ends in a single no-fill error.
        new DrawWaterfallAd(slot, waterfall("draw"), this).requestWaterfall("");
        idle(0);
        assertEquals(Arrays.asList("error " + AdStock.NO_FILL), calls);
    }

    @Test
    public void drawShowPlatformAdLoadsTheUnitOfThatPlatform() throws Exception {
        settings("draw", "gdt", "ks", "tt");
        AdStock.put("unit-gdt", titled(new NativeUnifiedADData(), "Gdt"));
        AdStock.put("unit-ks", titled(new KsDrawAd(), "Ks"));
        AdStock.put("unit-tt", titled(new TTDrawFeedAd(app), "Tt"));
        UnionAdSlot slot = slot("draw", 0, 0);
        DrawWaterfallAd waterfall = new DrawWaterfallAd(slot, new ArrayList<>(), this);
        waterfall.showPlatformAd("__sdk__gdt", "");
        // Loading for gdt also sets the slot's app id to gdt's app.
        assertEquals("gdt-app", slot.getAppId());
        waterfall.showPlatformAd("__sdk__ks", "");
        // A name without a platform prefix still loads, here from the tt unit, as the third title
        // shows.
        waterfall.showPlatformAd("other", "");
        assertEquals(Arrays.asList("Gdt", "Ks", "Tt"), Arrays.asList(loaded.get(0).getTitle(), loaded.get(1).getTitle(), loaded.get(2).getTitle()));
    }

    @Test
    public void fallbackGoesFromTtToGdtToKsThenEnds() throws Exception {
        settings("draw", "tt", "gdt", "ks");
        AdStock.put("unit-tt", new TTDrawFeedAd(app));
        // tt has stock, yet the request naming tt ends in no fill, so the fallback does not load
        // from the platform it is given.
        new DrawWaterfallFallback(slot("draw", 0, 0), this).requestWaterfall("tt");
        assertEquals(Arrays.asList("error " + AdStock.NO_FILL), calls);
        AdStock.put("unit-ks", titled(new KsDrawAd(), "Ks"));
        new DrawWaterfallFallback(slot("draw", 0, 0), this).requestWaterfall("tt");
        assertEquals("ks", loaded.get(0).getSource());
        AdStock.put("unit-gdt", titled(new NativeUnifiedADData(), "Gdt"));
        new DrawWaterfallFallback(slot("draw", 0, 0), this).requestWaterfall("tt");
        assertEquals("gdt", loaded.get(1).getSource());
    }

    @Test
    public void feedWaterfallRunsInOrderOnTheSlotPool() throws Exception {
        settings("feed", "gdt", "tt", "ks", "ssp", "noah");
        AdStock.put("unit-noah", titled(new NoahAd(), "Noah"));
        // noah is the fifth entry and the only one with stock, so four platforms come up empty
        // before it loads.
        new FeedWaterfallAd(slot("feed", 0, 0), waterfall("feed"), this).requestWaterfall("");
        UnionFeedAd ad = (UnionFeedAd) next();
        assertEquals("noah", ad.getSource());
        assertEquals("Noah", ad.getAdInfo().title);
        assertEquals("50", ad.getAdInfo().cpm);
        new FeedWaterfallAd(slot("feed", 0, 0), waterfall("feed"), this).requestWaterfall("");
        assertEquals(AdStock.NO_FILL, next());

        settings("feed", "gdt", "ssp");
        AdStock.put("unit-gdt", new NativeUnifiedADData());
        AdStock.put("unit-ssp", titled(new SspExpressAd(), "Express"));
        // With the slot's second argument set to 1, gdt's stocked unified ad is passed over and
        // the ssp express ad loads, as its title shows.
        new FeedWaterfallAd(slot("feed", 1, 0), waterfall("feed"), this).requestWaterfall("");
        assertEquals("Express", ((UnionFeedAd) next()).getAdInfo().title);
    }

    @Test
    public void feedShowPlatformAdLoadsTheUnitOfThatPlatform() throws Exception {
        settings("feed", "gdt", "ssp", "tt");
        AdStock.put("unit-gdt", titled(new NativeExpressADData(), "Gdt"));
        AdStock.put("unit-ssp", titled(new SspAd(), "Ssp"));
        AdStock.put("unit-tt", titled(new TTFeedAd(app), "Tt"));
        FeedWaterfallAd gdtExpress = new FeedWaterfallAd(slot("feed", 1, 0), null, this);
        gdtExpress.showPlatformAd("__sdk__gdt", "");
        FeedWaterfallAd waterfall = new FeedWaterfallAd(slot("feed", 0, 0), null, this);
        waterfall.showPlatformAd("__sdk__ssp", "");
        waterfall.showPlatformAd("other", "");
        assertEquals("Gdt", ((UnionFeedAd) next()).getAdInfo().title);
        assertEquals("Ssp", ((UnionFeedAd) next()).getAdInfo().title);
        // The unprefixed name loads from the tt unit.
        assertEquals("tt", ((UnionFeedAd) next()).getSource());
    }

    @Test
    public void splashWaterfallHandsTheTimeoutToEachRequest() throws Exception {
        settings("splash", "gdt", "tt", "ks", "noah", "ssp", "smb");
        AdStock.put("unit-ssp", titled(new SspAd(), "Ssp"));
        AdStock.put("unit-smb", titled(new SmbAd(), "Smb"));
        // A timeout of 0 ms ends the request in a timeout error even though ssp and smb have
        // stock.
        new SplashWaterfallAd(slot("splash", 0, 0), waterfall("splash"), this, 0).requestWaterfall("");
        assertEquals(AdStock.TIMEOUT, next());
        // With 3000 ms the entries run in order, and ssp, stocked and ahead of smb, supplies the
        // ad.
        new SplashWaterfallAd(slot("splash", 0, 0), waterfall("splash"), this, 3000).requestWaterfall("");
        UnionSplashAd ad = (UnionSplashAd) next();
        assertEquals("ssp", ad.getSource());
        assertEquals("50", ad.getAdInfo().cpm);
        assertEquals("ssp-app", ad.getAdInfo().reportInfo.get("app_id"));
    }

    @Test
    public void splashShowPlatformAdLoadsTheUnitOfThatPlatform() throws Exception {
        settings("splash", "gdt", "ks", "tt");
        AdStock.put("unit-gdt", titled(new NativeUnifiedADData(), "Gdt"));
        AdStock.put("unit-ks", titled(new KsSplashScreenAd(), "Ks"));
        SplashWaterfallAd waterfall = new SplashWaterfallAd(slot("splash", 0, 0), null, this, 3000);
        waterfall.showPlatformAd("__sdk__gdt", "");
        waterfall.showPlatformAd("__sdk__ks", "");
        waterfall.showPlatformAd("other", "");
        assertEquals("Gdt", ((UnionSplashAd) next()).getAdInfo().title);
        assertEquals("Ks", ((UnionSplashAd) next()).getAdInfo().title);
        // Nothing is stocked for tt, so the unprefixed name, which loads from tt elsewhere, ends
        // here in a no-fill error.
        assertEquals(AdStock.NO_FILL, next());
    }

    @Test
    public void preloadKeepsTheNextAdOfTheShownSlotForOneTake() throws Exception {
        TTDrawFeedAd shown = new TTDrawFeedAd(app);
        UnionDrawVideoAd ad = loadDraw("tt", shown, 0, 0);
        AdStock.put("unit-tt", titled(new TTDrawFeedAd(app), "Next"));
        ad.setInteractionListener(this);
        // Plays the tt SDK's part: the interaction listener kept on the shown ad receives the
        // show, and the ad answers by preloading the next ad of its slot.
        shown.getInteractionListener().onAdShow(shown);
        idle(0);
        assertEquals(1, AdTool.getAdTool().getAdxManager().getWaterfall("draw").size());
        assertEquals("Next", DrawAdPreloader.getInstance().getPreloadedAd("draw").getTitle());
        // A preloaded ad is handed out once; the second take finds none.
        assertNull(DrawAdPreloader.getInstance().getPreloadedAd("draw"));

        // These settings give the tt entry a lifetime (vt) of 1 ms.
        AdTool.getAdTool().getAdxManager().updateSetting(
                "{\"data\":{\"as\":[{\"id\":\"draw\",\"wf\":{\"so\":[{\"id\":\"tt\",\"si\":\"unit-tt\",\"pos\":1,\"vt\":1}]}}]}}");
        AdStock.put("unit-tt", new TTDrawFeedAd(app));
        shown.getInteractionListener().onAdShow(shown);
        idle(0);
        // Waiting 5 ms outlives the 1 ms lifetime, so the ad preloaded from the fresh stock has
        // expired and no preloaded ad is returned.
        Thread.sleep(5);
        assertNull(DrawAdPreloader.getInstance().getPreloadedAd("draw"));
        new DrawWaterfallAd(slot("draw", 0, 0), waterfall("draw"), this).requestWaterfall("");
        idle(0);
        // The fresh tt stock went into that expired preload, so this request finds none and ends
        // in no fill; the earlier entries are the first ad's render and the two shows.
        assertEquals(Arrays.asList("rendered", "show", "show", "error " + AdStock.NO_FILL), calls);
    }
}
