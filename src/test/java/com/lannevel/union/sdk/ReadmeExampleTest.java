/*
 * Runs the app-facing draw ad example end to end under Robolectric. The test starts the SDK with
 * two app ids and gives the adx manager a setting in which slot draw-home lists gdt at position 1
 * and tt at position 2. One tt ad is placed under tt-unit, and nothing is placed under gdt-unit.
 * The gdt step therefore yields no ad, the waterfall moves on to tt, and the tt ad reaches
 * onDrawVideoAdLoad. The listener then puts the ad's view into a container, and the asserts check
 * that view.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.waterfall.DrawWaterfallAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AdStock;

@RunWith(RobolectricTestRunner.class)
public class ReadmeExampleTest {

    @Test
    public void theExampleShowsTheTtAdWhenGdtHasNone() {
        Application application = RuntimeEnvironment.getApplication();
        FrameLayout container = new FrameLayout(application);
        // README.md, Use, as it stands
        Map<String, String> appIds = new HashMap<>();
        appIds.put("tt", "tt-app-id");
        appIds.put("gdt", "gdt-app-id");
        AdUnionTool.getAdTool().init(application, appIds);

        // what the adx server sends: slot "draw-home" tries gdt first, then tt
        AdTool.getAdTool().getAdxManager().updateSetting("{\"data\":{\"as\":[{\"id\":\"draw-home\",\"wf\":{\"so\":["
                + "{\"id\":\"gdt\",\"si\":\"gdt-unit\",\"pos\":1,\"vt\":600000,\"cpm\":\"30\"},"
                + "{\"id\":\"tt\",\"si\":\"tt-unit\",\"pos\":2,\"vt\":600000,\"cpm\":\"20\"}]}}]}}");

        // stand-in stock: the tt unit has one ad, the gdt unit none
        TTDrawFeedAd stocked = new TTDrawFeedAd(application);
        stocked.title = "Puzzle Town";
        stocked.buttonText = "Play";
        // The ad placed under unit tt-unit is what the tt step of the waterfall delivers.
        AdStock.put("tt-unit", stocked);

        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId("draw-home");
        // The waterfall gets its own copy of the slot's entries, gdt then tt, as set in the
        // setting above.
        List<AdSetting.Data.As.Wf.So> waterfall = new ArrayList<>(AdTool.getAdTool().getAdxManager().getWaterfall("draw-home"));
        // requestWaterfall is called below with an empty name, because no platform has failed yet.
        new DrawWaterfallAd(slot, waterfall, new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.w("app", "no draw ad: " + code + " " + msg);
            }

            @Override
            public void onDrawVideoAdLoad(List<UnionDrawVideoAd> ads) {
                final UnionDrawVideoAd ad = ads.get(0);
                ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {
                        Log.i("app", "shown: " + ad.getTitle());
                    }

                    @Override
                    public void onAdClick(View view, int type) {
                        Log.i("app", "clicked: " + ad.getTitle());
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The tests show that setInteractionListener itself reports render
                        // success, so the view is added as soon as the listener is set. render()
                        // then starts the ad.
                        container.addView(ad.getDrawView());
                        ad.render();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.w("app", "render failed: " + msg);
                    }
                });
            }
        }).requestWaterfall("");

        // Runs the work still queued on the main looper, where the load and delivery happen,
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one child means the gdt step gave nothing and the tt ad was delivered and added
        // once.
        assertEquals(1, container.getChildCount());
        // user_nick_name shows the tt ad's title, which proves the delivered ad came from tt-unit.
        assertEquals("Puzzle Town", ((TextView) container.findViewById(R.id.user_nick_name)).getText().toString());
    }
}
