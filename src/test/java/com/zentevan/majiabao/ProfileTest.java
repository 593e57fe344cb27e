/*
 * Robolectric tests for the user profile screen, VestPersonDataActivity, launched by explicit
 * component name with the user_uid extra. profile waits until the header is filled or a toast
 * reports a failed lookup, and moments waits until the moments tab has rows, so each test starts
 * on a loaded screen. The tests cover the header and follow button, the moments, album and info
 * tabs, the report and chat actions, the title bar's scroll-driven background, and comments
 * delivered over EventBus. User 2 is another user with two moments; user 1 is the signed-in user.
 */
package com.zentevan.majiabao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.SmartUtil;
import java.util.List;

import com.zentevan.majiabao.common.activity.VestComplainActivity;
import com.zentevan.majiabao.common.activity.VestPhotoSquareActivity;
import com.zentevan.majiabao.common.bean.MomentsListBean;
import com.zentevan.majiabao.moment.activity.VestMomentsInfoActivity;
import com.zentevan.majiabao.nearby.activity.VestPersonDataActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends VestTestBase {

    /** The profile of uid, started as the feed starts it, once its header is filled. */
    private Activity profile(String uid) {
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                "com.zentevan.majiabao.nearby.activity.VestPersonDataActivity")).putExtra("user_uid", uid);
        Activity profile = launch(VestPersonDataActivity.class, intent);
        // Either condition ends the wait, so an unknown uid returns the screen with its toast
        // instead of waiting in vain.
        waitFor(() -> text(profile.findViewById(R.id.tv_nickname)).length() > 0 || toast() != null);
        return profile;
    }

    private static RecyclerView moments(Activity profile) {
        RecyclerView list = profile.findViewById(R.id.rv_person_moment);
        // The list fills asynchronously, so the helper waits for the first row.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static int background(Activity profile, int id) {
        // Gives the resource id the background was created from, which tells the follow and
        // followed button images apart.
        return shadowOf(profile.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theHeaderShowsTheUserAndAnUnknownOneToasts() {
        Activity profile = profile("2");
        assertEquals("陈子航", text(profile.findViewById(R.id.tv_nickname)));
        assertEquals("26岁", text(profile.findViewById(R.id.tv_person_age)));
        assertEquals(R.mipmap.icon_sex_man, shadowOf(((ImageView) profile.findViewById(R.id.img_person_sex)).getDrawable()).getCreatedFromResId());
        // User 2 has two fans and follows one user, and the signed-in user already follows them,
        // hence the followed background.
        assertEquals("2", text(profile.findViewById(R.id.tv_fans_count)));
        assertEquals("1", text(profile.findViewById(R.id.tv_follow_count)));
        assertEquals(R.mipmap.icon_person_followed, background(profile, R.id.tv_person_follow));
        profile("99");
        assertEquals("用户不存在", toast());
    }

    @Test
    public void followAndUnfollowMoveTheFansCount() {
        Activity profile = profile("2");
        profile.findViewById(R.id.tv_person_follow).performClick();
        // Unfollowing drops the fans count from 2 to 1, and the server then reports
        // relation_attention 0; following again restores 2.
        waitFor(() -> text(profile.findViewById(R.id.tv_fans_count)).equals("1"));
        assertEquals(R.mipmap.icon_person_follow, background(profile, R.id.tv_person_follow));
        assertTrue(post("api/User.Info/getInfo", "to_uid", "2").contains("\"relation_attention\":\"0\""));
        profile.findViewById(R.id.tv_person_follow).performClick();
        waitFor(() -> text(profile.findViewById(R.id.tv_fans_count)).equals("2"));
        assertEquals(R.mipmap.icon_person_followed, background(profile, R.id.tv_person_follow));
        Activity own = profile("1");
        own.findViewById(R.id.tv_person_follow).performClick();
        // Following one's own profile is refused with a toast.
        waitFor(() -> "不能关注自己".equals(toast()));
    }

    @Test
    public void theMomentsTabListsOnlyThisUsersMoments() {
        Activity profile = profile("2");
        RecyclerView list = moments(profile);
        // Only user 2's two moments appear, and both are laid out; the first has four images.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, list.getChildCount());
        assertEquals("健身第一百天打卡，继续加油", text(row(list, 0, R.id.tv_content)));
        assertEquals(4, ((RecyclerView) row(list, 0, R.id.image_rv)).getAdapter().getItemCount());
        // The love label on this tab puts a word before the count. Tapping it cancels the love,
        // from 1 to 0.
        assertEquals("喜欢1", text(row(list, 0, R.id.tv_love)));
        row(list, 0, R.id.tv_love).performClick();
        waitFor(() -> text(row(list, 0, R.id.tv_love)).equals("喜欢0"));
        row(list, 1, R.id.img_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_action).performClick();
        // Reporting another user's moment names its author, user 2, as toUid.
        assertEquals("2", follow(profile, VestComplainActivity.class).getIntent().getStringExtra("toUid"));
        row(list, 1, 0).performClick();
        Activity detail = follow(profile, VestMomentsInfoActivity.class);
        // Row 1 is moment 101, passed whole to the detail.
        assertEquals("101", ((MomentsListBean.ListBean) detail.getIntent().getSerializableExtra("momentData")).getId());
        Activity own = profile("1");
        RecyclerView mine = moments(own);
        row(mine, 0, R.id.img_report).performClick();
        TextView action = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_action);
        // On the user's own profile, the same dialog offers delete, which removes the row after
        // the server confirms.
        assertEquals("删除", text(action));
        action.performClick();
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", toast());
    }

    @Test
    public void albumAndInfoTabsSwitchOnce() {
        Activity profile = profile("2");
        TextView album = profile.findViewById(R.id.tv_tab_album);
        profile.findViewById(R.id.lnly_tab_album).performClick();
        // 18 sp converted to pixels through scaledDensity: the selected tab label grows to 18 sp
        // and turns color_333333.
        float big = 18 * profile.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(big, album.getTextSize(), 0.1);
        assertEquals(profile.getResources().getColor(R.color.color_333333), album.getCurrentTextColor());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tab_bottom_album).getVisibility());
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.tab_bottom_moments).getVisibility());
        // The album grid appears only after the tab switch, so the test waits for the view to
        // exist.
        waitFor(() -> profile.findViewById(R.id.rv_person_photo) != null);
        RecyclerView photos = profile.findViewById(R.id.rv_person_photo);
        // Seven photos come from flattening user 2's moments, four from the first and three from
        // the second. Cell 5 opens the viewer at position 5.
        waitFor(() -> photos.getAdapter().getItemCount() == 7);
        waitFor(() -> true);
        assertEquals(7, photos.getChildCount());
        row(photos, 5, 0).performClick();
        assertEquals(5, follow(profile, VestPhotoSquareActivity.class).getIntent().getIntExtra("position", -1));
        profile.findViewById(R.id.lnly_tab_info).performClick();
        waitFor(() -> profile.findViewById(R.id.tv_data_nickname) != null);
        waitFor(() -> text(profile.findViewById(R.id.tv_data_nickname)).equals("陈子航"));
        assertEquals("26岁", text(profile.findViewById(R.id.tv_data_age)));
        assertEquals("2", text(profile.findViewById(R.id.tv_data_fans)));
        FragmentManager manager = ((FragmentActivity) profile).getSupportFragmentManager();
        List<Fragment> before = manager.getFragments();
        profile.findViewById(R.id.lnly_tab_info).performClick();
        waitFor(() -> true);
        // Tapping the already selected info tab keeps the same fragment list, adds nothing and
        // leaves the info fragment visible.
        assertEquals(before, manager.getFragments());
        assertFalse(before.get(before.size() - 1).isHidden());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tab_bottom_info).getVisibility());
    }

    @Test
    public void reportAndChatNameTheUser() {
        Activity profile = profile("2");
        profile.findViewById(R.id.img_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_action).performClick();
        assertEquals("2", follow(profile, VestComplainActivity.class).getIntent().getStringExtra("toUid"));
        profile.findViewById(R.id.tv_person_chat).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        // Chat starts a component named by class string, with the user's uid and nickname as
        // extras.
        assertEquals("swb.rsk.ab.GX", chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("toUid"));
        assertEquals("陈子航", chat.getStringExtra("to_nickname"));
    }

    @Test
    public void theTitleBarFollowsTheScroll() {
        Activity profile = profile("2");
        moments(profile);
        View scroll = profile.findViewById(R.id.scrollView);
        View title = profile.findViewById(R.id.rlly_title);
        // Scrolling down 100 dp makes the title bar opaque white; back at the top, its colour is
        // 0, fully transparent.
        scroll.scrollTo(0, SmartUtil.dp2px(100));
        assertEquals(profile.getResources().getColor(R.color.white), ((ColorDrawable) title.getBackground()).getColor());
        scroll.scrollTo(0, 0);
        assertEquals(0, ((ColorDrawable) title.getBackground()).getColor());
    }

    @Test
    public void aCommentOnTheBusReachesTheMomentsTab() {
        Activity profile = profile("2");
        RecyclerView list = moments(profile);
        MomentsListBean.ListBean.CommentBean comment = new MomentsListBean.ListBean.CommentBean();
        comment.setNickname("林小雨");
        comment.setContent("加油");
        // A CommentBean posted on the default bus is appended to the first moment: its label goes
        // from 评论3 to 评论4 and its comment list grows to four.
        EventBus.getDefault().post(comment);
        waitFor(() -> text(row(list, 0, R.id.tv_comments)).equals("评论4"));
        assertEquals(4, ((RecyclerView) row(list, 0, R.id.comments_rv)).getAdapter().getItemCount());
    }
}
