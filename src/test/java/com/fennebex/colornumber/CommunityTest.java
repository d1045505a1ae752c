/*
 * Reaches the community screens the way a user does: it clicks views and builds each activity from
 * the intent the previous one started. A separate Retrofit client reads what the backend really
 * stored. setUp gives every test a fresh seeded backend and stores the signed-in user's id and
 * name before any screen is built. tap lays out a list and clicks a row, next builds the activity
 * that click started, and detail chains both from the newest-pictures grid to a picture's detail.
 * All waits go through TestBackend.waitFor, because answers reach the screens as main-looper
 * callbacks.
 */
package com.fennebex.colornumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.coloringbook.util.Preferences;
import com.fennebex.colornumber.activity.CommentsActivity;
import com.fennebex.colornumber.activity.ImageByTagActivity;
import com.fennebex.colornumber.activity.ImageUserShow;
import com.fennebex.colornumber.activity.NewImageActivity;
import com.fennebex.colornumber.activity.PopularActivity;
import com.fennebex.colornumber.activity.TopUserActivity;
import com.fennebex.colornumber.activity.UnicornActivity;
import com.fennebex.colornumber.activity.UserProfileActivity;
import com.fennebex.colornumber.host.Service;
import com.fennebex.colornumber.model.Comment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The community screens against the stub backend, reached as a user reaches them, signed in as
 * chloe (user 3, who follows anna, dario and emma).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * Bypasses the screens to check backend state. JUnit makes a new test instance, and so a new
     * client, for each test.
     */
    private final Service service = new Retrofit.Builder().baseUrl("http://api.example/colorpixel/public/api/v1/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(Service.class);

    @Before
    public void setUp() {
        // Restarting first clears the comments and follows posted by earlier tests.
        TestBackend.start();
        // The screens read the signed-in user from these preferences, so they must be set before
        // any activity is built.
        new Preferences(RuntimeEnvironment.getApplication()).setUserId("3");
        new Preferences(RuntimeEnvironment.getApplication()).setUserName("chloe");
    }

    /** Taps the row at position once the list holds it and builds the screen the tap starts. */
    static <T extends Activity> T tap(Activity from, RecyclerView list, int position, Class<T> next) {
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Forces measure and layout at a fixed phone-sized frame so that row holders exist. A row
        // that does not fit in 1920 pixels gets no holder, and the lookup below returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return next(from, next);
    }

    static <T extends Activity> T next(Activity from, Class<T> next) {
        // getNextStartedActivity consumes the intent. Calling next twice on one screen therefore
        // yields the screens in the order they were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** The detail of the newest picture at position: 0 is picture 6 (felix), 2 picture 1 (anna). */
    static ImageUserShow detail(int position) {
        NewImageActivity news = Robolectric.buildActivity(NewImageActivity.class).setup().get();
        ImageUserShow show = tap(news, news.findViewById(R.id.rvUserProfile), position, ImageUserShow.class);
        // The progress bar turning GONE is taken as the sign that the picture's data has been
        // shown.
        TestBackend.waitFor(() -> show.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return show;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int count(RecyclerView list) {
        // -1 keeps "no adapter yet" apart from an empty list, so a wait for 0 needs a list that
        // really arrived empty.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void newPictureOpensItsDetail() {
        ImageUserShow show = detail(0);
        assertEquals("felix", text(show, R.id.username));
        assertEquals("2 likes", text(show, R.id.like));
        assertEquals("#flower", text(show, R.id.txtTag));
        RecyclerView comments = show.findViewById(R.id.rvComments);
        TestBackend.waitFor(() -> count(comments) == 1);
    }

    @Test
    public void popularTabsFetchEachListOnce() {
        UnicornActivity main = Robolectric.buildActivity(UnicornActivity.class).setup().get();
        main.findViewById(R.id.btn_popular).performClick();
        PopularActivity popular = next(main, PopularActivity.class);
        RecyclerView grid = popular.findViewById(R.id.rvUserProfile);
        SwipeRefreshLayout refresh = popular.findViewById(R.id.swipeRefreshLayout);
        // Day is the tab shown on opening, and 7 is the size of the seeded day list.
        TestBackend.waitFor(() -> count(grid) == 7);
        // Left before its list arrives: the list is kept, the day grid stays.
        popular.findViewById(R.id.topall).performClick();
        popular.findViewById(R.id.topday).performClick();
        TestBackend.waitFor(() -> !refresh.isRefreshing());
        assertEquals(7, count(grid));
        int[] tabs = {R.id.topweek, R.id.topmonth};
        int[] sizes = {14, 22};
        for (int i = 0; i < tabs.length; i++) {
            popular.findViewById(tabs[i]).performClick();
            // A tab whose list is not yet held starts the spinner within the click itself.
            assertTrue(refresh.isRefreshing());
            int size = sizes[i];
            // size is copied into an effectively final local so the lambda can read it.
            TestBackend.waitFor(() -> !refresh.isRefreshing() && count(grid) == size);
        }
        // Back on a fetched tab: its list shows at once, nothing is requested.
        popular.findViewById(R.id.topall).performClick();
        assertFalse(refresh.isRefreshing());
        // 40 is the all list requested by the abandoned switch earlier and kept when it arrived.
        assertEquals(40, count(grid));
        popular.findViewById(R.id.topweek).performClick();
        assertFalse(refresh.isRefreshing());
        assertEquals(14, count(grid));
        popular.findViewById(R.id.topday).performClick();
        assertEquals(7, count(grid));
        // Row 0 of the day grid has the most likes.
        ImageUserShow show = tap(popular, grid, 0, ImageUserShow.class);
        assertEquals("#fruit", text(show, R.id.txtTag));
    }

    @Test
    public void popularListsThatFailToLoadStopTheSpinnerAndSaySo() {
        UnicornActivity main = Robolectric.buildActivity(UnicornActivity.class).setup().get();
        // A fresh backend is started and stopped at once. The proxy is left pointed at a port
        // where nothing answers, so every request from here fails. The main screen was built
        // earlier, while a backend still ran.
        TestBackend.start().stop();
        main.findViewById(R.id.btn_popular).performClick();
        PopularActivity popular = next(main, PopularActivity.class);
        RecyclerView grid = popular.findViewById(R.id.rvUserProfile);
        SwipeRefreshLayout refresh = popular.findViewById(R.id.swipeRefreshLayout);
        // The first failure is the day list that the screen requests on opening.
        TestBackend.waitFor(() -> !refresh.isRefreshing());
        assertEquals(popular.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
        popular.findViewById(R.id.topweek).performClick();
        assertTrue(refresh.isRefreshing());
        TestBackend.waitFor(() -> !refresh.isRefreshing());
        // The week request fails too and shows a second toast, one per failed list.
        assertEquals(2, ShadowToast.shownToastCount());
        popular.findViewById(R.id.topday).performClick();
        // Back on day, the grid gets an empty list rather than none, so the count reaches 0, not
        // -1.
        TestBackend.waitFor(() -> count(grid) == 0);
    }

    @Test
    public void followToggleReachesBackend() throws Exception {
        // The detail sets its icon from the follow list as it stands when the picture arrives and
        // refreshes that list in the same moment: known beforehand, as after an earlier visit.
        SandBoxDemoApplication.getUserFollow("3");
        // The wait ends once the application's follow list includes user 1, the owner of the
        // picture opened next.
        TestBackend.waitFor(() -> SandBoxDemoApplication.listFollow.contains("1"));
        ImageUserShow show = detail(2);
        ImageView follow = show.findViewById(R.id.follow_me);
        // The icon shows the current state: ic_follow while user 1 is followed, ic_unfollow once
        // the click ends it.
        assertEquals(R.drawable.ic_follow, shadowOf(follow.getDrawable()).getCreatedFromResId());
        follow.performClick();
        // The icon changes within the click, before the backend has answered.
        assertEquals(R.drawable.ic_unfollow, shadowOf(follow.getDrawable()).getCreatedFromResId());
        // The snackbar exists only after the click, so waiting for its view first avoids a null
        // lookup.
        TestBackend.waitFor(() -> show.findViewById(R.id.snackbar_text) != null);
        assertEquals("You just unfollow anna", text(show, R.id.snackbar_text));
        // Relies on the backend having stored the change by the time the snackbar shows.
        assertFalse(service.getUserFollow("3").execute().body().getData().contains("1"));
        follow.performClick();
        assertEquals(R.drawable.ic_follow, shadowOf(follow.getDrawable()).getCreatedFromResId());
        TestBackend.waitFor(() -> "You just follow anna".equals(text(show, R.id.snackbar_text)));
        assertTrue(service.getUserFollow("3").execute().body().getData().contains("1"));
    }

    @Test
    public void commentIsPostedAndListed() throws Exception {
        ImageUserShow show = detail(0);
        show.findViewById(R.id.comment).performClick();
        CommentsActivity comments = next(show, CommentsActivity.class);
        RecyclerView list = comments.findViewById(R.id.rvComments);
        TestBackend.waitFor(() -> count(list) == 1);
        // This send happens while the field is still empty, and the counts below show it adds
        // nothing.
        comments.findViewById(R.id.btnSendComment).performClick();
        ((EditText) comments.findViewById(R.id.etComment)).setText("Nice shading");
        comments.findViewById(R.id.btnSendComment).performClick();
        TestBackend.waitFor(() -> count(list) == 2);
        assertEquals("", text(comments, R.id.etComment));
        // Picture 6 is the one at position 0 of the newest grid. Its stored list now ends with the
        // new comment.
        List<Comment> stored = service.getCommentByImage("6").execute().body().getData();
        assertEquals(2, stored.size());
        assertEquals("chloe: Nice shading", stored.get(1).getUsername() + ": " + stored.get(1).getComment());
    }

    @Test
    public void tagAndOwnerScreensFilled() {
        ImageUserShow show = detail(2);
        show.findViewById(R.id.txtTag).performClick();
        ImageByTagActivity byTag = next(show, ImageByTagActivity.class);
        assertEquals("#cat", ((Toolbar) byTag.findViewById(R.id.toolbar)).getTitle());
        TestBackend.waitFor(() -> count(byTag.findViewById(R.id.rvUserProfile)) == 4);

        // Both clicks start from the same detail screen. The earlier next consumed the tag
        // screen's intent, so this one finds the profile.
        show.findViewById(R.id.ivUserProfile).performClick();
        UserProfileActivity profile = next(show, UserProfileActivity.class);
        assertEquals("anna", text(profile, R.id.username));
        TestBackend.waitFor(() -> count(profile.findViewById(R.id.rvUserProfile)) == 6);
        assertEquals("6 pictures · 17 likes · 4 followers", text(profile, R.id.totals));
    }

    @Test
    public void topUsersHighlightOwnRowAndOpenProfiles() {
        UnicornActivity main = Robolectric.buildActivity(UnicornActivity.class).setup().get();
        main.findViewById(R.id.btn_top_users).performClick();
        TopUserActivity top = next(main, TopUserActivity.class);
        RecyclerView list = top.findViewById(R.id.rvTopUser);
        // tap waits for the list to fill, so the row count checked below is final.
        UserProfileActivity profile = tap(top, list, 1, UserProfileActivity.class);
        assertEquals(7, count(list));
        View own = list.findViewHolderForAdapterPosition(0).itemView;
        View other = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("chloe", ((TextView) own.findViewById(R.id.name)).getText().toString());
        // Row 0 is the signed-in user's own row and gets the highlight colour, while other rows
        // stay white. The casts rely on both backgrounds being ColorDrawables.
        assertEquals(top.getResources().getColor(R.color.selector_collections_faces), ((ColorDrawable) own.getBackground()).getColor());
        assertEquals(top.getResources().getColor(R.color.white), ((ColorDrawable) other.getBackground()).getColor());
        assertEquals("anna", text(profile, R.id.username));
    }
}
