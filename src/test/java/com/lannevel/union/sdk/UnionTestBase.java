/*
 * Base class for the draw ad tests. Each test starts the SDK with four app ids, loads a platform
 * ad through the real one-entry draw waterfall, drives the platform's listeners and checks the
 * outcome. The class implements every app-side listener, and each callback appends one short
 * string to calls, so a test compares calls with an exact expected sequence. Delivered ads collect
 * in loaded, and events() filters what AdxTracker recorded.
 */
package com.lannevel.union.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.AdxTracker;
import com.lannevel.union.sdk.waterfall.DrawWaterfallAd;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AdStock;

/**
 * Starts the SDK as an app does and records what reaches the app's listeners and the adx tracker.
 */
public abstract class UnionTestBase implements UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener,
        UnionDrawVideoAd.CustomItemClickListener, UnionDrawVideoAd.UnionDrawVideoAdListener {

    protected Application app;
    /**
     * Ordered log such as "rendered", "title 4" or "video error 3 4"; tests assert whole lists, so
     * order and repeats matter.
     */
    protected final List<String> calls = new ArrayList<>();
    /**
     * Filled by onDrawVideoAdLoad and emptied by loadDraw one ad at a time.
     */
    protected final List<UnionDrawVideoAd> loaded = new ArrayList<>();

    /**
     * Runs before each test and resets the adx setting, the ad stock and the tracker. This keeps
     * an earlier test's slots, stocked ads or recorded events from leaking into the next one.
     */
    @Before
    public void initSdk() {
        app = RuntimeEnvironment.getApplication();
        Map<String, String> appIds = new HashMap<>();
        appIds.put("gdt", "gdt-app");
        appIds.put("tt", "tt-app");
        appIds.put("ssp", "ssp-app");
        appIds.put("noah", "noah-app");
        AdUnionTool.getAdTool().init(app, appIds);
        AdTool.getAdTool().getAdxManager().updateSetting("{}");
        AdStock.clear();
        AdxTracker.clear();
    }

    /**
     * Moves the main looper clock forward by ms and runs the tasks due by then; idle(0) runs only
     * what is already due.
     */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Settings of one slot whose waterfall lists the platforms in order, each with unit
     * "unit-&lt;platform&gt;", position i + 1 and cpm 10 * (i + 1).
     */
    protected static void settings(String slotId, String... platforms) {
        // Example: settings("draw", "gdt", "tt") writes gdt with si unit-gdt, pos 1 and cpm "10",
        // and tt with si unit-tt, pos 2 and cpm "20".
        StringBuilder so = new StringBuilder();
        for (int i = 0; i < platforms.length; i++) {
            so.append(i == 0 ? "" : ",").append("{\"id\":\"").append(platforms[i]).append("\",\"si\":\"unit-")
                    .append(platforms[i]).append("\",\"pos\":").append(i + 1).append(",\"vt\":600000,\"cpm\":\"")
                    .append(10 * (i + 1)).append("\"}");
        }
        AdTool.getAdTool().getAdxManager().updateSetting("{\"data\":{\"as\":[{\"id\":\"" + slotId + "\",\"wf\":{\"so\":[" + so + "]}}]}}");
    }

    protected static UnionAdSlot slot(String slotId, int slotType, int scene) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(slotId);
        slot.setSlotType(slotType);
        slot.setScene(scene);
        return slot;
    }

    /**
     * Loads the stocked platform ad through a one-entry draw waterfall, as an app gets it.
     */
    protected UnionDrawVideoAd loadDraw(String platform, Object platformAd, int slotType, int scene) {
        // Runs anything still pending from earlier steps before this load begins.
        idle(0);
        // The unit name must match the si that settings() writes for this platform, or the load
        // finds no ad.
        AdStock.put("unit-" + platform, platformAd);
        settings("draw", platform);
        // The waterfall has one entry only, so a missing ad has no fallback and reaches onError
        // instead.
        new DrawWaterfallAd(slot("draw", slotType, scene), new ArrayList<>(AdTool.getAdTool().getAdxManager().getWaterfall("draw")), this)
                .requestWaterfall("");
        // Delivery goes through the main looper, so it is run before the loaded ad is taken.
        idle(0);
        // remove(0) throws IndexOutOfBoundsException when no ad was delivered, which fails the
        // test at this point.
        UnionDrawVideoAd ad = loaded.remove(0);
        // The interaction listener is left to each test, because setting it logs "rendered" right
        // away.
        ad.setVideoListener(this);
        ad.setCustomItemClickListener(this);
        return ad;
    }

    /**
     * Returns the tracker events whose "event" entry equals name, in recorded order; an unknown
     * name gives an empty list.
     */
    protected static List<Map<String, String>> events(String name) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> event : AdxTracker.getEvents()) {
            if (name.equals(event.get("event"))) {
                found.add(event);
            }
        }
        return found;
    }

    /**
     * The code is not in the message, so every failure logs as "error" plus its code.
     */
    @Override
    public void onError(int code, String msg) {
        calls.add("error " + code);
    }

    @Override
    public void onDrawVideoAdLoad(List<UnionDrawVideoAd> ads) {
        loaded.addAll(ads);
    }

    @Override
    public void onAdShow(View view, int type) {
        calls.add("show");
    }

    @Override
    public void onAdClick(View view, int type) {
        calls.add("click");
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        calls.add("rendered");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        calls.add("render failed " + code);
    }

    @Override
    public void onVideoLoad() {
        calls.add("video load");
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        calls.add("video error " + errorCode + " " + extraCode);
    }

    @Override
    public void onVideoAdStartPlay() {
        calls.add("start");
    }

    @Override
    public void onVideoAdPaused() {
        calls.add("pause");
    }

    @Override
    public void onVideoAdContinuePlay() {
        calls.add("continue");
    }

    @Override
    public void onVideoAdComplete() {
        calls.add("complete");
    }

    /**
     * Only current is logged, so progress 5 of 10 becomes "progress 5".
     */
    @Override
    public void onProgressUpdate(long current, long duration) {
        calls.add("progress " + current);
    }

    /**
     * The tests see "title" followed by the ad's type, such as 4 for a tt ad of interaction type
     * 4.
     */
    @Override
    public void onTitleClick(int type) {
        calls.add("title " + type);
    }

    /**
     * onCancel and onDownload log the choice made in the download confirmation dialog.
     */
    @Override
    public void onCancel() {
        calls.add("cancel");
    }

    @Override
    public void onDownload() {
        calls.add("download");
    }
}
