/*
 * Robolectric tests for the moments feed on the main activity, a two-column staggered grid inside
 * a pull-to-refresh container. The tests change server data through post, then pull down, pull up,
 * tap a card's controls or publish through the edit screen, and wait for the feed to show the
 * server's answer. Six moments start in the feed, newest first.
 */
package com.zentevan.majiabao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zentevan.majiabao.activity.VestMainActivity;
import com.zentevan.majiabao.common.bean.MomentsListBean;
import com.zentevan.majiabao.moment.activity.VestEditActivity;
import com.zentevan.majiabao.moment.activity.VestMomentsInfoActivity;
import com.zentevan.majiabao.moment.fragment.VestMomentFragment;
import com.zentevan.majiabao.nearby.activity.VestPersonDataActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class FeedTest extends VestTestBase {

    private static String content(RecyclerView feed, int i) {
        return text(row(feed, i, R.id.tv_content));
    }

    @Test
    public void feedListsNewestFirstInTwoColumnsAndPullDownReloads() {
        RecyclerView feed = feed();
        assertEquals(2, ((StaggeredGridLayoutManager) feed.getLayoutManager()).getSpanCount());
        assertEquals(6, feed.getAdapter().getItemCount());
        assertEquals("第一次做红烧肉，居然成功了", content(feed, 0));
        // The oldest of the six starting moments sits last.
        assertEquals("周末去爬山了，山顶的风景太美了", content(feed, 5));
        // Added directly on the server, so it appears in the feed only after a refresh.
        post("api/Third.Moments/addMoments", "content", "刚发的");
        feed.scrollToPosition(0);
        // Pull-down refreshes only from the top, so the list must first be unable to scroll up.
        // The drag goes to the list's parent, the refresh container, and a positive distance pulls
        // down.
        waitFor(() -> !feed.canScrollVertically(-1));
        drag((View) feed.getParent(), 300);
        waitFor(() -> feed.getAdapter().getItemCount() == 7);
        assertEquals("刚发的", content(feed, 0));
    }

    @Test
    public void pullUpAppendsTheNextPageAndAnEmptyPageAddsNothing() {
        for (int i = 0; i < 15; i++) {
            post("api/Third.Moments/addMoments", "content", "动态" + i);
        }
        RecyclerView feed = feed();
        // With 21 moments on the server, the first load shows 20, so a page holds 20.
        assertEquals(20, feed.getAdapter().getItemCount());
        // Two pulls up with a negative distance: the first appends the one remaining moment (20 to
        // 21), and the second gets an empty page, so the count stays 21.
        for (int round = 0; round < 2; round++) {
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            waitFor(() -> !feed.canScrollVertically(1));
            drag((View) feed.getParent(), -300);
            waitFor(() -> feed.getAdapter().getItemCount() == 21);
        }
        // Index 20 holds the oldest starting moment, so the appended page continued the same
        // newest-first order.
        assertEquals("周末去爬山了，山顶的风景太美了", content(feed, 20));
    }

    @Test
    public void aCategorySetBeforeTheFeedResumesIsTheOneItLoads() {
        ActivityController<VestMainActivity> controller = Robolectric.buildActivity(VestMainActivity.class).create().start();
        VestMainActivity main = controller.get();
        ((VestMomentFragment) main.getSupportFragmentManager().getFragments().get(0)).setType(1);
        controller.postCreate(null).resume().visible();
        main.findViewById(R.id.tv_main_moment).performClick();
        RecyclerView feed = main.findViewById(R.id.moments_rv);
        waitFor(() -> feed.getChildCount() > 0);
        assertEquals(2, feed.getAdapter().getItemCount());
        assertEquals("新学的拿铁拉花，像不像一颗心？", content(feed, 1));
        controller.pause().stop().destroy();
    }

    @Test
    public void loveShowsTheServersCountAndCancelUndoesIt() {
        RecyclerView feed = feed();
        row(feed, 0, R.id.tv_love).performClick();
        // The displayed count comes from the server's answer. Card 0 goes from 1 to 2 and back to
        // 1, and the icon swaps between the loved and un-loved images.
        waitFor(() -> text(row(feed, 0, R.id.tv_love)).equals("2"));
        ImageView icon = (ImageView) row(feed, 0, R.id.imgV_love);
        assertEquals(R.mipmap.icon_moment_love_vest, shadowOf(icon.getDrawable()).getCreatedFromResId());
        row(feed, 0, R.id.tv_love).performClick();
        waitFor(() -> text(row(feed, 0, R.id.tv_love)).equals("1"));
        icon = (ImageView) row(feed, 0, R.id.imgV_love);
        assertEquals(R.mipmap.icon_moment_un_love_vest, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSentCommentRaisesThatCardsCount() {
        RecyclerView feed = feed();
        // With no comments, the card shows a word label instead of 0.
        assertEquals("评论", text(row(feed, 0, R.id.tv_comments)));
        row(feed, 0, R.id.tv_comments).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        View send = popup.findViewById(R.id.tv_popup_send);
        // The popup's send button is enabled only while the field holds text.
        assertFalse(send.isEnabled());
        ((EditText) popup.findViewById(R.id.edt_popup_comment)).setText("好吃吗");
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor(() -> !popup.isShowing());
        // After a successful send, the popup closes and the label becomes the count 1. The
        // server's newest moment, fetched as a one-row page, holds the comment text.
        assertEquals("1", text(row(feed, 0, R.id.tv_comments)));
        assertTrue(post("api/Third.Moments/listMoments", "_request_id", "0", "_rows", "1").contains("好吃吗"));
    }

    @Test
    public void avatarsOpenOtherProfilesAndCardsOpenTheDetail() {
        RecyclerView feed = feed();
        Activity main = (Activity) feed.getContext();
        row(feed, 0, R.id.iv_head).performClick();
        // Card 0 is the signed-in user's own moment, so its avatar starts nothing; card 1's avatar
        // opens user 3's profile.
        assertNull(shadowOf(main).getNextStartedActivity());
        row(feed, 1, R.id.iv_head).performClick();
        assertEquals("3", follow(main, VestPersonDataActivity.class).getIntent().getStringExtra("user_uid"));
        row(feed, 2, 0).performClick();
        Activity detail = follow(main, VestMomentsInfoActivity.class);
        // The detail receives the whole moment serialized under momentData, here moment 104 for
        // card 2.
        assertEquals("104", ((MomentsListBean.ListBean) detail.getIntent().getSerializableExtra("momentData")).getId());
    }

    @Test
    public void publishingPutsTheNewMomentFirstAndRefusalsShowWhy() {
        RecyclerView feed = feed();
        Activity main = (Activity) feed.getContext();
        main.findViewById(R.id.img_add).performClick();
        Activity edit = follow(main, VestEditActivity.class);
        edit.findViewById(R.id.tv_send).performClick();
        // Checks run in order. Empty content is refused at once, without waiting; then an empty
        // sign-in is refused; then user 1's send succeeds.
        assertEquals("请输入内容", toast());
        ((EditText) edit.findViewById(R.id.edt_content)).setText("新的一天");
        signInAs("");
        edit.findViewById(R.id.tv_send).performClick();
        waitFor(() -> "请先登录".equals(toast()));
        signInAs("1");
        edit.findViewById(R.id.tv_send).performClick();
        waitFor(edit::isFinishing);
        // Once the edit screen finishes, the feed reloads to seven moments with the new one first.
        waitFor(() -> feed.getAdapter().getItemCount() == 7);
        assertEquals("新的一天", content(feed, 0));
    }
}
