/*
 * Robolectric tests for the journal list, adding an observation, and updating the weight from
 * Competitions or a Home tile. Each test is driven through AppDriver and checked against the
 * backend server state that BackendServer.state returns. Typing goes in one character at a time so
 * the app's input filters see each keystroke. The date picker and the photo pick and crop are
 * driven through the dialog and through result intents, and those results are handed back to the
 * activity by hand. Server checks go through pet(), which parses the pets state again on each
 * call.
 */
package com.belvezo.vetrax2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvezo.vetrax2.AppDriver;
import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.ui.activity.AddObservationActivity;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.belvezo.vetrax2.ui.activity.UpdateWeightActivity;
import com.belvezo.vetrax2.ui.adapter.ObservationAdapter;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.theartofdev.edmodo.cropper.CropImage;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import stub.backend.BackendServer;

/** The journal, adding an observation and updating the weight. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class JournalJobsTest {
    /**
     * Pet whose observations and measures are checked on the server.
     */
    private static final int PET = 201;
    /**
     * Text of the newest observation the server holds for PET.
     */
    private static final String EAR = "Scratching at his left ear after the walk";

    @Before
    public void setUp() {
        AppDriver.begin();
    }

    @Test
    public void journalListsObservationsNewestFirstUnderDayHeadersWithThumbnails() {
        HomeActivity home = AppDriver.home();
        AppDriver.click(home, R.id.lin_to_notification);
        final RecyclerView list = journal(home);
        // The server holds two observations for this pet.
        AppDriver.waitFor("journal rows", () -> list.getChildCount() == 2);
        assertEquals(EAR, text(list.getChildAt(0), R.id.tv_message));
        assertEquals("Started the new food today", text(list.getChildAt(1), R.id.tv_message));
        // The newest entry is dated two days ago, in the header's "MMM, dd yyyy" format.
        assertEquals(day(-2, "MMM, dd yyyy"), text(list.getChildAt(0), R.id.tv_date));
        ObservationAdapter adapter = (ObservationAdapter) list.getAdapter();
        // Different header IDs put the two rows under separate day headers.
        assertNotEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        // The photo loads later, so the test polls until the row's drawable has the expected
        // colour.
        AppDriver.waitFor("thumbnail", () -> thumbnail(list.getChildAt(0)) == Color.parseColor("#8D6E63"));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imv_image).getVisibility());
        AppDriver.screenshot(home, "journal");
    }

    @Test
    public void journalFallsBackToTheLocalDatabaseWhenTheServerFails() {
        AppDriver.home();
        // Waits until the app has copied both observations into its local database before the
        // server starts failing.
        AppDriver.waitFor("journal cached", () -> PetParentDB.GetObservations(PET).size() == 2);
        // Ten failures in a row, so retries also fail and the new HomeActivity has only the
        // database to read.
        BackendServer.failNext("GetObservations", 10);
        HomeActivity again = (HomeActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppDriver.click(again, R.id.lin_to_notification);
        final RecyclerView list = journal(again);
        AppDriver.waitFor("rows from the local database", () -> list.getChildCount() == 2);
        assertEquals(EAR, text(list.getChildAt(0), R.id.tv_message));
    }

    @Test
    public void addObservationWithDateTagAndCroppedPhotoFromTheJournal() throws Exception {
        HomeActivity home = AppDriver.home();
        AppDriver.click(home, R.id.lin_to_notification);
        final RecyclerView list = journal(home);
        AppDriver.waitFor("journal rows", () -> list.getChildCount() == 2);
        list.getRootView().findViewById(R.id.group_create).performClick();
        AddObservationActivity add = AppDriver.next(AddObservationActivity.class);
        ((EditText) add.findViewById(R.id.emptyDelEditText)).setText("Licking his paws before bed");
        ((Spinner) add.findViewById(R.id.spn_tags)).setSelection(2);
        pickDate(add, -4);
        // The chosen date is shown as MM/dd/yyyy.
        assertEquals(day(-4, "MM/dd/yyyy"), text(add.findViewById(android.R.id.content), R.id.tv_datetime));
        pickAndCropPhoto(add, Color.rgb(0x55, 0x8B, 0x2F));
        AppDriver.click(add, R.id.group_save);
        AppDriver.waitFor("saved", add::isFinishing);
        assertEquals(add.getString(R.string.observation_added), toast());

        JsonObject sent = observation("Licking his paws before bed");
        assertEquals("Licking", sent.get("Tag").getAsString());
        // The observation's date is the picked day, not the day it was saved.
        assertTrue(sent.get("UploadDateTime").getAsString().startsWith(day(-4, "yyyy-MM-dd")));
        assertEquals(1, sent.getAsJsonArray("PhotoList").size());
        // Dated four days ago, the new observation sorts between the entries from two days ago and
        // the older one.
        AppDriver.waitFor("new row, between the older ones", () -> list.getChildCount() == 3
                && "Licking his paws before bed".equals(text(list.getChildAt(1), R.id.tv_message)));
        AppDriver.waitFor("its photo, from the server", () -> thumbnail(list.getChildAt(1)) == Color.rgb(0x55, 0x8B, 0x2F));
        AppDriver.screenshot(home, "journal-added");
    }

    @Test
    public void arcMenuObservationNeedsTextOrPhotoAndTagBeforeAnythingIsSent() {
        HomeActivity home = AppDriver.home();
        AppDriver.click(home, R.id.imv_add_observation);
        AddObservationActivity add = AppDriver.next(AddObservationActivity.class);
        // Counted first, to show that the refused saves send nothing.
        int before = pet().getAsJsonArray("Observations").size();
        AppDriver.click(add, R.id.group_save);
        ((Spinner) add.findViewById(R.id.spn_tags)).setSelection(3);
        ((EditText) add.findViewById(R.id.emptyDelEditText)).setText("   ");
        // The first save had no tag and no text; this one has a tag but only spaces, which also
        // count as no content.
        AppDriver.click(add, R.id.group_save);
        assertFalse(add.isFinishing());
        assertEquals(add.getString(R.string.plz_add_content), toast());
        // Each refused save showed its own toast.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(before, pet().getAsJsonArray("Observations").size());

        ((EditText) add.findViewById(R.id.emptyDelEditText)).setText("Shook his head twice");
        AppDriver.click(add, R.id.group_save);
        AppDriver.waitFor("saved", add::isFinishing);
        JsonObject sent = observation("Shook his head twice");
        // Tag index 3 is recorded as "Shaking", and without a photo PhotoList is empty.
        assertEquals("Shaking", sent.get("Tag").getAsString());
        assertEquals(0, sent.getAsJsonArray("PhotoList").size());
    }

    @Test
    public void updateWeightFromCompetitionsShowsOnCompetitionsAndHome() {
        final HomeActivity home = AppDriver.home();
        final View root = home.findViewById(android.R.id.content);
        // The Home percentage is derived from the current weight of 44.0 and rises to 61.5 once
        // the weight is 42.5.
        AppDriver.waitFor("% to target weight", () -> "38.5".equals(text(root, R.id.tv_sleepquality_value_compettions)));
        AppDriver.click(home, R.id.home_competitions_info);
        AppDriver.waitFor("weight chart", () -> "44.0".equals(text(root, R.id.tv_value_weight)));
        AppDriver.click(home, R.id.layout_chart_weight);
        // The chart starts UpdateWeightActivity for a result; the test starts that intent itself
        // and later feeds the result back to Home.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        UpdateWeightActivity weight = (UpdateWeightActivity) AppDriver.start(request.intent);
        assertEquals("lbs", text(weight.findViewById(android.R.id.content), R.id.tv_unit_edit));
        AppDriver.click(weight, R.id.tv_target_edit2);
        type(weight.findViewById(R.id.tv_target_edit), "42.5");
        AppDriver.screenshot(weight, "update-weight");
        AppDriver.click(weight, R.id.btn_ok);
        AppDriver.waitFor("uploaded", weight::isFinishing);
        assertEquals("42.5", lastWeight().get("Value").getAsString());
        // Handing the result to Home is what makes Competitions show the new weight.
        shadowOf(home).receiveResult(request.intent, shadowOf(weight).getResultCode(), shadowOf(weight).getResultIntent());
        AppDriver.waitFor("Competitions shows it", () -> "42.5".equals(text(root, R.id.tv_value_weight)));
        AppDriver.screenshot(home, "competitions-weight");
        // Going back from Competitions returns to the Home page, which has also picked up the new
        // weight.
        home.onBackPressed();
        AppDriver.waitFor("Home shows it", () -> "61.5".equals(text(root, R.id.tv_sleepquality_value_compettions)));
    }

    @Test
    public void weightInKilogramsIsConvertedAndTheFilterRefusesOutOfRangeValues() {
        HomeActivity home = AppDriver.home();
        // Weights are entered in kilograms from here on.
        PreferenceHelper.saveToSharedPreferences("units_weight", home.getString(R.string.kilograms));
        AppDriver.weighInTile(home).performClick();
        UpdateWeightActivity weight = AppDriver.next(UpdateWeightActivity.class);
        assertEquals("kgs", text(weight.findViewById(android.R.id.content), R.id.tv_unit_edit));
        EditText value = weight.findViewById(R.id.tv_target_edit);
        type(value, "2600");
        // The filter refuses each key that would take the value out of range: "2" and "6" go in,
        // but each "0" would make 260, so both are refused.
        assertEquals("26", value.getText().toString());
        value.setText("");
        type(value, "20");
        int measures = pet().getAsJsonArray("Measures").size();
        AppDriver.click(weight, R.id.btn_ok);
        AppDriver.waitFor("uploaded", weight::isFinishing);
        assertEquals(measures + 1, pet().getAsJsonArray("Measures").size());
        // The server stores pounds: 20 kg × 2.2046226 = 44.092452.
        assertEquals(20 * 2.2046226, lastWeight().get("Value").getAsDouble(), 1e-4);
    }

    // ---- helpers

    private static RecyclerView journal(HomeActivity home) {
        // The journal is the third fragment in the activity's fragment manager.
        return home.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.list_target);
    }

    private static String text(View root, int id) {
        TextView v = root.findViewById(id);
        // Returns null when the view is not there yet, so waitFor conditions can poll safely.
        return v == null ? null : v.getText().toString();
    }

    private static String toast() {
        // The toast uses a custom view, and its text is in R.id.message.
        return text(ShadowToast.getLatestToast().getView(), R.id.message);
    }

    /** The colour of a journal row's loaded photo, or 0 while none is shown. */
    private static int thumbnail(View row) {
        Drawable d = ((ImageView) row.findViewById(R.id.imv_image)).getDrawable();
        // Pixel (1,1) lies inside any loaded photo. Anything that is not a bitmap, such as a
        // placeholder, counts as 0.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(1, 1) : 0;
    }

    private static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    private static void type(EditText field, String keys) {
        // Appending each character separately runs the EditText's input filters on every
        // keystroke, as real typing would.
        for (char k : keys.toCharArray()) field.getText().append(k);
    }

    /** Opens the date picker, taps a day and OK. */
    private static void pickDate(Activity a, int offset) {
        AppDriver.click(a, R.id.group_date);
        // The app adds the date picker under this tag.
        DatePickerDialog dpd = (DatePickerDialog) a.getFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        dpd.onDayOfMonthSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        AppDriver.waitFor("picker closed", () -> true);
    }

    /** Grants the permissions, picks a picture in the chooser and confirms it in the cropper stand-in. */
    private static void pickAndCropPhoto(Activity add, int colour) throws Exception {
        // Granted first so that tapping the picture button does not stop for a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(add.getCacheDir(), "paws.png");
        // Filled with one colour so that any pixel of the uploaded and reloaded photo identifies
        // it.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppDriver.click(add, R.id.group_picture);
        ShadowActivity.IntentForResult chooser = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE, chooser.requestCode);
        // Returns the PNG file as the chosen image; the app then asks for the crop screen.
        shadowOf(add).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
        Activity cropper = AppDriver.start(crop.intent);
        ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // The crop result is handed back by hand, the same way as the chooser result.
        shadowOf(add).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The picture button is hidden once a photo is attached.
        assertEquals(View.GONE, add.findViewById(R.id.group_picture).getVisibility());
    }

    // ---- the backend stand-in's state

    private static JsonObject find(String key, String id, int value) {
        // Parses the current state on each call, so later server writes are seen.
        for (JsonElement e : new JsonParser().parse(BackendServer.state(key)).getAsJsonArray()) {
            if (e.getAsJsonObject().get(id).getAsInt() == value) return e.getAsJsonObject();
        }
        // A missing record fails the test and names the collection, field and value.
        throw new AssertionError(key + " has no " + id + " " + value);
    }

    private static JsonObject pet() {
        return find("pets", "PetID", PET);
    }

    private static JsonObject observation(String text) {
        for (JsonElement e : pet().getAsJsonArray("Observations")) {
            // Returns the first observation whose text matches exactly.
            if (e.getAsJsonObject().get("ObsText").getAsString().equals(text)) return e.getAsJsonObject();
        }
        throw new AssertionError("not on the server: " + text);
    }

    private static JsonObject lastWeight() {
        JsonArray all = pet().getAsJsonArray("Measures");
        // The most recent weight is the last entry appended to Measures.
        return all.get(all.size() - 1).getAsJsonObject();
    }
}
