package com.zentevan.majiabao;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zentevan.majiabao.activity.VestMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): the server stand-in, a signed-in user, and VestMainActivity under
 * Robolectric; prints what the moments tab shows. Not a test: surefire runs it only when named.
 */
public class VestStart extends VestTestBase {

    @Test
    public void start() {
        VestMainActivity activity = Robolectric.setupActivity(VestMainActivity.class);
        activity.findViewById(R.id.tv_main_moment).performClick();
        final RecyclerView feed = activity.findViewById(R.id.moments_rv);
        waitFor(() -> feed.getChildCount() > 0);
        System.out.println("VestMainActivity: moments tab");
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            waitFor(() -> true);
            View card = feed.getLayoutManager().findViewByPosition(i);
            System.out.println(((TextView) card.findViewById(R.id.tv_name)).getText() + " | "
                    + ((TextView) card.findViewById(R.id.tv_content)).getText() + " | love "
                    + ((TextView) card.findViewById(R.id.tv_love)).getText());
        }
    }
}
