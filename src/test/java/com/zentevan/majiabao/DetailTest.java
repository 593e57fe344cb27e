/*
 * Robolectric tests for the moment detail screen, which is reached the way a user reaches it:
 * detail taps a card in the main feed and follows the activity that card started. Each test then
 * drives the header, image grid, love toggle, comment box or bottom dialog. Where an action
 * changes data, the test re-reads the server's moment list through moment and checks the stored
 * moment as well as the screen. Card indexes map to fixed moments: card 0 is moment 106, card 2 is
 * moment 104 and card 3 is moment 103.
 */
package com.zentevan.majiabao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zentevan.rsjhx.AppJsonUtil;

import com.google.gson.reflect.TypeToken;
import com.zentevan.majiabao.common.activity.VestComplainActivity;
import com.zentevan.majiabao.common.activity.VestPhotoSquareActivity;
import com.zentevan.majiabao.common.base.BaseBean;
import com.zentevan.majiabao.common.bean.MomentsListBean;
import com.zentevan.majiabao.moment.activity.VestMomentsInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DetailTest extends VestTestBase {

    /** The detail of feed card i, opened as the feed opens it. */
    private Activity detail(int card) {
        RecyclerView feed = feed();
        // Passing 0 instead of a child view id clicks the card as a whole, which is what opens the
        // detail.
        row(feed, card, 0).performClick();
        // The feed's context is the main activity, so the started detail is looked up from there.
        return follow((Activity) feed.getContext(), VestMomentsInfoActivity.class);
    }

    private static int icon(Drawable drawable) {
        // Robolectric's shadow records the resource a drawable was created from, so sex and love
        // icons can be compared with R.mipmap ids.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** Moment id as the stand-in now holds it for user 1, or null. */
    private static MomentsListBean.ListBean moment(String id) {
        BaseBean<MomentsListBean> list = new AppJsonUtil().fromJson(post("api/Third.Moments/listMoments", "_request_id", "0"),
                new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType());
        // A linear scan over the returned list. It returns null when no moment has the id, which
        // is how a deletion is verified.
        for (MomentsListBean.ListBean moment : list.getData().getList()) {
            if (moment.getId().equals(id)) {
                return moment;
            }
        }
        return null;
    }

    /** Taps the bottom dialog's one action, which must read label. */
    private static void bottomAction(Activity activity, String label) {
        // The report icon opens the bottom dialog whichever action it holds. The label is what
        // tells report from delete, so it is asserted before the tap.
        activity.findViewById(R.id.img_report).performClick();
        TextView action = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_action);
        assertEquals(label, text(action));
        action.performClick();
    }

    @Test
    public void headerCountsAndCommentsFollowTheMoment() {
        Activity man = detail(2);
        assertEquals("陈子航", text(man.findViewById(R.id.tv_name)));
        assertEquals(R.mipmap.icon_sex_man, icon(((ImageView) man.findViewById(R.id.img_sex)).getDrawable()));
        TextView age = man.findViewById(R.id.tv_age);
        assertEquals("26岁", text(age));
        // The age text colour follows sex: the male card uses color_525AE9 and the female card
        // below uses color_FF217A.
        assertEquals(man.getResources().getColor(R.color.color_525AE9), age.getCurrentTextColor());
        assertEquals("2026-12-03 07:15", text(man.findViewById(R.id.tv_time)));
        assertEquals("健身第一百天打卡，继续加油", text(man.findViewById(R.id.tv_content)));
        assertEquals("1", text(man.findViewById(R.id.tv_love)));
        assertEquals("3", text(man.findViewById(R.id.tv_moment_count)));
        RecyclerView comments = man.findViewById(R.id.comments_rv);
        assertEquals(3, comments.getAdapter().getItemCount());
        // A child count equal to the item count shows that all three comment rows were laid out,
        // not only counted by the adapter.
        assertEquals(3, comments.getChildCount());
        assertEquals(View.VISIBLE, comments.getVisibility());
        assertEquals(View.GONE, man.findViewById(R.id.img_no_data).getVisibility());
        // Card 0 has no comments, so the no-data image replaces the hidden comment list.
        Activity woman = detail(0);
        assertEquals(R.mipmap.icon_sex_woman, icon(((ImageView) woman.findViewById(R.id.img_sex)).getDrawable()));
        assertEquals(woman.getResources().getColor(R.color.color_FF217A), ((TextView) woman.findViewById(R.id.tv_age)).getCurrentTextColor());
        assertEquals(View.VISIBLE, woman.findViewById(R.id.img_no_data).getVisibility());
        assertEquals(View.GONE, woman.findViewById(R.id.comments_rv).getVisibility());
    }

    @Test
    public void anImageOpensTheViewerAtThatPhoto() {
        Activity detail = detail(2);
        RecyclerView images = detail.findViewById(R.id.image_rv);
        assertEquals(3, ((GridLayoutManager) images.getLayoutManager()).getSpanCount());
        // With four images in a three-span grid, the fourth wraps to a second row.
        assertEquals(4, images.getAdapter().getItemCount());
        row(images, 2, 0).performClick();
        Activity viewer = follow(detail, VestPhotoSquareActivity.class);
        ViewPager pager = viewer.findViewById(R.id.vp_photo_square);
        assertEquals(4, pager.getAdapter().getCount());
        // The viewer opens on the tapped index. Its indicator is one-based, so page 3 of 4 reads
        // 4/4.
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals("4/4", text(viewer.findViewById(R.id.tv_photo_indicator)));
    }

    @Test
    public void loveAndCancelMoveTheCountByOne() {
        Activity detail = detail(2);
        TextView love = detail.findViewById(R.id.tv_love);
        love.performClick();
        // The love request completes asynchronously, so the test waits for the count before
        // checking the icon. Card 2 starts loved with count 1, so the first tap cancels it to 0
        // and the second restores 1.
        waitFor(() -> text(love).equals("0"));
        assertEquals(R.mipmap.icon_moment_un_love_vest, icon(love.getCompoundDrawables()[0]));
        assertEquals("0", moment("104").getIs_love());
        love.performClick();
        waitFor(() -> text(love).equals("1"));
        assertEquals(R.mipmap.icon_moment_love_vest, icon(love.getCompoundDrawables()[0]));
        assertEquals("1", moment("104").getIs_love());
    }

    @Test
    public void aCommentIsAppendedAndCounted() {
        Activity detail = detail(0);
        View send = detail.findViewById(R.id.tv_send_common);
        // Send stays disabled while the field is empty, and it is disabled again once the field is
        // cleared after sending.
        assertFalse(send.isEnabled());
        EditText field = detail.findViewById(R.id.edt_common_content);
        field.setText("看着就香");
        assertTrue(send.isEnabled());
        send.performClick();
        RecyclerView comments = detail.findViewById(R.id.comments_rv);
        // The count goes from 0 to 1 once the server accepts the comment. The new comment is the
        // first row, with the signed-in user's nickname and a fixed time label instead of a
        // timestamp.
        waitFor(() -> text(detail.findViewById(R.id.tv_moment_count)).equals("1"));
        assertEquals("1", text(detail.findViewById(R.id.tv_comments)));
        assertEquals("林小雨", text(row(comments, 0, R.id.tv_nickname)));
        assertEquals("刚刚", text(row(comments, 0, R.id.tv_time)));
        assertEquals(View.GONE, detail.findViewById(R.id.img_no_data).getVisibility());
        assertEquals("", field.getText().toString());
        assertFalse(send.isEnabled());
        // The server's copy of moment 106 lists the new comment first.
        assertEquals("看着就香", moment("106").getComment().get(0).getContent());
    }

    @Test
    public void anotherUsersMomentIsReported() {
        Activity detail = detail(1);
        // Card 1 belongs to user 3, not to the signed-in user, so the dialog offers report and the
        // complaint screen receives 3 as toUid.
        bottomAction(detail, "举报");
        Activity complain = follow(detail, VestComplainActivity.class);
        assertEquals("3", complain.getIntent().getStringExtra("toUid"));
        complain.findViewById(R.id.tv_complain_submit).performClick();
        // An empty submission is refused with a prompt toast and the screen stays open; with text,
        // the screen finishes and toasts success.
        assertEquals("请输入举报内容", toast());
        ((EditText) complain.findViewById(R.id.edt_complain_content)).setText("广告");
        complain.findViewById(R.id.tv_complain_submit).performClick();
        waitFor(complain::isFinishing);
        assertEquals("举报成功", toast());
    }

    @Test
    public void ownMomentIsDeletedAndARefusalStays() {
        Activity gone = detail(3);
        // Moment 103 is deleted on the server first, so deleting it from card 3's detail is
        // refused: the screen toasts the server's message and stays open.
        post("api/Third.Moments/delMoments", "moments_id", "103");
        bottomAction(gone, "删除");
        waitFor(() -> "动态不存在".equals(toast()));
        assertFalse(gone.isFinishing());
        Activity detail = detail(0);
        bottomAction(detail, "删除");
        // Deleting the user's own moment 106 closes the detail and removes the moment from the
        // server's list.
        waitFor(detail::isFinishing);
        assertEquals("删除成功", toast());
        assertNull(moment("106"));
    }

    @Test
    public void withoutAMomentTheScreenOpensEmpty() {
        // An Intent without the momentData extra must still open the screen: the header stays
        // blank and neither list gets an adapter.
        Activity detail = launch(VestMomentsInfoActivity.class, new Intent());
        assertEquals("", text(detail.findViewById(R.id.tv_name)));
        assertEquals(null, ((RecyclerView) detail.findViewById(R.id.image_rv)).getAdapter());
        assertEquals(null, ((RecyclerView) detail.findViewById(R.id.comments_rv)).getAdapter());
    }
}
