/*
 * Checks PetParentDB's static write and read helpers on the database the app opens at start-up. It
 * also checks PetParentDBHelper's upgrade path on an empty in-memory database.
 * NamedNetworkInfoShadow gives networks a type name, which AppContext needs while starting. The
 * tests use separate client and pet IDs: 7001, 8001 and 8002 in one, 8003 in another. The pet and
 * activity helpers build rows in the shape the app receives.
 */
package com.belvezo.vetrax2.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.belvezo.vetrax2.NamedNetworkInfoShadow;
import com.belvezo.vetrax2.app.AppContext;
import com.belvezo.vetrax2.entity.ActivityDataBean;
import com.belvezo.vetrax2.entity.ClientBean;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.TrendsGraphsBean;
import com.belvezo.vetrax2.utils.StringUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NamedNetworkInfoShadow.class)
public class PetParentDBTest {

    /**
     * One day in milliseconds, used to build dates relative to now.
     */
    private static final long DAY = 86400000L;

    @Test
    public void appStartsWithTheShippedDatabase() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
        // Once the application has started, the shipped pet.sqlite file must already be in the
        // database directory.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("pet.sqlite").isFile());
        List<TrendsGraphsBean> graphs = PetParentDB.TrendsGraphsAll();
        // Seven trend rows, one for each behaviour type from 1 to 7, each with a positive average.
        assertEquals(7, graphs.size());
        for (int i = 0; i < 7; i++) {
            assertEquals(i + 1, graphs.get(i).getBehaviorType());
            assertTrue(graphs.get(i).getAvgValue() > 0);
        }
    }

    @Test
    public void upgradingAnOldDatabaseRebuildsEveryLaterTable() {
        // SQLiteDatabase.create(null) opens an empty in-memory database, so each table found
        // afterwards was created by onUpgrade.
        SQLiteDatabase old = SQLiteDatabase.create(null);
        // Upgrading from 10 to 16 must create every listed table; the loop expects exactly one
        // sqlite_master entry with each name.
        PetParentDBHelper.getInstance(RuntimeEnvironment.getApplication(), null, null).onUpgrade(old, 10, 16);
        for (String table : new String[]{"tile", "behavior", "indice", "announcement", "tile_dismiss_buttons", "patient"})
            assertEquals(table, 1, DatabaseUtils.queryNumEntries(old, "sqlite_master", "name=?", new String[]{table}));
    }

    @Test
    public void storesAndReadsBackClientPatientAndActivityData() {
        ClientBean client = new ClientBean();
        client.setId(7001);
        client.setEmail("ann@example.com");
        client.setToken("tok");
        client.setFirstName("Ann");
        PetParentDB.ClientInsert(client);
        ClientBean read = PetParentDB.ClientGet(7001);
        assertEquals("ann@example.com", read.getEmail());
        assertEquals("tok", read.getToken());
        assertEquals("Ann", read.getFirstName());

        PetParentDB.PatientInsert(pet(8001, "Rex", 1));
        // Pet 8002 has status 0 and PatientGetAll returns only Rex, so status-0 rows are left out
        // of the list.
        PetParentDB.PatientInsert(pet(8002, "Old", 0));
        List<PatientBean> pets = PetParentDB.PatientGetAll(7001);
        assertEquals(1, pets.size());
        assertEquals("Rex", pets.get(0).getName());
        // Gender and IsNeutered come from the JSON parse in pet and must survive the insert and
        // the read.
        assertEquals("Female", pets.get(0).getSex());
        assertTrue(pets.get(0).isNeutered());

        String today = StringUtil.getDateByTimestamp(System.currentTimeMillis());
        // Two rows for the same pet and date with different behaviour types; GetActivityData
        // returns both, in the order checked below.
        PetParentDB.InsertActivityData(Arrays.asList(activity(8001, 1, today, 3, 120), activity(8001, 2, today, 4, 60)));
        List<ActivityDataBean> rows = PetParentDB.GetActivityData(8001);
        assertEquals(2, rows.size());
        assertEquals(today, rows.get(0).getCreateDate());
        assertEquals(120, rows.get(0).getAmount());
        assertEquals(4, rows.get(1).getHour());
    }

    @Test
    public void twoWeekQueryAddsUpEachDayOfOneBehaviourOnly() {
        long now = System.currentTimeMillis();
        String today = StringUtil.getDateByTimestamp(now);
        // Five days back falls inside the two-week window, while the twenty-day row below falls
        // outside it.
        String fiveDaysAgo = StringUtil.getDateByTimestamp(now - 5 * DAY);
        PetParentDB.InsertActivityData(Arrays.asList(
                activity(8003, 1, today, 1, 100), activity(8003, 1, today, 2, 50),
                activity(8003, 1, fiveDaysAgo, 1, 30), activity(8003, 1, StringUtil.getDateByTimestamp(now - 20 * DAY), 1, 999),
                activity(8003, 2, today, 1, 7)));
        // Only behaviour 1 counts, summed per day, oldest first: five days ago gives 30 and today
        // gives 100 + 50 = 150. The 999 row is too old and the 7 belongs to type 2.
        List<ActivityDataBean> days = PetParentDB.ActivityDataGetAll(8003, 1);
        assertEquals(2, days.size());
        assertEquals(fiveDaysAgo, days.get(0).getCreateDate());
        assertEquals(30, days.get(0).getAmount());
        assertEquals(today, days.get(1).getCreateDate());
        assertEquals(150, days.get(1).getAmount());
    }

    /** A pet as GetPatients sends it (parsed like the Retrofit path does). */
    private static PatientBean pet(int id, String name, int status) {
        // The JSON uses the server's field names, so Gson maps PetID, PetName, Gender, IsNeutered
        // and Status the way the app does.
        PatientBean p = new Gson().fromJson("{\"PetID\":" + id + ",\"PetName\":\"" + name
                + "\",\"Gender\":\"Female\",\"IsNeutered\":true,\"Status\":" + status + "}", PatientBean.class);
        // The client link is not in the JSON, so it is set to 7001 afterwards; PatientGetAll(7001)
        // can then find the pet.
        p.setClentId(7001);
        return p;
    }

    private static ActivityDataBean activity(int pet, int type, String date, int hour, int amount) {
        ActivityDataBean a = new ActivityDataBean();
        a.setPatientId(pet);
        a.setBehaviorType(type);
        a.setCreateDate(date);
        a.setHour(hour);
        // The quarter ordering is fixed at 1; the tests vary only pet, type, date, hour and
        // amount.
        a.setQuarterOrdering(1);
        a.setAmount(amount);
        return a;
    }
}
