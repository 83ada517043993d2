/*
 * Drives plans, payment cards, support pages, rebate claims and the contact button through real
 * activities. Each flow starts at AppDriver.home and moves through screens with AppDriver's click,
 * next, type and waitFor helpers. Results are read from views, toasts, dialogs and started
 * intents. What reached the backend is read through BackendServer.state. TestBilling.setPaid
 * chooses paid or unpaid billing and is reset after each test. For the contact flow, Play services
 * are made present by installing package entries signed with the library's own certificate.
 */
package com.belvezo.vetrax2.ui;

import static com.belvezo.vetrax2.AppDriver.click;
import static com.belvezo.vetrax2.AppDriver.find;
import static com.belvezo.vetrax2.AppDriver.next;
import static com.belvezo.vetrax2.AppDriver.text;
import static com.belvezo.vetrax2.AppDriver.toast;
import static com.belvezo.vetrax2.AppDriver.type;
import static com.belvezo.vetrax2.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvezo.vetrax2.AppDriver;
import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.ContactsActivity;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.belvezo.vetrax2.ui.activity.RebateActivity;
import com.belvezo.vetrax2.ui.activity.VerifyRebateActivity;
import com.belvezo.vetrax2.ui.activity.more.MoreContactUsActivity;
import com.belvezo.vetrax2.ui.activity.more.MorePaymentInfoActivity;
import com.belvezo.vetrax2.ui.activity.more.MorePlanActivity;
import com.belvezo.vetrax2.ui.activity.more.MorePlansAndSubscriptionsActivity;
import com.belvezo.vetrax2.ui.activity.more.MoreSupportActivity;
import com.belvezo.vetrax2.ui.activity.more.MoreSupportLegalActivity;
import com.belvezo.vetrax2.ui.activity.more.MoreUpdateCardActivity;
import com.belvezo.vetrax2.ui.dialog.CallPhonePromptDialog;
import com.belvezo.vetrax2.ui.dialog.GooglePlayServiceDialog;
import com.braintreepayments.api.TestBilling;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.internal.ICertData;
import com.google.android.gms.dynamic.ObjectWrapper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import stub.backend.BackendServer;

