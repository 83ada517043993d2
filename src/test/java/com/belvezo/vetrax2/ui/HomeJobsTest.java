/*
 * Robolectric UI tests that drive the app's home screen through AppDriver and check what it shows
 * against the test backend server's data, which they read over HTTP with api() or directly with
 * BackendServer.state. Each test opens Home with open(), which waits until tile T0006 is listed.
 * Rows are then found through keys(), pos() and row(), which turn adapter items into string keys.
 * Expected numbers are rebuilt from the server by hours(), which sums activity amounts by
 * behaviour type and hour, so the assertions hold for whatever data the server serves. Tests that
 * change the server call BackendServer.edit and then sync() so the app fetches again.
 */
package com.belvezo.vetrax2.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.belvezo.vetrax2.AppDriver;
import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.*;
import com.belvezo.vetrax2.ui.activity.*;
import com.belvezo.vetrax2.ui.adapter.ActivityAdapter;
import com.belvezo.vetrax2.ui.fragment.*;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.*;
import com.google.gson.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.InputStreamReader;
import java.net.*;
import java.text.DecimalFormat;
import java.time.*;
import java.util.*;
import java.util.function.Predicate;

import javax.crypto.*;
import javax.crypto.spec.DESedeKeySpec;

import stub.backend.BackendServer;

