/*
 * Robolectric tests for the game tab of the main activity, a WebView whose page is started and
 * stopped through window.startGame() and window.stopGame(). The tests read the last script the
 * shadow evaluated, to see which call came last after tab switches, activity pause and resume, and
 * the user-info dialog opened by the game's custom-scheme links. They also check the URL the game
 * loads for the signed-in user and the view's mixed-content setting.
 */
package com.zentevan.majiabao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.zentevan.rsjhx.AppConfig;

import com.zentevan.majiabao.activity.VestMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class HomeTest extends VestTestBase {

    private static ShadowWebView game(VestMainActivity main) {
        return shadowOf((WebView) main.findViewById(R.id.wv_game_vest));
    }

    @Test
    public void tabsSwitchAndTheGamePausesWhenHiddenOrPaused() {
        ActivityController<VestMainActivity> controller = Robolectric.buildActivity(VestMainActivity.class).setup();
        VestMainActivity main = controller.get();
        // Fragment 0 is the moments tab and fragment 1 is the game tab. The game shows first, so
        // the moments tab starts hidden and the game has been started.
        Fragment moments = main.getSupportFragmentManager().getFragments().get(0);
        Fragment home = main.getSupportFragmentManager().getFragments().get(1);
        assertTrue(moments.isHidden());
        assertEquals("window.startGame()", game(main).getLastEvaluatedJavascript());
        main.findViewById(R.id.tv_main_moment).performClick();
        waitFor(home::isHidden);
        assertFalse(moments.isHidden());
        assertEquals("window.stopGame()", game(main).getLastEvaluatedJavascript());
        main.findViewById(R.id.tv_main_game).performClick();
        waitFor(() -> !home.isHidden());
        assertEquals("window.startGame()", game(main).getLastEvaluatedJavascript());
        // Pausing the activity stops the game even while its tab is visible, and resuming starts
        // it again.
        controller.pause();
        assertEquals("window.stopGame()", game(main).getLastEvaluatedJavascript());
        controller.resume();
        assertEquals("window.startGame()", game(main).getLastEvaluatedJavascript());
        controller.pause().stop().destroy();
    }

    @Test
    public void theGameLoadsWithTheSignedInUser() {
        VestMainActivity main = launch(VestMainActivity.class, new Intent());
        // The URL is the configured base with the signed-in user's uid 1 and token appended as
        // query parameters.
        assertEquals(AppConfig.getInstance().getString("home_game_url", "")
                        + "?isDebug=0&uid=1&token=token1&os=android&normal=0&bundle_id=com.zentevan.majiabao",
                game(main).getLastLoadedUrl());
        WebView web = main.findViewById(R.id.wv_game_vest);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void aUserLinkShowsTheInfoDialogWhileTheGameWaits() {
        VestMainActivity main = launch(VestMainActivity.class, new Intent());
        WebView web = main.findViewById(R.id.wv_game_vest);
        // Returning true means the client handled the custom-scheme link itself instead of loading
        // it. The dialog comes up once the lookup for uid 2 returns.
        assertTrue(game(main).getWebViewClient().shouldOverrideUrlLoading(web, "meiliao://mimi/open?uid=2"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("陈子航", text(info.findViewById(R.id.tv_dialog_nickname)));
        assertEquals("26岁", text(info.findViewById(R.id.tv_dialog_age)));
        assertEquals(R.mipmap.icon_sex_man, shadowOf(((ImageView) info.findViewById(R.id.img_dialog_sex)).getDrawable()).getCreatedFromResId());
        // The game is stopped while the dialog shows and is started again after dismiss.
        assertEquals("window.stopGame()", game(main).getLastEvaluatedJavascript());
        info.dismiss();
        waitFor(() -> true);
        assertEquals("window.startGame()", game(main).getLastEvaluatedJavascript());
        // An unknown uid only toasts: no new dialog is created, and the old one stays dismissed.
        game(main).getWebViewClient().shouldOverrideUrlLoading(web, "meiliao://mimi/open?uid=99");
        waitFor(() -> "用户不存在".equals(toast()));
        assertSame(info, ShadowDialog.getLatestDialog());
        assertFalse(info.isShowing());
        game(main).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/other.html");
        // Ordinary http links are not intercepted, so the web view loads them itself.
        assertEquals("http://localhost/other.html", game(main).getLastLoadedUrl());
    }
}
