package com.belvezo.vetrax2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.db.PetParentDBHelper;
import com.belvezo.vetrax2.ui.activity.DataSyncActivity;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.belvezo.vetrax2.utils.DESEUtils;
import com.belvezo.vetrax2.utils.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import stub.backend.BackendServer;

/** Runs the app as a user would: the backend stand-in, the launcher, clicks and waits. */
public final class AppDriver {
    private AppDriver() {
    }

    /** Points the app at a freshly seeded backend stand-in and clears what a previous test left. */
    public static void begin() {
        Consts.ServerIP = BackendServer.start();
        BackendServer.reset();
        com.layer.sdk.LayerClient.seedReset();
        for (Class<?> c : new Class<?>[]{PreferenceHelper.class, PetParentDB.class, PetParentDBHelper.class, DataMgr.class}) {
            clearStatics(c);
        }
        com.belvezo.vetrax2.app.AppContext.disconnectLayerClient();
        // A device has an ANDROID_ID (the tile calls send it); Robolectric's is null.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "robolectric-device");
        PreferenceHelper.initPreference(RuntimeEnvironment.getApplication());
        PetParentDB.initDatabase(RuntimeEnvironment.getApplication());
        DataMgr.getInstance().initData(RuntimeEnvironment.getApplication());
    }

    private static void clearStatics(Class<?> c) {
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                try {
                    f.setAccessible(true);
                    f.set(null, null);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** The seeded account of the backend stand-in. */
    public static final String EMAIL = "owner@example.com";
    public static final String PASSWORD = "Password123";

    /** Saves a login as an earlier sign-in does (the password 3DES-encrypted). */
    public static void saveLogin(String email, String password) {
        PreferenceHelper.saveToSharedPreferences("login_id", email);
        try {
            PreferenceHelper.saveToSharedPreferences("login_pwd", DESEUtils.encryptThreeDESECB(password, "PLACEHOLDER_3DES_KEY_24B"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** From the launcher with the seeded login saved: through the data sync to Home. */
    public static HomeActivity home() {
        saveLogin(EMAIL, PASSWORD);
        launch();
        next(DataSyncActivity.class);
        return next(HomeActivity.class);
    }

    /** Home's weigh-in tile (the one whose call to action updates the weight), scrolled into view. */
    public static View weighInTile(HomeActivity home) {
        android.support.v7.widget.RecyclerView tiles = home.findViewById(R.id.list_activity);
        final com.belvezo.vetrax2.ui.adapter.ActivityAdapter adapter = (com.belvezo.vetrax2.ui.adapter.ActivityAdapter) tiles.getAdapter();
        waitFor("tiles", () -> adapter.getItemCount() > 5);
        int pos = 0;
        while (!(adapter.getItem(pos) instanceof com.belvezo.vetrax2.entity.TilesInfoUsedBean
                && "vetrax://updateweight".equals(((com.belvezo.vetrax2.entity.TilesInfoUsedBean) adapter.getItem(pos)).getCtaAction()))) pos++;
        tiles.scrollToPosition(pos);
        waitFor("tile laid out", () -> true);
        return tiles.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Starts the launcher activity the way the home screen does. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launcher);
    }

    public static Activity start(Intent intent) {
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper while background requests finish, until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        waitFor(what, 20000, condition);
    }

    public static void waitFor(String what, long millis, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the app starts an activity of the given class, then creates and shows it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(final Class<T> expected) {
        final Intent[] found = new Intent[1];
        waitFor("start of " + expected.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i;
                while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName())) {
                        found[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        return (T) start(found[0]);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into an edit field, as the keyboard does. */
    public static void type(Activity a, int id, String text) {
        ((android.widget.EditText) a.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The first view under root that shows exactly this text, or null. */
    public static View find(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The text of the app's last toast (AppContext.showToast), or null. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? null : text(t.getView(), R.id.message);
    }

    /** Writes a PNG of the activity's window under target/screens (needs native graphics). */
    public static void screenshot(Activity a, String name) {
        View root = a.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