/** Home dashboard, behaviour detail, targets, competitions and the index page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class HomeJobsTest {
    /**
     * Read once when the class loads. Every day offset in hours() and every date string built here
     * is taken from this value.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * Set by open(); every helper that reads the screen goes through it, so each test must call
     * open() first.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        AppDriver.begin();
    }

    @Test
    public void dashboardShowsPetTilesByLayoutAndCardsFromTheSyncedData() throws Exception {
        open();
        // Tiles are keyed by tile ID and behaviour cards by name and target type, so Scratching
        // appears twice, once with type 2 and once with type 3.
        assertEquals(Arrays.asList("T000", "Resting/2", "T0012", "Walking/2", "T0007", "Shaking/2", "T0006", "Scratching/2", "Scratching/3"), keys());
        assertEquals("Biscuit", title());
        // The first row shows the device's LastSync string exactly as the server returns it.
        assertEquals(api("GetDeviceStatus/201", null).getAsJsonObject().get("LastSync").getAsString(), text(row(0), R.id.tv_last_sync));
        assertTrue(text(row(0), R.id.tv_battery_status).contains("80%"));
        assertNotNull(row(pos("T0012")).findViewById(R.id.tile_img_icon)); // survey layout
        assertNotNull(row(pos("T0007")).findViewById(R.id.tile_image)); // left image
        int[][] today = hours(201, 0);
        View resting = row(pos("Resting/2"));
        // Type 1 amounts are seconds, shown in hours with at most one decimal place, e.g. 45000 s
        // / 3600 = 12.5 gives "12.5".
        assertEquals(new DecimalFormat("0.#").format(sum(today[1]) / 3600f), text(resting, R.id.tv_current_value));
        assertEquals("/14", text(resting, R.id.tv_target2));
        View shaking = row(pos("Shaking/2"));
        // Lets the chart finish its pending main-looper work before its data is read.
        settle();
        List<Entry> bubbles = values(shaking.findViewById(R.id.bubbleChart), 0);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, home.getResources().getDisplayMetrics());
        // Last hour of each of the six bubbles, so they cover hours 0–4, 5–8, 9–12, 13–16, 17–20
        // and 21–23.
        int[] ends = {4, 8, 12, 16, 20, 23};
        // h carries on from the previous bucket's end, and s is reset after each bubble. Entry 0
        // of the data set is not checked; bubbles b = 0..5 are entries 1..6.
        for (int b = 0, h = 0, s = 0; b < 6; b++, s = 0) {
            for (; h <= ends[b]; h++) s += today[4][h];
            // Size is the bucket's type 4 total times 100dp in pixels, e.g. a total of 3 gives 3 ×
            // px.
            assertEquals(px * s, ((BubbleEntry) bubbles.get(b + 1)).getSize(), 0.01);
        }
        AppDriver.screenshot(home, "j8-home");
    }

    @Test
    public void dismissingTilesRecordsTheResponsesAndRemovesThem() throws Exception {
        open();
        // The weight tile T0007 cannot be dismissed, so its dismiss button is invisible.
        assertEquals(View.INVISIBLE, row(pos("T0007")).findViewById(R.id.tile_btn_dismiss).getVisibility());
        row(pos("T0012")).findViewById(R.id.tile_btn_dismiss).performClick();
        row(pos("T0006")).findViewById(R.id.tile_btn_action).performClick(); // "Got it" is a dismiss button
        // The server records each response as TileDefID:ResponseValue. Waiting for both records
        // first makes sure the list has been updated before positions are checked.
        AppDriver.waitFor("both responses", () -> responses().containsAll(Arrays.asList("13:Dismiss", "11:Got it")));
        // pos() returns -1 for a key that is no longer in the list.
        assertEquals(Arrays.asList(-1, -1), Arrays.asList(pos("T0012"), pos("T0006")));
        // The tile list the server now serves leaves out both dismissed tiles and keeps T0007.
        String served = api("GetTileList2/101/x", null).toString();
        assertTrue(!served.contains("T0012") && !served.contains("T0006") && served.contains("T0007"));
    }

    @Test
    public void callsToActionOpenTheSurveyWithItsTokenAndTheWeightUpdate() throws Exception {
        open();
        row(pos("T0012")).findViewById(R.id.tile_btn_action).performClick();
        // The survey button opens a chooser, and the survey URL is in the intent the chooser
        // wraps.
        Intent chooser = started(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        // The expected token is the first SurveyTokens entry of tile definition 13 on pet 201, and
        // the port is taken from Consts.ServerIP.
        String token = tile(pets(), 201, 13).getAsJsonArray("SurveyTokens").get(0).getAsString();
        assertEquals("http://account.localhost:" + new URL(Consts.ServerIP).getPort() + "/survey?SurveyToken=" + token,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString());
        // Unlike a dismiss, the call to action leaves the tile in the list.
        assertTrue(pos("T0012") > 0);
        row(pos("T0007")).findViewById(R.id.tile_btn_action).performClick();
        // The weight tile starts UpdateWeightActivity with the current weight as the WEIGHT string
        // extra.
        assertEquals("44.0", started(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(UpdateWeightActivity.class.getName())).getStringExtra("WEIGHT"));
    }

    @Test
    public void aSurveyTheServerNoLongerTakesOpensNothingAndAFaultSaysSo() throws Exception {
        open();
        // A past ExpirationDate makes the server no longer accept this survey.
        BackendServer.edit(st -> tile(st.getAsJsonArray("pets"), 201, 13).addProperty("ExpirationDate", "2000-01-01 00:00:00"));
        row(pos("T0012")).findViewById(R.id.tile_btn_action).performClick();
        // There is no event to wait for, so the test waits 1.5 s of wall time for the app's reply
        // to arrive.
        long t = System.currentTimeMillis();
        AppDriver.waitFor("the answer", () -> System.currentTimeMillis() > t + 1500);
        // Drains every started activity and checks that none of them was a chooser.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) assertNotEquals(Intent.ACTION_CHOOSER, i.getAction());
        // The next HandleScoreSurveyTileInfo call fails once, and the app must answer with the
        // time-out toast.
        BackendServer.failNext("HandleScoreSurveyTileInfo", 1);
        row(pos("T0012")).findViewById(R.id.tile_btn_action).performClick();
        AppDriver.waitFor("the time-out toast", () -> home.getString(R.string.time_out).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void manualSyncShowsWhatChangedOnTheServer() throws Exception {
        open();
        // Builds the image URL on the same server by replacing the /app/ path in the server
        // address.
        String photo = Consts.ServerIP.replace("/app/", "/photos/tile-weight.png");
        BackendServer.edit(st -> {
            JsonObject p = pet(st.getAsJsonArray("pets"), 201);
            // Tile definition 14 expires three days from now, and its call to action is the
            // targets-list deep link.
            p.getAsJsonArray("Tiles").add(json("{'TileNo':'T0008','TileDefID':14,'Title':'Rebates','Content':'Save','Icon':'" + photo + "','Button':'See',"
                    + "'ExpirationDate':'" + TODAY.plusDays(3) + " 23:59:59','ScheduleID':9,'Image':'" + photo + "','CanDismiss':true,'CtaAction':'vetrax://targetslist'}"));
            // Behaviour 1 gets targets in seconds, and the card shows the user target in hours:
            // 43200 / 3600 = 12 gives "/12".
            p.getAsJsonObject("Behaviors").add("1", json("{'VetTarget':'50400','UserTarget':'43200'}"));
        });
        sync();
        // The busy overlay shows as soon as sync is pressed; the wait below also requires it to be
        // GONE again.
        assertEquals(View.VISIBLE, home.findViewById(R.id.busyHolder).getVisibility());
        AppDriver.waitFor("the new tile", () -> pos("T0008") > 0 && home.findViewById(R.id.busyHolder).getVisibility() == View.GONE);
        assertNotNull(row(pos("T0008")).findViewById(R.id.tile_image)); // right image
        assertEquals("/12", text(row(pos("Resting/3")), R.id.tv_target2));
        row(pos("T0008")).findViewById(R.id.tile_btn_action).performClick();
        // The targets-list link switches the pager to page 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) home.findViewById(R.id.pager)).getCurrentItem()); // the Targets tab
    }

    @Test
    public void homeMovesToTheNextPetWhenTheFirstOneLeavesItsPlan() throws Exception {
        open();
        // Without a Plan, pet 201 drops out of Home and the app moves to pet 202.
        BackendServer.edit(st -> pet(st.getAsJsonArray("pets"), 201).remove("Plan"));
        sync();
        AppDriver.waitFor("Pepper's home", () -> pos("T0011") > 0 && "Pepper".equals(title()));
        assertEquals(Arrays.asList("T000", "Walking/2", "T0011", "Running/2"), keys());
        View walking = row(pos("Walking/2"));
        assertEquals("/1.5", text(walking, R.id.tv_target2));
        // Walking is type 2 for pet 202, and seconds are shown in hours as on the first dashboard.
        assertEquals(new DecimalFormat("0.#").format(sum(hours(202, 0)[2]) / 3600f), text(walking, R.id.tv_current_value));
    }

    @Test
    public void behaviourDetailChartsTheDayWeekAndMonthFromTheData() throws Exception {
        open();
        // Tapping a card replaces tab 0's content with ActivityDetailFragment.
        row(pos("Resting/2")).performClick();
        View v = page(0, ActivityDetailFragment.class).getView();
        settle();
        int[] today = hours(201, 0)[1];
        List<Entry> bars = values(v.findViewById(R.id.barChar), 0);
        // The day view has one bar per hour, and its type 1 seconds are shown in minutes (seconds
        // / 60).
        for (int h = 0; h < 24; h++) assertEquals(today[h] / 60f, bars.get(h).getY(), 0.01);
        assertEquals("minutes", text(v, R.id.tv_unit_barchart));
        int[] tabs = {R.id.tab_week, R.id.tab_month}, days = {7, 30};
        for (int k = 0; k < 2; k++) {
            v.findViewById(tabs[k]).performClick();
            settle();
            bars = values(v.findViewById(R.id.barChar), 0);
            assertEquals(days[k], bars.size());
            // A bar at x is days + 1 − x days ago, so in the week view x = 7 is yesterday and x =
            // 1 is seven days ago. Today is not in either range, and each bar is that day's
            // resting total in hours.
            for (Entry e : bars) assertEquals(sum(hours(201, days[k] + 1 - (int) e.getX())[1]) / 3600f, e.getY(), 0.01);
            assertEquals("hours", text(v, R.id.tv_unit_barchart));
        }
        AppDriver.screenshot(home, "j8-detail");
    }

    @Test
    public void settingAndDeletingTheUserTargetGoesToTheServer() throws Exception {
        open();
        // This Scratching card is behaviour 5 on the server, which userTarget(5) reads.
        row(pos("Scratching/3")).performClick();
        View page = page(0, ActivityDetailFragment.class).getView();
        // detail() is looked up again each time because the panel is rebuilt on every reload.
        detail(page).findViewById(R.id.btn_edit_target).performClick();
        ((SeekBar) detail(page).findViewById(R.id.seekBar)).setProgress(35);
        detail(page).findViewById(R.id.btn_ok).performClick();
        AppDriver.waitFor("the new target", () -> "35".equals(userTarget(5)) && "/35".equals(text(detail(page), R.id.tv_target)));
        // The page header shows the user target as "<35" Events, while the panel shows "/35".
        assertEquals(home.getString(R.string.vetrax_target, "<35", "Events"), text(page, R.id.tv_target));
        detail(page).findViewById(R.id.btn_edit_target).performClick();
        detail(page).findViewById(R.id.btn_delete).performClick();
        // Deleting stores an empty UserTarget, and the panel goes back to offering the add group.
        AppDriver.waitFor("no target", () -> "".equals(userTarget(5)) && detail(page).findViewById(R.id.group_add).isShown());
        assertEquals(home.getString(R.string.no_target_set), text(page, R.id.tv_target));
    }

    @Test
    public void targetsTabListsTheTargetsAndTheAddDialogOpensAnUnsetBehaviour() throws Exception {
        open();
        // Switches Home to page 1, the targets tab.
        AppDriver.click(home, R.id.lin_to_trends);
        RecyclerView rows = page(1, Fragment.class).getView().findViewById(R.id.list_target);
        // Row 0 shows the vet target in hours; row 8 shows a user target as an upper bound in
        // events.
        assertEquals(home.getString(R.string.vetrax_target, "14", "hrs"), text(item(rows, 0), R.id.tv_target_time)); // Resting, vet
        assertEquals(home.getString(R.string.vetrax_target, "<20", "Events"), text(item(rows, 8), R.id.tv_target_time)); // Scratching, user
        AppDriver.click(home, R.id.group_add_target);
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.list_target_type);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < choices.getAdapter().getItemCount(); i++) names.add(text(item(choices, i), R.id.tv_type_name));
        assertEquals(Arrays.asList("Resting", "Walking", "Running", "Shaking", "Activity", "Activity"), names);
        // Picking the first choice, Resting, opens a detail page on tab 1 that offers to add a
        // target.
        item(choices, 0).performClick();
        View added = page(1, ActivityDetailFragment.class).getView();
        assertTrue(detail(added).findViewById(R.id.group_add).isShown());
        assertEquals("Resting", text(added, R.id.tv_activity_name));
    }

    @Test
    public void competitionShowsPointsLevelChartsAndTheScoreboardForThePet() throws Exception {
        open();
        // Fetched straight from the server for contest 701 so the screen can be compared with it.
        JsonObject pts = api("GetPatientPointDataByPatientContestID/701", null).getAsJsonObject();
        row(0).findViewById(R.id.home_competitions_info).performClick();
        View v = page(0, CompetitionsFragment.class).getView();
        settle();
        assertEquals(pts.get("TotalPoint").getAsString(), text(v, R.id.tv_total_point));
        assertTrue(text(v, R.id.tv_reward_status).equalsIgnoreCase(pts.get("RewardStatus").getAsString()));
        assertEquals(home.getString(R.string.competitions_progress_next_level, pts.get("NextLevelPoint").getAsInt()), text(v, R.id.tv_progress_bar_next_level));
        // A bar at x is 31 − x days ago, so x = 30 is yesterday. Its value is that day's type 7
        // total divided by 60.
        for (Entry e : values(v.findViewById(R.id.barChar), 0)) assertEquals(sum(hours(201, 31 - (int) e.getX())[7]) / 60f, e.getY(), 0.01);
        // Data set 1 of the history chart holds the 30 daily points.
        List<Entry> bars = values(v.findViewById(R.id.history_points), 1);
        assertEquals(30, bars.size());
        String history = pts.getAsJsonArray("HistoryPoints").toString();
        // A bar at x is dated 30 − x days ago, so x = 30 is today. The check looks for the date
        // and the integer value in the compact JSON text Gson writes, with no spaces.
        for (Entry e : bars) assertTrue(history.contains(TODAY.minusDays(30 - (int) e.getX()) + " 00:00:00\",\"value\":" + (int) e.getY() + "}"));
        v.findViewById(R.id.btn_leaderboard).performClick();
        // The leaderboard button opens CompetitionsActivity, and its WebView URL carries the
        // encrypted pet ID.
        String url = shadowOf((WebView) AppDriver.next(CompetitionsActivity.class).findViewById(R.id.wv_content)).getLastLoadedUrl();
        Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec("PLACEHOLDER_3DES_KEY_24B".getBytes())));
        assertTrue(url.startsWith("http://scoreboard.example?P="));
        // The P value is URL-decoded, Base64-decoded and decrypted with triple DES in ECB mode
        // with PKCS5 padding, and it must give "201".
        assertEquals("201", new String(des.doFinal(Base64.getDecoder().decode(Uri.decode(url.substring(url.indexOf("?P=") + 3))))));
    }

    @Test
    public void indexPageShowsThePetsScoresByDate() throws Exception {
        open();
        AppDriver.click(home, R.id.lin_to_trends);
        // Asks for the 61 days ending today. Entry 0 of IndicesByDate is the latest, and the tab
        // shows its PlanIndex without the "%".
        JsonArray days = api("GetPatientIndexData", "{'PatientID':'201','StartDate':'" + TODAY.minusDays(60) + "','Days':61}").getAsJsonObject().getAsJsonArray("IndicesByDate");
        String latest = days.get(0).getAsJsonObject().get("PlanIndex").getAsString().replace("%", "");
        View tab = page(1, Fragment.class).getView();
        assertEquals(latest, text(tab, R.id.tv_value_derm_score));
        tab.findViewById(R.id.layout_derm_score).performClick();
        View v = page(1, DermScoreFragment.class).getView();
        assertEquals(latest + "%", text(v, R.id.tv_score));
        // The latest score is dated yesterday.
        assertEquals(TODAY.minusDays(1).toString(), text(v, R.id.tv_score_date));
        LinearLayout history = v.findViewById(R.id.lin_history);
        // One history row for each day the server returned.
        assertEquals(days.size(), history.getChildCount());
        AppDriver.screenshot(home, "j8-index");
    }

    // ---- driving the screens

    private void open() {
        home = AppDriver.home();
        // T0006 is in the tile layout's list, so its presence means the tiles and cards have both
        // loaded.
        AppDriver.waitFor("tiles and cards", () -> pos("T0006") > 0);
    }

    private List<String> keys() {
        List<String> r = new ArrayList<>();
        RecyclerView list = home.findViewById(R.id.list_activity);
        // Before the list or its adapter exists, keys() returns an empty list and pos() returns
        // -1.
        ActivityAdapter a = list == null ? null : (ActivityAdapter) list.getAdapter();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            Object o = a.getItem(i);
            // Any item that is not a tile is cast to BehaviorModelBean and keyed as
            // name/targetType.
            r.add(o instanceof TilesInfoUsedBean ? ((TilesInfoUsedBean) o).getTileID()
                    : ((BehaviorModelBean) o).getBehaviorName() + "/" + ((BehaviorModelBean) o).getTargetType());
        }
        return r;
    }

    private int pos(String key) {
        return keys().indexOf(key);
    }

    private View row(int p) {
        return item(home.findViewById(R.id.list_activity), p);
    }

    private static View item(RecyclerView list, int p) {
        // A RecyclerView only binds holders for rows on screen, so the list is scrolled first and
        // then the holder is polled until it is laid out.
        list.scrollToPosition(p);
        AppDriver.waitFor("row " + p, () -> list.findViewHolderForAdapterPosition(p) != null);
        return list.findViewHolderForAdapterPosition(p).itemView;
    }

    /** The page a tab of Home shows, once it is of the given class. */
    private <T extends Fragment> T page(int tab, Class<T> type) {
        Fragment[] f = new Fragment[1];
        AppDriver.waitFor(type.getSimpleName(), () -> {
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", and
            // the page fragment keeps the screen it is showing in its group_container child.
            Fragment g = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
            f[0] = g.getChildFragmentManager().findFragmentById(R.id.group_container);
            // Also waits for the view, so callers can use getView() directly.
            return type.isInstance(f[0]) && f[0].getView() != null;
        });
        return type.cast(f[0]);
    }

    /** Home's title bar row: notification icon, title, actions (sync first). */
    private ViewGroup bar() {
        return (ViewGroup) ((ViewGroup) page(0, Fragment.class).getView().findViewById(R.id.title_bar)).getChildAt(0);
    }

    private String title() {
        // Child 1 of the bar is the title.
        return ((TextView) bar().getChildAt(1)).getText().toString();
    }

    private void sync() {
        ((ViewGroup) bar().getChildAt(2)).getChildAt(0).performClick();
    }

    /** The behaviour panel of a detail page (rebuilt on each reload). */
    private static View detail(View page) {
        return ((ViewGroup) page.findViewById(R.id.layout_basic_info)).getChildAt(0);
    }

    private Intent started(Predicate<Intent> what) {
        Intent[] found = new Intent[1];
        AppDriver.waitFor("a started screen", () -> {
            // Drains every started intent and keeps the last one that matches. The ones that don't
            // match are consumed, so a later started() cannot see them.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) if (what.test(i)) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    private static void settle() {
        // Moves the main looper's clock on two seconds and runs what is due, such as chart
        // animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<Entry> values(View chart, int set) {
        // Copies the entries of the chosen data set into a new list.
        return new ArrayList<>(((BarLineChartBase<?>) chart).getData().getDataSetByIndex(set).getValues());
    }

    // ---- the backend's side

    private static JsonElement json(String text) {
        // Gson's JsonParser reads leniently, so the single-quoted JSON written in these tests
        // parses.
        return new JsonParser().parse(text);
    }

    private static JsonElement api(String method, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Consts.ServerIP + method).openConnection();
        // With a body the request sends output, which HttpURLConnection sends as a POST; with no
        // body it is a GET.
        if (body != null) {
            c.setDoOutput(true);
            // The body goes through json() first so that single quotes become valid JSON.
            c.getOutputStream().write(json(body).toString().getBytes("UTF-8"));
        }
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), "UTF-8"));
    }

    /** The server's amounts of one day (daysAgo before today) by behaviour type and hour. */
    private static int[][] hours(int pet, int daysAgo) throws Exception {
        String day = TODAY.minusDays(daysAgo).toString();
        // Rows are behaviour types 0–11 and columns are hours 0–23. Amounts are added, so several
        // records for the same hour add up.
        int[][] r = new int[12][24];
        // StartDate and EndDate are the same day, so only that day's data is asked for.
        for (JsonElement e : api("GetActivityData", "{'PetID':'" + pet + "','StartDate':'" + day + "','EndDate':'" + day + "'}").getAsJsonObject().getAsJsonArray("ActivityData")) {
            JsonObject o = e.getAsJsonObject();
            r[o.get("BehaviorType").getAsInt()][o.get("Hour").getAsInt()] += o.get("Amount").getAsInt();
        }
        return r;
    }

    private static int sum(int[] a) {
        return Arrays.stream(a).sum();
    }

    private static JsonArray pets() {
        // Reads the server's pets state directly, not through its HTTP API.
        return json(BackendServer.state("pets")).getAsJsonArray();
    }

    private static JsonObject find(JsonArray a, String key, int value) {
        // Returns the first match; with none it fails the test and names the key and value.
        for (JsonElement e : a) if (e.getAsJsonObject().get(key).getAsInt() == value) return e.getAsJsonObject();
        throw new AssertionError("no " + key + " " + value);
    }

    private static JsonObject pet(JsonArray pets, int id) {
        return find(pets, "PetID", id);
    }

    private static JsonObject tile(JsonArray pets, int petId, int defId) {
        return find(pet(pets, petId).getAsJsonArray("Tiles"), "TileDefID", defId);
    }

    private static String userTarget(int type) {
        // Behaviours are keyed by type as a string; a deleted user target reads as "".
        return pet(pets(), 201).getAsJsonObject("Behaviors").getAsJsonObject("" + type).get("UserTarget").getAsString();
    }

    /** Client 101's tile responses on the server, as "TileDefID:ResponseValue". */
    private static List<String> responses() {
        List<String> r = new ArrayList<>();
        // Only the first client in the state is read; without TileResponses the list is empty.
        JsonObject c = json(BackendServer.state("clients")).getAsJsonArray().get(0).getAsJsonObject();
        if (c.has("TileResponses")) for (JsonElement e : c.getAsJsonArray("TileResponses")) {
            r.add(e.getAsJsonObject().get("TileDefID").getAsInt() + ":" + e.getAsJsonObject().get("ResponseValue").getAsString());
        }
        return r;
    }
}
