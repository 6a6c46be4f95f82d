/*
 * Exercises the tt draw feed ad through the SDK across scenes. Scene 0 builds its own layout with
 * a detail card that animates in after render, and scene 1 counts down with reward text. Scene 3
 * hides the ad info until a delay after the show, and scene 2 download ads ask for confirmation
 * before reporting a click. Each test loads a configured TTDrawFeedAd through the one-entry
 * waterfall, drives its listeners and the main looper clock, then checks views, calls and tracker
 * events.
 */
package com.lannevel.union.sdk.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TtDrawFeedAdTest extends UnionTestBase {

    /**
     * interactionType picks the kind of tt ad: the tests use 3 for an ordinary ad and 4 for a
     * download ad, which gets the confirmation dialog. packageName is matched later against
     * install broadcasts.
     */
    private TTDrawFeedAd ttAd(int interactionType) {
        TTDrawFeedAd tt = new TTDrawFeedAd(app);
        tt.title = "Title";
        tt.description = "Desc";
        tt.buttonText = "Go";
        tt.interactionType = interactionType;
        tt.videoDuration = 15;
        tt.packageName = "com.example.game";
        return tt;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void sceneZeroBuildsTheViewAnimatesTheCardAndReports() throws Exception {
        TTDrawFeedAd tt = ttAd(3);
        UnionDrawVideoAd ad = loadDraw("tt", tt, 0, 0);
        ad.setInteractionListener(this);
        View view = ad.getDrawView();
        assertEquals("Title", text(view, R.id.user_nick_name));
        assertTrue(text(view, R.id.tv_desc).startsWith("Desc"));
        assertEquals("Desc", text(view, R.id.tv_app_desc));
        assertEquals("Go", text(view, R.id.btn_video_ad_action));
        // The progress bar's maximum is the video duration in ms: 15 seconds times 1000 gives
        // 15000.
        assertEquals(15000, ((ProgressBar) view.findViewById(R.id.pb_ad)).getMax());
        // The tt ad's own view is placed as the first child of video_layout.
        assertSame(tt.getAdView(), ((ViewGroup) view.findViewById(R.id.video_layout)).getChildAt(0));

        ad.render();
        // The card stays hidden right after render() and appears once 1000 ms of looper time have
        // passed.
        View card = view.findViewById(R.id.rl_ad_detail_card);
        assertEquals(View.GONE, card.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, card.getVisibility());
        // By then ll_ad_detail has slid 1000 px to the left and the card sits at its resting
        // position.
        assertEquals(-1000f, view.findViewById(R.id.ll_ad_detail).getTranslationX(), 0.1f);
        assertEquals(0f, card.getTranslationX(), 0.1f);

        view.findViewById(R.id.tv_video_ad_action).performClick();
        tt.getInteractionListener().onAdShow(tt);
        TTFeedAd.VideoAdListener video = tt.getVideoAdListener();
        video.onVideoAdStartPlay(tt);
        // The 30 ms between start and pause must show up as play_time of at least 30 in the
        // video_pause event.
        Thread.sleep(30);
        video.onVideoAdPaused(tt);
        video.onVideoAdComplete(tt);
        video.onVideoError(7, 8);
        // No progress or continue entry appears, because neither callback is fired in this test.
        assertEquals(Arrays.asList("rendered", "click", "show", "start", "pause", "complete", "video error 7 8"), calls);
        assertEquals(1, events("click").size());
        assertEquals(1, events("show").size());
        assertEquals("tt", events("exposure").get(0).get("source"));
        assertTrue(Long.parseLong(events("video_pause").get(0).get("play_time")) >= 30);
        assertEquals(1, events("video_complete").size());
        // The error event carries code 60009, and its msg joins the two video error values as
        // "7:8".
        assertEquals("60009", events("error").get(0).get("code"));
        assertEquals("7:8", events("error").get(0).get("msg"));
    }

    @Test
    public void releaseWhileTheCardAndDetailStillAnimate() {
        UnionDrawVideoAd ad = loadDraw("tt", ttAd(3), 0, 0);
        ad.setInteractionListener(this);
        // Closing the card and then releasing while its animations are pending must not crash, and
        // the view must stay null.
        ad.getDrawView().findViewById(R.id.iv_close).performClick();
        ad.render();
        ad.release();
        idle(6000);
        assertNull(ad.getDrawView());
    }

    @Test
    public void sceneOneCountsDownWithTheRewardText() {
        TTDrawFeedAd tt = ttAd(3);
        UnionDrawVideoAd ad = loadDraw("tt", tt, 0, 1);
        // The countdown starts from AdInfo.duration, here 15000 ms.
        ad.getAdInfo().duration = 15000;
        ad.setInteractionListener(this);
        View view = ad.getDrawView();
        assertEquals(app.getString(R.string.ad_draw_reward_desc), text(view, R.id.tv_ad_desc));
        assertEquals(app.getString(R.string.feed_ad_action_landing), text(view, R.id.ad_action));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_video_time).getVisibility());
        tt.getVideoAdListener().onVideoAdStartPlay(tt);
        idle(3100);
        // 15000 ms minus about 3 s of play leaves "12s" on the label.
        assertEquals("12s", text(view, R.id.ad_video_time));
        ad.release();
    }

    @Test
    public void sceneThreeHidesTheAdInfoUntilAfterTheShow() {
        TTDrawFeedAd tt = ttAd(3);
        UnionDrawVideoAd ad = loadDraw("tt", tt, 0, 3);
        ad.setInteractionListener(this);
        // The view is attached to a resumed activity so that its delayed work runs on the looper.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(ad.getDrawView());
        View info = ad.getDrawView().findViewById(R.id.ad_info_container);
        assertEquals(View.GONE, info.getVisibility());
        assertEquals(View.GONE, ad.getDrawView().findViewById(R.id.ad_video_time).getVisibility());
        tt.getInteractionListener().onAdShow(tt);
        // 3400 ms after the show the info group is still hidden; by 3600 ms it is visible.
        idle(3400);
        assertEquals(View.GONE, info.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, info.getVisibility());
    }

    @Test
    public void downloadAdConfirmsReportsOnceAndTracksTheInstall() {
        TTDrawFeedAd tt = ttAd(4);
        UnionDrawVideoAd ad = loadDraw("tt", tt, 0, 2);
        ad.setInteractionListener(this);
        View title = ad.getDrawView().findViewById(R.id.layout_title);
        assertEquals(app.getString(R.string.feed_ad_action_download), text(ad.getDrawView(), R.id.ad_action));
        // A paused activity means no resumed one, so the first title tap logs "title 4" but opens
        // no dialog.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup().pause();
        title.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        activity.resume();
        title.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog title is the AdInfo app name, which for this tt ad equals its title.
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // The positive button dismisses the dialog, and only then are "click" and "download"
        // logged.
        assertFalse(dialog.isShowing());
        title.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        // Trace: tap with no dialog, tap, confirm (click, download), tap, cancel; a cancel reports
        // no click.
        assertEquals(Arrays.asList("rendered", "title 4", "title 4", "click", "download", "title 4", "cancel"), calls);

        TTAppDownloadListener download = tt.getDownloadListener();
        download.onDownloadActive(1, 10, "f", "a");
        // Repeated progress or finish callbacks record one download_start and one download_finish
        // each.
        download.onDownloadActive(5, 10, "f", "a");
        download.onDownloadFinished(10, "f", "a");
        download.onDownloadFinished(10, "f", "a");
        assertEquals(1, events("download_start").size());
        assertEquals(1, events("download_finish").size());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        // The broadcast for another package is ignored, and a repeated broadcast for the ad's
        // package records one install event only.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        idle(0);
        assertEquals(1, events("install").size());
        assertEquals("com.example.game", events("install").get(0).get("package"));
    }
}