/** Plans, payment cards, support, rebates and contacts, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AccountBillingJobsTest {
    @Before
    public void setUp() {
        AppDriver.begin();
    }

    @After
    public void tearDown() {
        // Paid billing is a static flag, so it is cleared after each test and every other test
        // stays on the unpaid path.
        TestBilling.setPaid(false);
    }

    /**
     * Opens the More panel on the home screen; the tests click the panel's rows on the returned
     * HomeActivity.
     */
    private static HomeActivity more() {
        HomeActivity home = AppDriver.home();
        click(home, R.id.lin_to_more);
        return home;
    }

    private static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /**
     * Waits until the latest dialog is showing and holds the given text somewhere in its views,
     * then returns that dialog so the caller can dismiss it.
     */
    private static Dialog dialogWith(final String text) {
        waitFor("dialog " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Takes the next intent the application started; it is null once none are left, which ends the
     * loop in the last test.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds the row's view from the adapter and fires performItemClick with the row as both
     * position and id. This reaches the list's item click listener without needing a laid-out row.
     */
    private static void tapRow(ListView lv, int row) {
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
    }

    @Test
    public void plansListTheClientsPlansAndOpenOnesDetails() {
        click(more(), R.id.lin_plans_and_subscriptions);
        final ListView lv = next(MorePlansAndSubscriptionsActivity.class).findViewById(R.id.lv_plans);
        // The client has two plans, and the second row is opened.
        waitFor("plans", () -> lv.getAdapter().getCount() == 2);
        tapRow(lv, 1);
        final MorePlanActivity plan = next(MorePlanActivity.class);
        waitFor("plan details", () -> !text(plan, R.id.tv_plan_name).isEmpty());
        assertEquals("Mobility Care", text(plan, R.id.tv_plan_name));
        assertEquals("Pepper", text(plan, R.id.tv_pet_name));
        assertEquals("24.99/3month", text(plan, R.id.tv_price));
        assertEquals("************4242", text(plan, R.id.tv_card_number));
    }

    // ---- payment cards (the seed has card-1, the default, and card-2)

    private static MorePaymentInfoActivity paymentInfo() throws Exception {
        click(more(), R.id.lin_payment_info);
        final MorePaymentInfoActivity pay = next(MorePaymentInfoActivity.class);
        final ListView lv = pay.findViewById(R.id.lv_card);
        // clientToken is private, so it is read by reflection; the wait then holds until the
        // billing token has arrived as well as both cards.
        final Field token = MorePaymentInfoActivity.class.getDeclaredField("clientToken");
        token.setAccessible(true);
        waitFor("cards and billing token", () -> lv.getAdapter().getCount() == 2 && token.get(pay) != null);
        return pay;
    }

    private static MoreUpdateCardActivity card(MorePaymentInfoActivity pay, int row) {
        // A negative row opens a blank form through the add button; any other value opens that
        // card's row for editing.
        if (row < 0) click(pay, R.id.lin_add_credit_card);
        else tapRow((ListView) pay.findViewById(R.id.lv_card), row);
        return next(MoreUpdateCardActivity.class);
    }

    /** Types a number and confirms the expiry month shown on the picker. */
    private static void fillCard(MoreUpdateCardActivity card, String number) {
        type(card, R.id.et_enter_card_number, number);
        click(card, R.id.tv_enter_expiration_date);
        // Taps the OK text to accept the picker's preselected month; the field must then read two
        // digits, a slash and four digits.
        find(card.getWindow().getDecorView(), str(R.string.ok)).performClick();
        assertTrue(text(card, R.id.tv_enter_expiration_date).matches("\\d\\d/\\d{4}"));
    }

    private static JSONArray cards() throws Exception {
        // The cards of the backend's first client, in stored order.
        return new JSONArray(BackendServer.state("clients")).getJSONObject(0).getJSONArray("Cards");
    }

    @Test
    public void paymentCardsListAndMakeOneTheDefault() throws Exception {
        MorePaymentInfoActivity pay = paymentInfo();
        ListView lv = pay.findViewById(R.id.lv_card);
        // Row 1 is card-2, shown masked to its last four digits, 5100.
        assertEquals("************5100", text(lv.getAdapter().getView(1, null, lv), R.id.tv_card_number));
        MoreUpdateCardActivity card = card(pay, 1);
        click(card, R.id.tv_set_default);
        waitFor("default set", () -> str(R.string.card_set_default_success).equals(toast()));
        assertTrue(card.isFinishing());
        // Setting row 1 as default moves the Default flag from the first stored card to the
        // second.
        assertFalse(cards().getJSONObject(0).getBoolean("Default"));
        assertTrue(cards().getJSONObject(1).getBoolean("Default"));
    }

    @Test
    public void addingACardWithUnpaidBillingShowsTheErrorAndABlankNumberSendsNothing() throws Exception {
        MoreUpdateCardActivity card = card(paymentInfo(), -1);
        // The latest dialog is remembered here, so the test can show that the blank-number click
        // opens no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        click(card, R.id.tv_create);
        // A blank number is refused with a toast before any request is made.
        assertEquals(str(R.string.card_number_can_not_be_null), toast());
        assertEquals("no loading, no billing call", before, ShadowDialog.getLatestDialog());
        fillCard(card, "4111111111111111");
        click(card, R.id.tv_create);
        // With unpaid billing, the payment library's error reaches a toast, the form stays open
        // and the backend still holds two cards.
        waitFor("billing error", () -> toast() != null && toast().contains("billing is not enabled"));
        assertFalse(card.isFinishing());
        assertEquals(2, cards().length());
    }

    @Test
    public void withPaidBillingACardIsCreatedAndAnotherUpdated() throws Exception {
        // Set before any screen opens, so the whole flow runs with paid billing.
        TestBilling.setPaid(true);
        MorePaymentInfoActivity pay = paymentInfo();
        MoreUpdateCardActivity card = card(pay, -1);
        fillCard(card, "4111111111111111");
        click(card, R.id.tv_create);
        waitFor("card created", () -> str(R.string.card_create_success).equals(toast()));
        assertTrue(card.isFinishing());
        assertEquals(3, cards().length());

        // Reopens the second stored card, card-2, and gives it a MasterCard number.
        card = card(pay, 1);
        fillCard(card, "5555555555554444");
        click(card, R.id.tv_save);
        waitFor("card updated", () -> str(R.string.card_update_success).equals(toast()));
        JSONObject updated = cards().getJSONObject(1);
        assertEquals("card-2", updated.getString("Token"));
        // The update keeps the token card-2 and its Visa type; a MasterCard type here would mean
        // the new number had become a new card.
        assertEquals("MasterCard became the new card", "Visa", updated.getString("CardType"));
    }

    @Test
    public void supportShowsVersionContactPageAndLegalLinksFromTheSyncedWebLinks() {
        click(more(), R.id.lin_support);
        MoreSupportActivity support = next(MoreSupportActivity.class);
        assertEquals(str(R.string.ver) + " 1.0(1)", text(support, R.id.tv_version_code));
        assertEquals(View.VISIBLE, support.findViewById(R.id.lin_user_guide).getVisibility());
        click(support, R.id.lin_contact_us);
        MoreContactUsActivity contact = next(MoreContactUsActivity.class);
        assertEquals(str(R.string.contact_us), text(contact, R.id.nav_tv_title));
        // Checks only that the contact page's WebView was given a URL, not which URL.
        assertNotNull(shadowOf((WebView) contact.findViewById(R.id.web_content)).getLastLoadedUrl());

        // The support screen is used again after the contact page was opened from it.
        click(support, R.id.lin_legal);
        MoreSupportLegalActivity legal = next(MoreSupportLegalActivity.class);
        assertEquals("Privacy Policy", text(legal, R.id.tv_title_legal_privacy_policy));
        assertEquals("Terms of Use", text(legal, R.id.tv_title_legal_terms_of_use));
        click(legal, R.id.lin_legal_terms_of_use);
        // The terms link leaves the app through an ACTION_VIEW intent whose URL ends in
        // /pages/terms.
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString(), view.getDataString().endsWith("/pages/terms"));
    }

    // ---- rebates

    private static VerifyRebateActivity claimForm() {
        final HomeActivity home = more();
        // The rebate row on the More panel is clicked only after view_rebate has become visible.
        waitFor("rebate entry", () -> home.findViewById(R.id.view_rebate).getVisibility() == View.VISIBLE);
        click(home, R.id.lin_rebates);
        final LinearLayout list = next(RebateActivity.class).findViewById(R.id.lin_rebates);
        // Two rebates are listed; the first is checked by title and formatted amount, then opened.
        waitFor("rebates", () -> list.getChildCount() == 2);
        assertEquals("$10 back on itch relief", text(list.getChildAt(0), R.id.tv_rebate_title));
        assertEquals("$10.00", text(list.getChildAt(0), R.id.tv_rebate_amount));
        list.getChildAt(0).performClick();
        return next(VerifyRebateActivity.class);
    }

    /**
     * Fills in and saves one purchased item; each saved item adds its price to the total in
     * tv_total.
     */
    private static void addItem(VerifyRebateActivity form, String sku, String lot, String price) {
        click(form, R.id.btn_add_purchased_item);
        type(form, R.id.edt_sku_number, sku);
        type(form, R.id.edt_lot_number, lot);
        type(form, R.id.edt_price, price);
        click(form, R.id.btn_save);
    }

    /** Picks a receipt photo from the gallery. */
    private static void pickReceipt(VerifyRebateActivity form) throws Exception {
        click(form, R.id.layout_no_picture);
        // The no-picture area opens an AlertDialog list; row 1 is the gallery choice, which must
        // start an ACTION_PICK for a result.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        tapRow(items, 1);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(form.getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a 40 by 60 PNG into the cache, so the returned URI points to a real file.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the file URI as the pick result, then idles the main looper so the form shows
        // the file name.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("receipt.png", text(form, R.id.tv_picture_name));
    }

    private static void request(final VerifyRebateActivity form) {
        click(form, R.id.btn_request);
        // The request is complete once the result panel appears; the caller reads success or
        // failure from it.
        waitFor("result panel", () -> form.findViewById(R.id.layout_result).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRebateClaimWithItemsAndReceiptIsSentAndShowsSuccess() throws Exception {
        VerifyRebateActivity form = claimForm();
        addItem(form, "12345", "ab 12", "20.5");
        addItem(form, "6789", "C7", "12");
        // 20.5 + 12 gives a total of 32.50, shown with two decimals.
        assertEquals("32.50", text(form, R.id.tv_total));
        pickReceipt(form);
        // Ticks the terms box; the next test shows that a request without it is refused.
        click(form, R.id.ic_checkbox);
        request(form);
        assertEquals(str(R.string.msg_upload_rebate_success), text(form, R.id.tv_result_title));
        JSONObject claim = new JSONArray(BackendServer.state("claims")).getJSONObject(0);
        // The stored claim carries code 401 from the rebate that was opened, and today's date as
        // its purchase date.
        assertEquals(401, claim.getInt("PRCodeID"));
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), claim.getString("PurchaseDate"));
        JSONObject first = claim.getJSONArray("Products").getJSONObject(0);
        // The lot code was typed as "ab 12" but is stored as "ab12", so its space is removed on
        // the way.
        assertEquals("12345 ab12 20.5", first.getString("SKUNumber") + " " + first.getString("LotCode") + " " + first.get("TotalAmount"));
        assertEquals(1, claim.getJSONArray("Receipts").length());
        click(form, R.id.btn_return);
        assertTrue(form.isFinishing());
        // Return after a success finishes the form with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void rebateChecksRefuseBadInputAndTheBackendsMinimum() throws Exception {
        VerifyRebateActivity form = claimForm();
        // A three-digit SKU is refused with a dialog; the next steps change it to four digits and
        // clear the price.
        addItem(form, "123", "L1", "40");
        dialogWith(str(R.string.msg_invalid_sku_number)).dismiss();
        type(form, R.id.edt_sku_number, "1234");
        type(form, R.id.edt_price, "");
        click(form, R.id.btn_save);
        // An empty price gives the invalid-value dialog.
        dialogWith(str(R.string.msg_invalid_value)).dismiss();
        type(form, R.id.edt_price, "0.5");
        click(form, R.id.btn_save);
        // The 0.5 item is saved, but the OK panel stays hidden while the total is under $1. Adding
        // 4.5 brings the total to 5, and the panel then shows.
        assertEquals("below the $1 total", View.GONE, form.findViewById(R.id.layout_ok).getVisibility());
        addItem(form, "1235", "L2", "4.5");
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_ok).getVisibility());
        click(form, R.id.btn_request);
        // The request checks run in order: the receipt first, then the terms, each refused through
        // a dialog.
        dialogWith(str(R.string.msg_receipt_required)).dismiss();
        pickReceipt(form);
        click(form, R.id.btn_request);
        dialogWith(str(R.string.msg_terms_condition)).dismiss();
        click(form, R.id.ic_checkbox);
        request(form);
        // $5 passes the app's own checks, but the backend's $30 minimum rejects it, so no claim is
        // stored.
        assertEquals(str(R.string.msg_upload_rebate_fail), text(form, R.id.tv_result_title));
        assertEquals("Purchases must total at least $30.", text(form, R.id.tv_result_message));
        assertEquals("[]", BackendServer.state("claims"));
        click(form, R.id.btn_return);
        // After a failure, Return does not finish the form; it shows the data panel again so the
        // claim can be edited.
        assertFalse(form.isFinishing());
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_data).getVisibility());
    }

    // ---- contacts

    /** The host reports Play services and the Play Store installed, signed as the library checks. */
    private static void installPlayServices() throws Exception {
        // The library's own first release certificate (play-services 15.0.1 keeps it in zzd).
        Field certs = Class.forName("com.google.android.gms.common.zzd").getDeclaredField("zzbg");
        // The certificate array is private and static, so it is made accessible and then read with
        // get(null).
        certs.setAccessible(true);
        // Takes the raw bytes of the first certificate, so both packages are signed the way the
        // availability check expects.
        byte[] cert = (byte[]) ObjectWrapper.unwrap(((ICertData) Array.get(certs.get(null), 0)).getBytesWrapped());
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo p = new PackageInfo();
            p.packageName = name;
            // Uses the client library's own required version number, so the installed version is
            // not reported as too old.
            p.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            p.applicationInfo = new ApplicationInfo();
            p.applicationInfo.packageName = name;
            p.applicationInfo.enabled = true;
            p.signatures = new Signature[]{new Signature(cert)};
            // Registers each package with Robolectric's package manager so that package lookups
            // find it.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
        }
    }

    @Test
    public void contactsFromTheArcMenuShowTheClinicAndCallThroughThePrompt() throws Exception {
        // Without these packages the contact button shows GooglePlayServiceDialog instead, as the
        // next test checks.
        installPlayServices();
        click(AppDriver.home(), R.id.imv_contact);
        final ContactsActivity contacts = next(ContactsActivity.class);
        waitFor("clinic", () -> !text(contacts, R.id.tv_clinic_phone).isEmpty());
        assertEquals("Riverside Animal Clinic", text(contacts, R.id.tv_clinic_name));
        assertEquals("Dr. Jordan Reyes", text(contacts, R.id.tv_doctor_name));
        click(contacts, R.id.lin_call);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof CallPhonePromptDialog);
        // The prompt's OK sends an ACTION_DIAL intent with the clinic's number rather than placing
        // a call.
        prompt.findViewById(R.id.tv_ok).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550199", dial.getDataString());
    }

    @Test
    public void withoutPlayServicesTheContactButtonOpensNothing() {
        click(AppDriver.home(), R.id.imv_contact);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GooglePlayServiceDialog);
        // Drains every started intent and asserts that none of them opens ContactsActivity.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            assertFalse(i.getComponent() != null && i.getComponent().getClassName().equals(ContactsActivity.class.getName()));
        }
    }
}
