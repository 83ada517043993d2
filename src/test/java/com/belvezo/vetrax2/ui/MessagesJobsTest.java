/*
 * Exercises messaging on top of a signed-in Home: the vet's conversations, announcements with read
 * and delete, push notifications with the launcher badge, and a service that fetches activity data
 * on a timer. Conversations, messages and announcements are set up through LayerClient's seed
 * methods. Results are read back from the screens, from PetParentDB for client 101, from
 * PreferenceHelper, and from the broadcasts the application sent. setUp registers a launcher so
 * badge broadcasts have a receiver, and the view helpers find title bar buttons by their place in
 * its view tree. The last test advances the main looper's clock to reach the two-hour schedule.
 */
package com.belvezo.vetrax2.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvezo.vetrax2.AppDriver;
import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.app.AppContext;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.AnnouncementBean;
import com.belvezo.vetrax2.layer.PushAnnouncementNotificationReceiver;
import com.belvezo.vetrax2.service.GetActivityDataService;
import com.belvezo.vetrax2.ui.activity.AnnouncementListActivity;
import com.belvezo.vetrax2.ui.activity.DataSyncActivity;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.belvezo.vetrax2.ui.activity.MessagesActivity;
import com.belvezo.vetrax2.ui.activity.NavigationActivity;
import com.belvezo.vetrax2.ui.view.TitleBar;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;
import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.MessagePart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Messages from the vet, announcements, push and badge, and the periodic activity fetch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class MessagesJobsTest {
    /**
     * Conversation that the paging test fills with its own messages.
     */
    private static final String CONVERSATION = "layer:///conversations/c-201";
    /**
     * Conversation the push test sends to; it already holds one older message before the push.
     */
    private static final String PEPPER = "layer:///conversations/c-202";
    /**
     * Set in setUp; read by badge, notifications and activityBroadcasts.
     */
    private Application app;

    @Before
    public void setUp() {
        AppDriver.begin();
        app = RuntimeEnvironment.getApplication();
        // A launcher that shows badges, so ShortcutBadger has somewhere to send the count.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "test.launcher";
        launcher.activityInfo.name = "test.launcher.Home";
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The home intent makes this the launcher, and both badge actions are registered so either
        // one resolves to it.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        pm.addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        pm.addResolveInfoForIntent(new Intent("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE"), launcher);
    }

    private HomeActivity signedInHome() {
        HomeActivity home = AppDriver.home();
        // Waits for the messaging client to be authenticated, because the seeding and conversation
        // opening in the tests follow this call.
        AppDriver.waitFor("messaging sign-in", () -> AppContext.getLayerClient().isAuthenticated());
        return home;
    }

    /**
     * Returns the count of the last badge broadcast, or -1 when none was sent; endsWith matches
     * both badge actions. Example: broadcasts of 3 and then 0 give 0.
     */
    private int badge() {
        int count = -1;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (i.getAction() != null && i.getAction().endsWith("BADGE_COUNT_UPDATE")) count = i.getIntExtra("badge_count", -1);
        }
        return count;
    }

    private static MessagePart part(String type, String text) {
        // Text is stored as UTF-8 bytes, the form a MessagePart holds.
        return new MessagePart(type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static List<View> find(View v, Class<?> type, List<View> out) {
        // Depth-first walk that keeps only shown views of the given type, in tree order; it
        // appends to out and returns it.
        if (type.isInstance(v) && v.isShown()) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    /** The title bar's left image (index 0) or its actions (index 2, then the action's index). */
    private static View bar(View titleBar, int part, int action) {
        // The title bar's first child holds its parts, and part 2 is itself a group, so action
        // picks within it. Example: bar(t, 2, 1) is the second action, the mail button in the
        // paging test.
        View v = ((ViewGroup) ((ViewGroup) titleBar).getChildAt(0)).getChildAt(part);
        return part == 2 ? ((ViewGroup) v).getChildAt(action) : v;
    }

    private static View homeTitleBar(final HomeActivity home) {
        // A one-element array lets the lambda store the bar it finds.
        final View[] bar = new View[1];
        AppDriver.waitFor("home title bar", () -> {
            for (View v : find(home.getWindow().getDecorView(), TitleBar.class, new ArrayList<View>())) {
                // Only a bar with more than one action is kept; if several qualify, the last one
                // in tree order wins.
                if (((TitleBar) v).getActionCount() > 1) bar[0] = v;
            }
            return bar[0] != null;
        });
        return bar[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<AnnouncementBean> stored() {
        return PetParentDB.AnnouncementGetAll("101");
    }

    @Test
    public void messagesFromArcMenuClearCountAndBadge() {
        HomeActivity home = signedInHome();
        // A count of 3 is saved before opening, so reading 0 afterwards proves that opening the
        // messages cleared it.
        PreferenceHelper.saveToSharedPreferences("count_notification", 3);
        AppDriver.click(home, R.id.imv_message);
        MessagesActivity messages = AppDriver.next(MessagesActivity.class);
        final RecyclerView list = messages.findViewById(R.id.recycleview);
        AppDriver.waitFor("the vet's messages", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertTrue(text(list.getChildAt(0), R.id.tv_message).startsWith("Please log Biscuit's weight"));
        assertEquals("New message from Dr. Jordan Reyes", text(list.getChildAt(0), R.id.tv_name));
        assertEquals(0, PreferenceHelper.getInteger("count_notification"));
        // The badge broadcast sent on clearing carries 0.
        assertEquals(0, badge());
        AppDriver.screenshot(messages, "messages");
    }

    @Test
    public void messagesFromMailButtonComeInPagesOfTwentyAndSkipNamelessSenders() {
        // One message has no sender name at all, one is named only by a text/name part, and 24
        // come with a sender name.
        LayerClient.seedConversation(CONVERSATION, "C101");
        LayerClient.seedMessage(CONVERSATION, "V9", null, part("text/plain", "from nobody"));
        LayerClient.seedMessage(CONVERSATION, "V9", null, part("text/plain", "signed"), part("text/name", "Nurse Kim"));
        for (int i = 1; i <= 24; i++) LayerClient.seedMessage(CONVERSATION, "V1", "Dr. Jordan Reyes", part("text/plain", "Note " + i));
        HomeActivity home = signedInHome();
        View titleBar = homeTitleBar(home);
        // the notification, sync and mail buttons show on the white bar, each in its own colour
        Set<Integer> colours = new HashSet<>();
        for (View button : new View[]{bar(titleBar, 0, 0), bar(titleBar, 2, 0), bar(titleBar, 2, 1)}) {
            // Samples one pixel of each icon: it must be opaque and not white, so the icon stands
            // out on the white bar.
            int colour = ((BitmapDrawable) ((ImageView) button).getDrawable()).getBitmap().getPixel(4, 24);
            assertTrue(Color.alpha(colour) == 255 && colour != Color.WHITE);
            colours.add(colour);
        }
        // Three colours from three buttons means no two buttons share a colour.
        assertEquals(3, colours.size());
        // The second action is the mail button.
        bar(titleBar, 2, 1).performClick();
        MessagesActivity messages = AppDriver.next(MessagesActivity.class);
        final RecyclerView list = messages.findViewById(R.id.recycleview);
        AppDriver.waitFor("first page", () -> list.getAdapter().getItemCount() > 0);
        // The first page holds 20 messages.
        assertEquals(20, list.getAdapter().getItemCount());
        // Scrolling far past the end reaches the bottom, which loads the next page.
        list.scrollBy(0, 100000);
        // the rest: 6 notes, the one signed by a text/name part; the nameless one is dropped
        AppDriver.waitFor("second page", () -> list.getAdapter().getItemCount() > 20);
        // 20 from the first page plus 7 more make 27.
        assertEquals(27, list.getAdapter().getItemCount());
        list.scrollToPosition(26);
        shadowOf(Looper.getMainLooper()).idle();
        // The last row's sender name comes from the text/name part.
        assertEquals("New message from Nurse Kim", text(list.getLayoutManager().findViewByPosition(26), R.id.tv_name));
    }

    private static void swipeLeft(ListView list, View row) {
        // One gesture from x 350 down to 50 at the row's vertical middle: DOWN, two MOVEs, then
        // UP, 20 ms apart and sharing one down time.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float[] xs = {350, 250, 150, 50};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, xs[i], y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void announcementsReadDeleteAndMarkAllRead() {
        HomeActivity home = signedInHome();
        for (String t : new String[]{"Clinic closed Monday", "New rebate", "Flea season"}) {
            // Three announcements, seeded oldest first.
            LayerClient.seedAnnouncement("C101", null, part("text/title", t), part("text/plain", t + " details"));
        }
        bar(homeTitleBar(home), 0, 0).performClick();
        AnnouncementListActivity screen = AppDriver.next(AnnouncementListActivity.class);
        final ListView list = screen.findViewById(R.id.lv_announcement);
        AppDriver.waitFor("announcements", () -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
        // The newest one is at the top, and the filled dot marks it unread.
        assertEquals("Flea season", text(list.getChildAt(0), R.id.tv_title));
        assertEquals("\u25cf", text(list.getChildAt(0), R.id.tv_is_read));
        AppDriver.screenshot(screen, "announcements");

        // Clicking the top row marks it read: its stored isRead becomes empty, while the next one
        // still holds the dot.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", stored().get(0).getIsRead());
        assertEquals("\u25cf", stored().get(1).getIsRead());

        swipeLeft(list, list.getChildAt(1));
        // Swiping reveals the row's buttons, and the last shown TextView in the row is Delete.
        List<View> shown = find(list.getChildAt(1), TextView.class, new ArrayList<View>());
        View delete = shown.get(shown.size() - 1);
        assertEquals("Delete", ((TextView) delete).getText().toString());
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The middle announcement is gone, and the other two stay in order.
        assertEquals(2, stored().size());
        assertEquals("Clinic closed Monday", stored().get(1).getTitle());

        // The first action on this screen's bar marks all announcements read and closes the
        // screen.
        bar(screen.findViewById(R.id.title_bar), 2, 0).performClick();
        for (AnnouncementBean b : stored()) assertEquals("", b.getIsRead());
        assertTrue(screen.isFinishing());
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushesPostNotificationsCountTheBadgeAndOpenTheConversation() throws Exception {
        signedInHome();
        // An announcement pushed while signed in posts a notification under the receiver's
        // MESSAGE_ID and is stored.
        LayerClient.seedAnnouncement("C101", null, part("text/plain", "Sensor Battery is low"));
        shadowOf(Looper.getMainLooper()).idle();
        Notification a = shadowOf(notifications()).getNotification(PushAnnouncementNotificationReceiver.MESSAGE_ID);
        assertEquals("Low Battery Announcement", a.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sensor Battery is low", stored().get(0).getMessage());
        // The unread count and the badge both go to 1.
        assertEquals(1, PreferenceHelper.getInteger("count_notification"));
        assertEquals(1, badge());

        LayerClient.seedMessage(PEPPER, "V1", "Dr. Jordan Reyes", part("text/plain", "See you on Friday"));
        shadowOf(Looper.getMainLooper()).idle();
        // A message from the vet leaves the count at 1; only the announcement raised it.
        assertEquals(1, PreferenceHelper.getInteger("count_notification"));
        Notification m = shadowOf(notifications()).getNotification(1);
        assertEquals("See you on Friday", m.extras.getString(Notification.EXTRA_TEXT));
        // Sending the content intent stands for the user's tap. It opens the navigation screen
        // with the push flag and the conversation, then sync, Home and the messages.
        m.contentIntent.send();
        Intent tap = AppDriver.next(NavigationActivity.class).getIntent();
        assertEquals("1", tap.getStringExtra(NavigationActivity.COME_FROM_PUSH));
        assertEquals(PEPPER, String.valueOf(tap.getParcelableExtra(NavigationActivity.LAYER_CONVERSATION_KEY)));
        AppDriver.next(DataSyncActivity.class);
        AppDriver.next(HomeActivity.class);
        final RecyclerView list = AppDriver.next(MessagesActivity.class).findViewById(R.id.recycleview);
        // The conversation shows two messages, with the pushed one first.
        AppDriver.waitFor("Pepper's messages", () -> list.getChildCount() == 2);
        assertEquals("See you on Friday", text(list.getChildAt(0), R.id.tv_message));
        assertTrue(text(list.getChildAt(1), R.id.tv_message).startsWith("Pepper's joint supplement"));
    }

    @Test
    public void messagesWithoutAMessagingSessionShowNoData() {
        HomeActivity home = signedInHome();
        // Clears the seeded messaging data after sign-in, so the messages screen has no session to
        // read.
        LayerClient.seedReset();
        AppDriver.click(home, R.id.imv_message);
        MessagesActivity messages = AppDriver.next(MessagesActivity.class);
        // The no-data text is shown and the list is empty.
        assertEquals(View.VISIBLE, messages.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(0, ((RecyclerView) messages.findViewById(R.id.recycleview)).getAdapter().getItemCount());
    }

    private List<Integer> activityBroadcasts() {
        List<Integer> pets = new ArrayList<>();
        // PETID of each activity_data_action broadcast, in send order, or 0 if the extra is
        // missing.
        for (Intent i : shadowOf(app).getBroadcastIntents()) if ("activity_data_action".equals(i.getAction())) pets.add(i.getIntExtra("PETID", 0));
        return pets;
    }

    @Test
    public void offlineStartRunsTheActivityFetchEveryTwoHoursForEachPet() {
        AppDriver.home();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after launch.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, launching starts GetActivityDataService, which is checked next.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppDriver.launch();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GetActivityDataService.class.getName(), started.getComponent().getClassName());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The per-pet markers and earlier broadcasts are cleared so the checks see only this
        // service's work.
        PreferenceHelper.removeFromSharedPreference("PetID201");
        PreferenceHelper.removeFromSharedPreference("PetID202");
        shadowOf(app).clearBroadcastIntents();
        // The service is created from the captured intent, with the network back on.
        Robolectric.buildService(GetActivityDataService.class, started).create();
        // At 119 minutes nothing has been fetched yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(119));
        assertTrue(activityBroadcasts().isEmpty());
        // One more minute reaches 120, and the fetch runs for both pets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        AppDriver.waitFor("both pets fetched", () -> StringUtil.isNotBlank(PreferenceHelper.getString("PetID202")));
        assertEquals("[201, 202]", activityBroadcasts().toString());
        assertTrue(StringUtil.isNotBlank(PreferenceHelper.getString("PetID201")));
        // Removing one marker gives the next round something to wait for.
        PreferenceHelper.removeFromSharedPreference("PetID202");
        // Another 120 minutes brings a second round, so there are four broadcasts in pet order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(120));
        AppDriver.waitFor("both pets fetched again", () -> StringUtil.isNotBlank(PreferenceHelper.getString("PetID202")));
        assertEquals("[201, 202, 201, 202]", activityBroadcasts().toString());
    }
}
