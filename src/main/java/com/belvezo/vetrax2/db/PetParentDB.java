/*
 * Static SQLite access layer: initDatabase stores the app context, builds the database path and
 * either copies the bundled asset database into place or opens and, when needed, upgrades the file
 * already there. After that, the data methods call openDB, which reopens the one shared
 * SQLiteDatabase handle whenever it is null or closed. Each table has insert, read and delete
 * methods that map cursor columns to entity beans by column name. Bulk writers first delete a
 * pet's old rows and then write the new list inside one transaction. Failures are printed, and
 * most methods also close and null the shared handle so the next call starts from a fresh one.
 */
package com.belvezo.vetrax2.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.belvezo.vetrax2.api.retrofit.data.MeasureDataResponse;
import com.belvezo.vetrax2.entity.ActivityDataBean;
import com.belvezo.vetrax2.entity.AnnouncementBean;
import com.belvezo.vetrax2.entity.BaseLinesBean;
import com.belvezo.vetrax2.entity.BehaviorModelBean;
import com.belvezo.vetrax2.entity.ClientBean;
import com.belvezo.vetrax2.entity.DoctorBean;
import com.belvezo.vetrax2.entity.Event;
import com.belvezo.vetrax2.entity.GetDismissButtonsBean;
import com.belvezo.vetrax2.entity.Indice;
import com.belvezo.vetrax2.entity.MeasureData;
import com.belvezo.vetrax2.entity.MeasureDataMinMax;
import com.belvezo.vetrax2.entity.NotificationsBean;
import com.belvezo.vetrax2.entity.ObservationBean;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.PatientIndex;
import com.belvezo.vetrax2.entity.PatientPetRelationsBean;
import com.belvezo.vetrax2.entity.PhotoUrlBean;
import com.belvezo.vetrax2.entity.TileResponseBean;
import com.belvezo.vetrax2.entity.TilesInfoBean;
import com.belvezo.vetrax2.entity.TilesInfoUsedBean;
import com.belvezo.vetrax2.entity.TrendsFavoritesBean;
import com.belvezo.vetrax2.entity.TrendsGraphsBean;
import com.belvezo.vetrax2.utils.CommonUtils;
import com.belvezo.vetrax2.utils.L;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PetParentDB {
    /**
     * Name of the bundled asset and also of the file it is copied to, so the copy step and the
     * helper both refer to the same file.
     */
    private static final String dbName = "pet.sqlite";
    /**
     * Set only by initDatabase; copyDB reads assets through it and every
     * PetParentDBHelper.getInstance call receives it, so nothing here works before initDatabase
     * has run.
     */
    private static Context context;
    /**
     * Absolute path of the database file, derived once in initDatabase and reused by createDB,
     * copyDB and openDB.
     */
    private static String dbPath;
    /**
     * The single handle shared by every method. closeDB sets it to null, and openDB replaces it
     * when it is null or no longer open, so callers never hold their own handle.
     */
    private static SQLiteDatabase db;

    /**
     * Entry point that has to run before any other method here, because context and dbPath stay
     * null until it is called.
     */
    public static void initDatabase(Context context) {
        PetParentDB.context = context;
        // The path sits beside the files directory rather than inside it. For example, if
        // getFilesDir() is /data/data/app/files, the parent is /data/data/app and the path becomes
        // /data/data/app/databases/pet.sqlite.
        dbPath = context.getFilesDir().getParent() + "/databases/" + dbName;
        createDB();
    }

    /**
     * Chooses between first-run setup and opening an existing file, based only on whether the file
     * exists at dbPath.
     */
    private static void createDB() {
        try {
            File dbfile = new File(dbPath);
            if (L.ENABLED)
                L.i("db at " + dbfile.getAbsolutePath());
            // First run: there is no file yet, so the prebuilt asset is copied before anything
            // opens the path.
            if (!dbfile.exists()) {
                if (L.ENABLED)
                    L.i("creating a new db at " + dbfile.getAbsolutePath());
                File filedir = dbfile.getParentFile();
                // mkdir creates just the last directory. That is enough here because the parent of
                // the files directory already exists.
                if (!filedir.exists()) {
                    filedir.mkdir();
                }
                // The copy has to finish before the helper opens dbPath, so the handle it returns
                // refers to the bundled file and its tables.
                copyDB();
                PetParentDBHelper dbOpenHelper = PetParentDBHelper.getInstance(context, dbPath, null);
                db = dbOpenHelper.getWritableDatabase();
                // Opens and then immediately closes, so the first-run branch leaves db null and
                // the first data call reopens it.
                initData();
            } else {
                PetParentDBHelper dbOpenHelper = PetParentDBHelper.getInstance(context, dbPath, null);
                db = dbOpenHelper.getWritableDatabase();
                // An existing file below schema version 16 is upgraded in place by calling
                // onUpgrade directly with its current version. For example, a file at version 14
                // gets onUpgrade(db, 14, 16). Files at 16 or above are opened unchanged.
                if (db.getVersion() < 16) {
                    // bring older databases up to schema version 16
                    dbOpenHelper.onUpgrade(db, db.getVersion(), 16);
                }
            }
        } catch (SQLException e) {
            // On an SQLException the shared handle is closed and nulled, so a later openDB tries
            // to open the file again.
            closeDB();
            e.printStackTrace();
            if (L.ENABLED)
                L.e(e.getMessage());
        }
    }

    /**
     * Streams the asset with the same name into dbPath through buffered streams. Any IOException
     * is printed rather than thrown, so createDB carries on to open whatever is at the path.
     */
    private static void copyDB() {
        InputStream is = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            is = context.getResources().getAssets().open(dbName);
            File dbfile = new File(dbPath);
            // Existence is checked again here so a file that is already present is never
            // overwritten.
            if (!dbfile.exists()) {
                bis = new BufferedInputStream(is);
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(dbPath));
                    byte[] bt = new byte[512];
                    int len  = 0;
                    // read returns the number of bytes filled, and only that many are written. A
                    // 1300-byte asset goes out as 512, 512 and then 276 bytes, after which read
                    // returns -1 and the loop ends.
                    while ((len = bis.read(bt)) != -1) {
                        bos.write(bt, 0, len);
                    }
                    // Flushes the buffered output before the finally block closes the streams.
                    bos.flush();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // Each stream is closed in its own try so that a failure closing the input does not
            // stop the output from being closed.
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens and closes the freshly copied database once, right after the first-run copy.
     */
    private static void initData() {
        try {
            openDB();
            closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the current handle when it is open; otherwise it asks the helper for a writable one.
     * If that fails, db is nulled through closeDB.
     */
    public static void openDB() {
        if (db == null || !db.isOpen()) {
            try {
                PetParentDBHelper dbOpenHelper = PetParentDBHelper.getInstance(context, dbPath, null);
                db = dbOpenHelper.getWritableDatabase();
            } catch (Exception e) {
                closeDB();
            }
        }
    }

    /**
     * db is set to null in the finally block, so even a close that throws, or the early return in
     * the catch, leaves the handle null for openDB to replace.
     */
    private static void closeDB() {
        if (db != null)
            try {
                db.close();
            } catch (Exception e) {
                return;
            } finally {
                db = null;
            }
    }

    //region Client
    public static void ClientInsert(ClientBean clientBean) {
        // REPLACE INTO inserts the row or, when it clashes with a unique or primary key, deletes
        // the clashing row first. Saving a client with an existing key therefore overwrites every
        // stored column.
        openDB();
        try {
            db.execSQL("REPLACE INTO client (id,email,password,client_name,first_name,last_name,phone_number,picture,token) " +
                    "values (?,?,?,?,?,?,?,?,?)", new Object[]{
                    clientBean.getId(),
                    clientBean.getEmail(),
                    clientBean.getPassword(),
                    clientBean.getClientName(),
                    clientBean.getFirstName(),
                    clientBean.getLastName(),
                    clientBean.getPhoneNumber(),
                    clientBean.getPicture(),
                    clientBean.getToken()
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write closes and nulls the shared handle, so the next method's openDB
            // obtains a new one.
            closeDB();
        }
    }

    public static ClientBean ClientGet(int id) {
        // A fresh bean is returned even when no row matches, so callers get default field values
        // instead of null.
        ClientBean clientBean = new ClientBean();
        openDB();
        Cursor csr = null;
        try {
            csr = db.rawQuery("SELECT * FROM client WHERE id=" + id, null);
            // If several rows matched, each pass overwrites the same bean, so the last row read is
            // the one returned.
            while (csr.moveToNext()) {
                clientBean.setId(csr.getInt(csr.getColumnIndex("id")));
                clientBean.setEmail(csr.getString(csr.getColumnIndex("email")));
                clientBean.setPassword(csr.getString(csr.getColumnIndex("password")));
                clientBean.setClientName(csr.getString(csr.getColumnIndex("client_name")));
                clientBean.setFirstName(csr.getString(csr.getColumnIndex("first_name")));
                clientBean.setLastName(csr.getString(csr.getColumnIndex("last_name")));
                clientBean.setPhoneNumber(csr.getString(csr.getColumnIndex("phone_number")));
                clientBean.setPicture(csr.getString(csr.getColumnIndex("picture")));
                clientBean.setToken(csr.getString(csr.getColumnIndex("token")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                // The cursor is closed in finally on both the success path and the error path.
                csr.close();
            }
        }
        return clientBean;
    }

    public static void ClientDelete(String id) {
        openDB();

        try {
            // The id is bound as a string argument, and SQLite compares it against the id column
            // of each row.
            db.delete("client", "id=?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    /**
     * Looks up the client row whose stored email and password both equal the arguments, and maps
     * it the same way ClientGet does.
     */
    public static ClientBean ClientGetByEmailAndPassword(String email,String password) {
        ClientBean clientBean = new ClientBean();
        openDB();
        Cursor csr = null;
        try {
            csr = db.rawQuery("SELECT * FROM client WHERE email=? and password = ?",
                    new String[]{String.valueOf(email), String.valueOf(password)});
            while (csr.moveToNext()) {
                clientBean.setId(csr.getInt(csr.getColumnIndex("id")));
                clientBean.setEmail(csr.getString(csr.getColumnIndex("email")));
                clientBean.setPassword(csr.getString(csr.getColumnIndex("password")));
                clientBean.setClientName(csr.getString(csr.getColumnIndex("client_name")));
                clientBean.setFirstName(csr.getString(csr.getColumnIndex("first_name")));
                clientBean.setLastName(csr.getString(csr.getColumnIndex("last_name")));
                clientBean.setPhoneNumber(csr.getString(csr.getColumnIndex("phone_number")));
                clientBean.setPicture(csr.getString(csr.getColumnIndex("picture")));
                clientBean.setToken(csr.getString(csr.getColumnIndex("token")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return clientBean;
    }
    //endregion

    //region Dismiss Buttons
    public static void DismissButtonsInsert(GetDismissButtonsBean dismissButtonsBean) {
        openDB();
        try {
            // Stores a button id with its title. REPLACE overwrites a row that clashes on a unique
            // key.
            db.execSQL("REPLACE INTO tile_dismiss_buttons (id,buttontitle) values (?,?)", new Object[]{
                    dismissButtonsBean.getID(),
                    dismissButtonsBean.getButtonTitle()
            });
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    public static List<GetDismissButtonsBean> DismissButtonsGetAll() {
        List<GetDismissButtonsBean> announcementBeanList = new ArrayList<>();
        openDB();

        Cursor csr = null;
        try {
            // Rows come back with the highest id first, and the list is in that order.
            csr = db.rawQuery("SELECT * FROM tile_dismiss_buttons  Order By id DESC", null);
            while (csr.moveToNext()) {
                GetDismissButtonsBean getDismissButtonsBean = new GetDismissButtonsBean();
                getDismissButtonsBean.setID(csr.getLong(csr.getColumnIndex("id")));
                getDismissButtonsBean.setButtonTitle(csr.getString(csr.getColumnIndex("buttontitle")));
                announcementBeanList.add(getDismissButtonsBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return announcementBeanList;
    }

    public static void DismissButtonsDelete(String id) {
        openDB();

        try {
            // Removes only the button row whose id matches the string given.
            db.delete("tile_dismiss_buttons", "id=?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }
    //endregion

    //region Announcement
    public static void AnnouncementInsert(AnnouncementBean announcementBean) {
        openDB();
        try {
            // No id is supplied, so the table assigns it. The id read back in AnnouncementGetAll
            // comes from the stored row, not from this bean.
            db.execSQL("REPLACE INTO announcement (client_id,isread,title,message,time,uri,msg_id) values (?,?,?,?,?,?,?)", new Object[]{
                    announcementBean.getClientID(),
                    announcementBean.getIsRead(),
                    announcementBean.getTitle(),
                    announcementBean.getMessage(),
                    announcementBean.getTime(),
                    announcementBean.getUri(),
                    announcementBean.getMsgID()
            });
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    public static void AnnouncementUpdate(String ID) {
        openDB();
        try {

            db.execSQL("UPDATE announcement SET isread=? WHERE ID=?", new Object[]{
                    "",
                    ID
            });
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    public static List<AnnouncementBean> AnnouncementGetAll(String clientId) {
        List<AnnouncementBean> announcementBeanList = new ArrayList<>();
        openDB();

        Cursor csr = null;
        try {
            // LIKE without % or _ matches the same rows as equality, except that SQLite's LIKE
            // ignores ASCII case. A % or _ inside clientId would act as a wildcard. Newest ids
            // come first.
            csr = db.rawQuery("SELECT * FROM announcement  where client_id LIKE ? Order By id DESC", new String[]{String.valueOf(clientId)});
            while (csr.moveToNext()) {
                AnnouncementBean announcementBean = new AnnouncementBean();
                // The numeric id is read as a string, which SQLite converts to its text form (42
                // becomes "42").
                announcementBean.setID(csr.getString(csr.getColumnIndex("id")));
                announcementBean.setIsRead(csr.getString(csr.getColumnIndex("isread")));
                announcementBean.setTitle(csr.getString(csr.getColumnIndex("title")));
                announcementBean.setMessage(csr.getString(csr.getColumnIndex("message")));
                announcementBean.setTime(csr.getString(csr.getColumnIndex("time")));
                announcementBean.setUri(csr.getString(csr.getColumnIndex("uri")));
                announcementBean.setMsgID(csr.getString(csr.getColumnIndex("msg_id")));
                announcementBeanList.add(announcementBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return announcementBeanList;


    }

    public static void AnnouncementDelete(String id) {
        openDB();

        try {
            // Deletes a single announcement by its id, bound as a string argument.
            db.delete("announcement", "id=?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }
    //endregion

    //region PatientBean
    public static void PatientInsert(PatientBean patientBean) {
        openDB();
        try {
            // Writes all twenty patient columns at once, so REPLACE overwrites the whole stored
            // row for a clashing key; fields the bean leaves null are stored as null.
            db.execSQL("REPLACE INTO patient (id,client_id,name,picture,age,bithday,breed,weight," +
                    "sex,neutered,conversation_id,primary_diagnosis,secondary_diagnosis,clinic_name,device_number," +
                    "battery,last_seen,firmware,plan_name,status) values (?,?,?,?,?,?,?,? ,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                    patientBean.getId(),
                    patientBean.getClentId(),
                    patientBean.getName(),
                    patientBean.getPicture(),
                    patientBean.getAge(),
                    patientBean.getBithday(),
                    patientBean.getBreed(),
                    patientBean.getWeight(),
                    patientBean.getGender(),
                    patientBean.isNeutered(),//neutered
                    patientBean.getConversationID(),
                    patientBean.getPrimaryDiagnosis(),
                    patientBean.getSecondaryDiagnosis(),
                    patientBean.getClinicName(),
                    patientBean.getDeviceNumber(),
                    patientBean.getBattery(),
                    patientBean.getLastSeen(),
                    patientBean.getFirmware(),
                    patientBean.getPlanName(),
                    patientBean.getStatus()
            });
            L.i("Patient Insert Success");
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    public static void DeleteAllPatient(int cliendID) {
        openDB();
        try {
            // Removes every pet row belonging to the client, whatever its status.
            db.execSQL("delete from patient where client_id=" +cliendID);

        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }


    public static void PatientPicUpdate(int petId,String pic) {
        openDB();
        try {
            // Only the picture column changes. The pet id is concatenated into the statement,
            // while the picture is bound as an argument.
            db.execSQL("UPDATE patient SET picture=? WHERE id =" + petId, new Object[]{pic});
            L.i("Patient Insert Success");
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    /**
     * Returns a client's pets in ascending id order, keeping only those with a positive status.
     */
    public static List<PatientBean> PatientGetAll(int id) {
        List<PatientBean> patientBeanList = new ArrayList<>();
        openDB();
        Cursor csr = null;
        try {
            csr = db.rawQuery("SELECT * FROM patient WHERE client_id =" + id + " " + "ORDER BY id ASC", null);
            while (csr.moveToNext()) {
                // Rows with status 0 or below are skipped. For example, rows with id 3 (status 1),
                // id 5 (status 0) and id 7 (status 2) give a list of pets 3 and 7.
                if (csr.getInt(csr.getColumnIndex("status")) <= 0)
                    continue;
                PatientBean patientBean = new PatientBean();
                patientBean.setId(csr.getInt(csr.getColumnIndex("id")));
                patientBean.setClentId(csr.getInt(csr.getColumnIndex("client_id")));
                patientBean.setName(csr.getString(csr.getColumnIndex("name")));
                patientBean.setAge(csr.getString(csr.getColumnIndex("age")));
                patientBean.setPicture(csr.getString(csr.getColumnIndex("picture")));
                patientBean.setBithday(csr.getString(csr.getColumnIndex("bithday")));
                patientBean.setBreed(csr.getString(csr.getColumnIndex("breed")));
                patientBean.setWeight(csr.getString(csr.getColumnIndex("weight")));
                patientBean.setSex(csr.getString(csr.getColumnIndex("sex")));
                patientBean.setNeutered(csr.getInt(csr.getColumnIndex("neutered")) > 0);
                patientBean.setConversationID(csr.getString(csr.getColumnIndex("conversation_id")));
                patientBean.setPrimaryDiagnosis(csr.getString(csr.getColumnIndex("primary_diagnosis")));
                patientBean.setSecondaryDiagnosis(csr.getString(csr.getColumnIndex("secondary_diagnosis")));
                patientBean.setClinicName(csr.getString(csr.getColumnIndex("clinic_name")));
                patientBean.setDeviceNumber(csr.getString(csr.getColumnIndex("device_number")));
                patientBean.setBattery(csr.getString(csr.getColumnIndex("battery")));
                patientBean.setLastSeen(csr.getString(csr.getColumnIndex("last_seen")));
                patientBean.setFirmware(csr.getString(csr.getColumnIndex("firmware")));
                patientBean.setPlanName(csr.getString(csr.getColumnIndex("plan_name")));
                patientBean.setStatus(csr.getInt(csr.getColumnIndex("status")));
                patientBeanList.add(patientBean);
            }


            // no active patient: fall back to the first row
            if(patientBeanList.size() <1){
                // When every row was filtered out, the first row in id order is returned on its
                // own. So a client whose pets all have status 0 still gets one pet, for example
                // just pet 3.
                csr.moveToFirst();

                PatientBean patientBean = new PatientBean();
                patientBean.setId(csr.getInt(csr.getColumnIndex("id")));
                patientBean.setClentId(csr.getInt(csr.getColumnIndex("client_id")));
                patientBean.setName(csr.getString(csr.getColumnIndex("name")));
                patientBean.setAge(csr.getString(csr.getColumnIndex("age")));
                patientBean.setPicture(csr.getString(csr.getColumnIndex("picture")));
                patientBean.setBithday(csr.getString(csr.getColumnIndex("bithday")));
                patientBean.setBreed(csr.getString(csr.getColumnIndex("breed")));
                patientBean.setWeight(csr.getString(csr.getColumnIndex("weight")));
                patientBean.setSex(csr.getString(csr.getColumnIndex("sex")));
                patientBean.setNeutered(csr.getInt(csr.getColumnIndex("neutered")) > 0);
                patientBean.setConversationID(csr.getString(csr.getColumnIndex("conversation_id")));
                patientBean.setPrimaryDiagnosis(csr.getString(csr.getColumnIndex("primary_diagnosis")));
                patientBean.setSecondaryDiagnosis(csr.getString(csr.getColumnIndex("secondary_diagnosis")));
                patientBean.setClinicName(csr.getString(csr.getColumnIndex("clinic_name")));
                patientBean.setDeviceNumber(csr.getString(csr.getColumnIndex("device_number")));
                patientBean.setBattery(csr.getString(csr.getColumnIndex("battery")));
                patientBean.setLastSeen(csr.getString(csr.getColumnIndex("last_seen")));
                patientBean.setFirmware(csr.getString(csr.getColumnIndex("firmware")));
                patientBean.setPlanName(csr.getString(csr.getColumnIndex("plan_name")));
                patientBean.setStatus(csr.getInt(csr.getColumnIndex("status")));
                patientBeanList.add(patientBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return patientBeanList;
    }

    /**
     * Returns a list, not a single bean, so callers check for emptiness. Unlike PatientGetAll,
     * status is not filtered here.
     */
    public static List<PatientBean> PatientGetByPatientID(int patientID) {
        List<PatientBean> patientBeanList = new ArrayList<>();
        openDB();
        Cursor csr = null;
        try {
            csr = db.rawQuery("SELECT * FROM patient WHERE id =" + patientID, null);
            while (csr.moveToNext()) {
                PatientBean patientBean = new PatientBean();
                patientBean.setId(csr.getInt(csr.getColumnIndex("id")));
                patientBean.setClentId(csr.getInt(csr.getColumnIndex("client_id")));
                patientBean.setName(csr.getString(csr.getColumnIndex("name")));
                patientBean.setAge(csr.getString(csr.getColumnIndex("age")));
                patientBean.setPicture(csr.getString(csr.getColumnIndex("picture")));
                patientBean.setBithday(csr.getString(csr.getColumnIndex("bithday")));
                patientBean.setBreed(csr.getString(csr.getColumnIndex("breed")));
                patientBean.setWeight(csr.getString(csr.getColumnIndex("weight")));
                patientBean.setSex(csr.getString(csr.getColumnIndex("sex")));
                patientBean.setNeutered(csr.getInt(csr.getColumnIndex("neutered")) > 0);
                patientBean.setConversationID(csr.getString(csr.getColumnIndex("conversation_id")));
                patientBean.setPrimaryDiagnosis(csr.getString(csr.getColumnIndex("primary_diagnosis")));
                patientBean.setSecondaryDiagnosis(csr.getString(csr.getColumnIndex("secondary_diagnosis")));
                patientBean.setClinicName(csr.getString(csr.getColumnIndex("clinic_name")));
                patientBean.setDeviceNumber(csr.getString(csr.getColumnIndex("device_number")));
                patientBean.setBattery(csr.getString(csr.getColumnIndex("battery")));
                patientBean.setLastSeen(csr.getString(csr.getColumnIndex("last_seen")));
                patientBean.setFirmware(csr.getString(csr.getColumnIndex("firmware")));
                patientBean.setPlanName(csr.getString(csr.getColumnIndex("plan_name")));
                patientBean.setStatus(csr.getInt(csr.getColumnIndex("status")));
                patientBeanList.add(patientBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return patientBeanList;
    }
    //endregion

    //region Behavior

    public static void InsertBehaviors(int petId, List<BehaviorModelBean> behaviorModelBeanList) {
        // A null list leaves the stored behaviors untouched. Any other list, including an empty
        // one, first clears the pet's rows and then writes the new ones.
        openDB();
        try {
            if(behaviorModelBeanList !=null){
                deleteBehavior(petId);
                // Grouping the row writes in one transaction makes them commit together; if one
                // fails, the catch ends the transaction without marking it successful, so the
                // batch is rolled back.
                db.beginTransaction();
                for (BehaviorModelBean behaviorModelBean : behaviorModelBeanList) {
                    // petId comes from the argument, not from the bean, so every row written
                    // belongs to this pet.
                    db.execSQL("REPLACE INTO behavior (patientId,behaviorName,behaviorType,inPlan,includedInIndex," +
                            "allowsTarget,longNameOfChartHeader,maximumValue,minimumValue,units,shortNameOfUnits,vetTarget,userTarget" +
                            ",positiveIndicator,reportingIntervalIndicator,relativeVetTarget,targetHasBaseline,targetBaselineDate) values (?,?,?,?,?,?,?,? ,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                            petId,
                            behaviorModelBean.getBehaviorName(),
                            behaviorModelBean.getBehaviorType(),
                            behaviorModelBean.getInPlan(),
                            behaviorModelBean.getIncludedInIndex(),
                            behaviorModelBean.getAllowsTarget(),
                            behaviorModelBean.getLongNameOfChartHeader(),
                            behaviorModelBean.getMaximumValue(),
                            behaviorModelBean.getMinimumValue(),
                            behaviorModelBean.getUnits(),
                            behaviorModelBean.getShortNameOfUnits(),
                            behaviorModelBean.getVetTarget(),
                            behaviorModelBean.getUserTarget(),
                            behaviorModelBean.getPositiveIndicator(),
                            behaviorModelBean.getReportingIntervalIndicator(),
                            behaviorModelBean.getRelativeVetTarget(),
                            behaviorModelBean.getTargetHasBaseline(),
                            behaviorModelBean.getTargetBaselineDate()
                    });
                }
                // setTransactionSuccessful must come before endTransaction, or the inserts are
                // rolled back.
                db.setTransactionSuccessful();
                db.endTransaction();
                L.i("Behavior Insert Success");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only ends a transaction that is still open, so a failure in deleteBehavior or before
            // beginTransaction does not call endTransaction without one.
            if (db != null && db.inTransaction())
                db.endTransaction();
            closeDB();
        }
    }

    public static void deleteBehavior(int petId) {
        openDB();
        try {
            // Deletes every behavior row for the pet. InsertBehaviors relies on this to replace
            // the whole list.
            db.execSQL("delete from behavior where patientId=" + petId);

        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    /**
     * Returns the pet's behaviors in the order SQLite returns them. The patientId column is not
     * copied onto the beans.
     */
    public static List<BehaviorModelBean> GetBehaviors(int petId) {
        List<BehaviorModelBean> behaviorModelBeanList = new ArrayList<>();
        openDB();
        Cursor csr = null;
        try {
            csr = db.rawQuery("SELECT * FROM behavior WHERE patientId = " + petId, null);
            while (csr.moveToNext()) {
                BehaviorModelBean behaviorModelBean = new BehaviorModelBean();
                behaviorModelBean.setBehaviorName(csr.getString(csr.getColumnIndex("behaviorName")));
                behaviorModelBean.setBehaviorType(csr.getInt(csr.getColumnIndex("behaviorType")));
                behaviorModelBean.setInPlan(csr.getString(csr.getColumnIndex("inPlan")));
                behaviorModelBean.setIncludedInIndex(csr.getString(csr.getColumnIndex("includedInIndex")));
                behaviorModelBean.setAllowsTarget(csr.getString(csr.getColumnIndex("allowsTarget")));
                behaviorModelBean.setLongNameOfChartHeader(csr.getString(csr.getColumnIndex("longNameOfChartHeader")));
                behaviorModelBean.setMaximumValue(csr.getInt(csr.getColumnIndex("maximumValue")));
                behaviorModelBean.setMinimumValue(csr.getInt(csr.getColumnIndex("minimumValue")));
                behaviorModelBean.setUnits(csr.getString(csr.getColumnIndex("units")));
                behaviorModelBean.setShortNameOfUnits(csr.getString(csr.getColumnIndex("shortNameOfUnits")));
                behaviorModelBean.setVetTarget(csr.getString(csr.getColumnIndex("vetTarget")));
                behaviorModelBean.setUserTarget(csr.getString(csr.getColumnIndex("userTarget")));
                behaviorModelBean.setPositiveIndicator(csr.getString(csr.getColumnIndex("positiveIndicator")));
                behaviorModelBean.setReportingIntervalIndicator(csr.getString(csr.getColumnIndex("reportingIntervalIndicator")));
                behaviorModelBean.setRelativeVetTarget(csr.getString(csr.getColumnIndex("relativeVetTarget")));
                behaviorModelBean.setTargetHasBaseline(csr.getString(csr.getColumnIndex("targetHasBaseline")));
                behaviorModelBean.setTargetBaselineDate(csr.getString(csr.getColumnIndex("targetBaselineDate")));
                behaviorModelBeanList.add(behaviorModelBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return behaviorModelBeanList;
    }
    //endregion

    //region ActivityData
    public static void InsertActivityData(List<ActivityDataBean> activityDataBeanList) {
        try {
            // The pet id is taken from the first element, so the whole list is treated as data for
            // that one pet: its old activity rows are deleted before the new ones are written. An
            // empty list deletes nothing and commits an empty transaction.
            if(activityDataBeanList.size() > 0){
                deleteActivityData(activityDataBeanList.get(0).getPatientId());
            }
            openDB();
            // The rows are written in one transaction, committed once after the loop.
            db.beginTransaction();

            for (ActivityDataBean activityDataBean : activityDataBeanList) {
                db.execSQL("REPLACE INTO activity_data (patient_id,behavior_type,create_date,hour,quarter_ordering,amount) values (?,?,?,?,?,?)", new Object[]{
                        activityDataBean.getPatientId(),
                        activityDataBean.getBehaviorType(),
                        activityDataBean.getCreateDate(),
                        activityDataBean.getHour(),
                        activityDataBean.getQuarterOrdering(),
                        activityDataBean.getAmount()
                });
                L.i("ActivityData Insert Success");
            }

            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    public static List<ActivityDataBean> GetActivityData(int petId) {
        List<ActivityDataBean> activityDataBeanList = new ArrayList<>();
        openDB();
        Cursor csr = null;
        try {
            // Returns every activity row stored for the pet, with no date filter or grouping.
            csr = db.rawQuery("SELECT * FROM activity_data WHERE patient_id = " + petId, null);
            while (csr.moveToNext()) {
                ActivityDataBean activityDataBean = new ActivityDataBean();
                activityDataBean.setId(csr.getInt(csr.getColumnIndex("id")));
                activityDataBean.setPatientId(csr.getInt(csr.getColumnIndex("patient_id")));
                activityDataBean.setBehaviorType(csr.getInt(csr.getColumnIndex("behavior_type")));
                activityDataBean.setCreateDate(csr.getString(csr.getColumnIndex("create_date")));
                activityDataBean.setHour(csr.getInt(csr.getColumnIndex("hour")));
                activityDataBean.setQuarterOrdering(csr.getInt(csr.getColumnIndex("quarter_ordering")));
                activityDataBean.setAmount(csr.getInt(csr.getColumnIndex("amount")));
                activityDataBeanList.add(activityDataBean);
            }


        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return activityDataBeanList;
    }

    public static void deleteActivityData(int petId) {
        openDB();
        try {
            // Removes all activity rows for the pet. InsertActivityData calls this before
            // rewriting the pet's data.
            db.execSQL("delete from activity_data where patient_id = " + petId);
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }
    //endregion

    //region Indice
    public static void InsertPatientIndexData(PatientIndex patientIndex) {
        try {

            // A null index writes nothing and keeps any stored data.
            if(patientIndex !=null){
                // The patient id is stored as a string but parsed to int for the deletes, so a
                // non-numeric id throws NumberFormatException, which the catch below handles. Both
                // the header row and its dated indices are cleared before the new ones are
                // written.
                deletePatient(Integer.parseInt(patientIndex.getPatientID()));
                deleteIndice(Integer.parseInt(patientIndex.getPatientID()));
                openDB();
                db.beginTransaction();
                // A String[] is passed as the Object[] bind array; every value is bound as text.
                db.execSQL("REPLACE INTO patient_index_data (patientId,planType,scoringSystem,shortName,longName) " +
                        "values (?,?,?,?,?)", new String[]{
                        patientIndex.getPatientID(),
                        patientIndex.getPlanType(),
                        patientIndex.getScoringSystem(),
                        patientIndex.getShortName(),
                        patientIndex.getLongName()
                });
                L.i("InsertPatientIndexData Success");


                if (patientIndex.getIndicesByDate() !=null){
                    for (Indice indice : patientIndex.getIndicesByDate()) {
                        // Each dated index is stored as epoch milliseconds plus its event list
                        // serialized to JSON with Gson. GetPatientIndex reads the JSON back key by
                        // key.
                        db.execSQL("REPLACE INTO indice (patientId, planIndex, date, eventDataJson) " +
                                "values (?,?,?,?)", new Object[]{
                                patientIndex.getPatientID(),
                                indice.getPlanIndex(),
                                indice.getDate().getTime(),
                                new Gson().toJson(indice.getEventData())
                        });
                    }
                }

                // The header row and all index rows commit together as one transaction.
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    /**
     * Rebuilds a PatientIndex from two tables: first the header row from patient_index_data, then
     * every dated row from indice.
     */
    public static PatientIndex GetPatientIndex(int petId) {
        // Stays null when no header row exists, and in that case the method returns null.
        PatientIndex patientIndex = null;
        List<Indice> mIndiceData = new ArrayList<>();

        openDB();
        Cursor csr = null;
        try {
            csr = db.rawQuery("SELECT * FROM patient_index_data WHERE patientId = " + petId, null);
            // Only the first header row is used, even if several exist for the pet.
            if (csr.moveToNext()) {
                patientIndex = new PatientIndex();
                patientIndex.setId(csr.getInt(csr.getColumnIndex("id")));
                patientIndex.setPatientID(csr.getString(csr.getColumnIndex("patientId")));
                patientIndex.setPlanType(csr.getString(csr.getColumnIndex("planType")));
                patientIndex.setScoringSystem(csr.getString(csr.getColumnIndex("scoringSystem")));
                patientIndex.setShortName(csr.getString(csr.getColumnIndex("shortName")));
                patientIndex.setLongName(csr.getString(csr.getColumnIndex("longName")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        try {
            if (patientIndex != null) {
                // Index rows are read only when a header was found, so orphaned index rows never
                // appear without their header.
                csr = db.rawQuery("SELECT * FROM indice WHERE patientId = " + petId, null);
                while (csr.moveToNext()) {
                    Indice indice = new Indice();
                    // The date column holds epoch milliseconds, as written by
                    // InsertPatientIndexData, and is turned back into a Date directly.
                    indice.setDate(new Date(csr.getLong(csr.getColumnIndex("date"))));
                    indice.setPlanIndex(csr.getString(csr.getColumnIndex("planIndex")));
                    String jsonEvent = csr.getString(csr.getColumnIndex("eventDataJson"));

                    ArrayList<Event> eventList = new ArrayList<>();


                    // A null or empty JSON string gives an empty event list instead of a parse
                    // error.
                    if(jsonEvent !=null && jsonEvent.length() >0){
                        JSONArray jsonArray = new JSONArray(jsonEvent);
                        for (int i = 0;i<jsonArray.length();i++){
                            JSONObject jsonobj =jsonArray.getJSONObject(i);
                            Event event = new Event();
                            // These keys have to match the names in the JSON that Gson produced
                            // when the events were saved. A missing key makes getInt or getString
                            // throw, and the catch below then drops the remaining rows.
                            event.setBehaviorType(jsonobj.getInt("BehaviorType"));
                            event.setBehaviorIndex(jsonobj.getString("BehaviorIndex"));
                            event.setCurrentDayMeasured(jsonobj.getInt("CrtDayMeasured"));
                            event.setThreeDayGraph(jsonobj.getString("ThreeDayGraph"));
                            eventList.add(event);
                        }

                    }

                    indice.setEventData(eventList);
                    mIndiceData.add(indice);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            try {
                if (csr != null) {
                    csr.close();
                }
            }catch (Exception e){
                e.printStackTrace();
                return patientIndex;
            }

        }
        try {
            // Attaches the collected index rows to the header; an empty list when the indice table
            // had none.
            patientIndex.setIndicesByDate(mIndiceData);
        }catch (Exception e){
            e.printStackTrace();
        }

        return patientIndex;
    }

    /**
     * Clears only the patient_index_data header rows for the pet; the patient table is not
     * affected.
     */
    public static void deletePatient(int petId) {
        openDB();
        try {
            db.execSQL("delete from patient_index_data where patientId = " + petId);
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    public static void deleteIndice(int petId) {
        openDB();
        try {
            // Clears the dated index rows for the pet. InsertPatientIndexData runs this together
            // with deletePatient before rewriting.
            db.execSQL("delete from indice where patientId = " + petId);
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }
    //endregion

    //region Measure Data
    public static void InsertMeasureData(int petId, List<MeasureData> mMeasureData,List<MeasureDataMinMax> mMeasureMinmaxData) {
        // Replaces a pet's measurements: both measure tables are cleared for the pet and then
        // refilled inside one transaction.
        try {
            deleteMeasureData(petId);

            openDB();
            db.beginTransaction();

            // Each list is optional. A null list writes nothing to its table, yet the delete above
            // has already cleared it, so passing null for both leaves the pet with no
            // measurements.
            if(mMeasureData != null){
                for (MeasureData measuredata : mMeasureData) {
                    // Values, dates and the upload flag are stored exactly as the bean returns
                    // them, with no conversion.
                    db.execSQL("REPLACE INTO measure_data (patientId, measuredDataName, value, date, units, " +
                            "isUpload) values (?,?,?,?,?,?)", new Object[]{
                            petId,
                            measuredata.getMeasuredDataName(),
                            measuredata.getValue(),
                            measuredata.getDate(),
                            measuredata.getUnits(),
                            measuredata.getIsUpload()
                    });

                }
            }

            if(mMeasureMinmaxData !=null){
                for (MeasureDataMinMax measureMinMax : mMeasureMinmaxData) {
                    db.execSQL("REPLACE INTO measure_data_minmax (patientId, measuredDataName, minimumValue, " +
                            "maximumValue) values (?,?,?,?)", new Object[]{
                            petId,
                            measureMinMax.getMeasuredDataName(),
                            measureMinMax.getMinimumValue(),
                            measureMinMax.getMaximumValue()
                    });
                }
            }

            // The rows from both lists commit together in this single transaction.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }


    /**
     * Always returns a response carrying the pet id, with both lists empty when nothing is stored.
     */
    public static MeasureDataResponse GetMeasureData(int petId) {
        MeasureDataResponse measureDataResponse = new MeasureDataResponse();

        measureDataResponse.setPatientID(petId);

        ArrayList<MeasureDataMinMax> mMeasureMinmaxData = new ArrayList<>();
        ArrayList<MeasureData> mMeasureData = new ArrayList<>();

        openDB();
        Cursor csr = null;
        try {

            // The min/max cursor is read in full and closed before the second query opens; only
            // the second cursor is closed in the finally block.
            Cursor csrMinmax = db.rawQuery("SELECT * FROM measure_data_minmax WHERE patientId = " + petId, null);
            while (csrMinmax.moveToNext()) {
                MeasureDataMinMax measureDataMinMax = new MeasureDataMinMax();
                measureDataMinMax.setMaximumValue(csrMinmax.getString(csrMinmax.getColumnIndex("maximumValue")));
                measureDataMinMax.setMeasuredDataName(csrMinmax.getString(csrMinmax.getColumnIndex("measuredDataName")));
                measureDataMinMax.setMinimumValue(csrMinmax.getString(csrMinmax.getColumnIndex("minimumValue")));
                mMeasureMinmaxData.add(measureDataMinMax);
            }
            csrMinmax.close();

            csr = db.rawQuery("SELECT * FROM measure_data WHERE patientId = " + petId, null);
            while (csr.moveToNext()) {
                MeasureData measureData = new MeasureData();
                measureData.setMeasuredDataName(csr.getString(csr.getColumnIndex("measuredDataName")));
                measureData.setDate(csr.getString(csr.getColumnIndex("date")));
                measureData.setIsUpload(csr.getString(csr.getColumnIndex("isUpload")));
                measureData.setUnits(csr.getString(csr.getColumnIndex("units")));
                measureData.setValue(csr.getString(csr.getColumnIndex("value")));
                mMeasureData.add(measureData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        measureDataResponse.setMeasureDatas(mMeasureData);
        measureDataResponse.setMinMax(mMeasureMinmaxData);
        return measureDataResponse;
    }


    public static void deleteMeasureData(int petId) {
        openDB();
        try {
            // The min/max rows and the measurement rows are cleared in two statements, the same
            // pair that InsertMeasureData refills.
            db.execSQL("delete from measure_data_minmax where patientId = " + petId);
            db.execSQL("delete from measure_data where patientId = " + petId);
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }
    //endregion

    //region Observation
    public static void InsertObservation(int petId, ArrayList<ObservationBean> mObservationData) {
        try {
            // The pet's observations are deleted before the null check, so a null list removes
            // them and writes nothing new.
            deleteObservation(petId);
            openDB();
            db.beginTransaction();
            if (mObservationData != null) {
                for (ObservationBean observation : mObservationData) {
                    db.execSQL("REPLACE INTO observation (patientId, observationID, obsText, behaviorType, " +
                            "uploadDateTime, photoList) values (?,?,?,?,?,?)", new Object[]{
                            petId,
                            observation.getObservationID(),
                            observation.getObsText(),
                            observation.getBehaviorType(),
                            observation.getUploadDateTime(),
                            new Gson().toJson(observation.getPhotoList())
                    });

                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }


    public static ArrayList<ObservationBean> GetObservations(int petId) {
        ArrayList<ObservationBean> mData = new ArrayList<>();

        openDB();
        Cursor csr = null;
        try {

            // The variable named measureDataMinMax holds an ObservationBean. Each row becomes one
            // observation, with its photo list rebuilt from the stored JSON.
            csr = db.rawQuery("SELECT * FROM observation WHERE patientId = " + petId, null);
            while (csr.moveToNext()) {
                ObservationBean measureDataMinMax = new ObservationBean();
                measureDataMinMax.setBehaviorType(csr.getInt(csr.getColumnIndex("behaviorType")));
                measureDataMinMax.setObservationID(csr.getInt(csr.getColumnIndex("observationID")));
                measureDataMinMax.setObsText(csr.getString(csr.getColumnIndex("obsText")));
                measureDataMinMax.setUploadDateTime(csr.getString(csr.getColumnIndex("uploadDateTime")));


                String json = csr.getString(csr.getColumnIndex("photoList"));


                ArrayList<PhotoUrlBean> photoUrlBeanList = new ArrayList<>();

                // A null or empty photoList column gives an empty photo list.
                if(json !=null && json.length() >0){
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0;i<jsonArray.length();i++){
                        JSONObject jsonobj =jsonArray.getJSONObject(i);
                        PhotoUrlBean photoUrlBean = new PhotoUrlBean();
                        // Reads the PhotoUrl key of each stored object. An element without it
                        // throws JSONException, which ends the whole read in the catch below.
                        photoUrlBean.setPhotoUrl(jsonobj.getString("PhotoUrl"));
                        photoUrlBeanList.add(photoUrlBean);
                    }

                }

                measureDataMinMax.setPhotoList(photoUrlBeanList);
                mData.add(measureDataMinMax);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return mData;
    }


    public static void deleteObservation(int petId) {
        openDB();
        try {
            // Removes all of the pet's observations. InsertObservation uses this to replace them.
            db.execSQL("delete from observation where patientId = " + petId);
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    //endregion

    //region ActivityDataBean
    public static void ActivityDataInsert(ActivityDataBean activityDataBean) {
        // Writes one activity row with no delete and no duplicate check; REPLACE overwrites a row
        // only when it clashes on a unique key.
        openDB();

        try {
            db.execSQL("REPLACE INTO activity_data (patient_id,behavior_type,create_date,hour,quarter_ordering,amount) values (?,?,?,?,?,?)", new Object[]{
                    activityDataBean.getPatientId(),
                    activityDataBean.getBehaviorType(),
                    activityDataBean.getCreateDate(),
                    activityDataBean.getHour(),
                    activityDataBean.getQuarterOrdering(),
                    activityDataBean.getAmount()
            });

            L.i("ActivityData Insert Success");
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }


    /**
     * Appends activity rows while skipping those already stored. A row counts as stored when
     * ActivityDataSelect finds one with the same patient, behavior type, date, hour and quarter.
     */
    public static void ActivityDataListInsert(List<ActivityDataBean> activityDataBeanList) {
        openDB();

        try {

            List<ActivityDataBean> mActivityList = new ArrayList<>();

            // keep only the rows that are not stored yet
            for (ActivityDataBean activityDataBean : activityDataBeanList) {
                // One lookup query runs per input row before the batch is written. Two identical
                // rows in the same input both pass this check, since neither is stored yet.
                List<ActivityDataBean> mData = ActivityDataSelect(activityDataBean);
                if (mData ==null || mData.size() <=0){
                    mActivityList.add(activityDataBean);
                }
            }

            long time1 = System.currentTimeMillis();

            // Only the rows that passed the check are written, all inside one transaction.
            db.beginTransaction();
            for (ActivityDataBean activityDataBean : mActivityList) {
                db.execSQL("REPLACE INTO activity_data (patient_id,behavior_type,create_date,hour,quarter_ordering,amount) values (?,?,?,?,?,?)", new Object[]{
                        activityDataBean.getPatientId(),
                        activityDataBean.getBehaviorType(),
                        activityDataBean.getCreateDate(),
                        activityDataBean.getHour(),
                        activityDataBean.getQuarterOrdering(),
                        activityDataBean.getAmount()
                });

                L.i("ActivityData Insert Success");
            }

            long time2 = System.currentTimeMillis();

            db.setTransactionSuccessful();
            db.endTransaction();

            // Integer division in seconds: 2500 ms prints 2s, and anything under 1000 ms prints
            // 0s.
            System.out.println("time------------------->" + (time2 - time1) / 1000 + "s");
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }


    /**
     * Finds stored rows that match the given bean on patient id, behavior type, creation date,
     * hour and quarter, and returns them (an empty list when none match).
     */
    public static List<ActivityDataBean> ActivityDataSelect(ActivityDataBean activityDataBean) {
        List<ActivityDataBean> mData = new ArrayList<>();
        openDB();
        Cursor csr = null;
        try {
            // The numeric keys are concatenated into the SQL, while create_date is bound as a
            // string argument, so it is matched as text.
            csr = db.rawQuery("SELECT * FROM activity_data" + " " + "WHERE patient_id = " + activityDataBean.getPatientId() + " " +
                    "AND behavior_type=" + activityDataBean.getBehaviorType() + " "  + "AND create_date= ? " + " AND hour=" + activityDataBean.getHour() + " AND quarter_ordering=" + activityDataBean.getQuarterOrdering(),
                    new String[]{String.valueOf(activityDataBean.getCreateDate())});

            while (csr.moveToNext()) {
                ActivityDataBean activityDataBeanData = new ActivityDataBean();
                activityDataBeanData.setId(csr.getInt(csr.getColumnIndex("id")));
                activityDataBeanData.setPatientId(csr.getInt(csr.getColumnIndex("patient_id")));
                activityDataBeanData.setBehaviorType(csr.getInt(csr.getColumnIndex("behavior_type")));
                activityDataBeanData.setCreateDate(csr.getString(csr.getColumnIndex("create_date")));
                activityDataBeanData.setHour(csr.getInt(csr.getColumnIndex("hour")));
                activityDataBeanData.setQuarterOrdering(csr.getInt(csr.getColumnIndex("quarter_ordering")));
                activityDataBeanData.setAmount(csr.getInt(csr.getColumnIndex("amount")));
                mData.add(activityDataBeanData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return mData;
    }

    /**
     * Returns one row per day for the 14 days ending today, with the amounts for each day summed
     * and the days in ascending date order.
     */
    public static List<ActivityDataBean> ActivityDataGetAll(int patienID, int behaviorType) {
        List<ActivityDataBean> activityDataBeanList = new ArrayList<>();
        openDB();
        Cursor csr = null;
        Calendar calendar = null;

        String sDefaultToDay;
        String sDefaultPerviousToDay;
        // yyyy-MM-dd is zero-padded, so comparing these strings orders them exactly like the
        // dates. BETWEEN relies on that, provided create_date is stored in the same format.
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");


        sDefaultToDay = dft.format(new Date());
        calendar = Calendar.getInstance();
        // Subtracting 13 gives a 14-day window that includes today. Calendar is lenient, so on the
        // 5th the day becomes -8, which rolls back to the 23rd of a previous month that has 31
        // days.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 13);
        sDefaultPerviousToDay = dft.format(calendar.getTime());
        try {
            // SUM(amount) totals every row of a day for the given behavior: three rows of 4, 6 and
            // 10 on one day give amount 20. The other selected columns come from one row of that
            // day, chosen by SQLite.
            csr = db.rawQuery("SELECT id, patient_id, behavior_type,create_date,hour,quarter_ordering, SUM(amount) as amount FROM activity_data"
                    + " " + "WHERE patient_id =" + patienID + " and create_date Between '" + sDefaultPerviousToDay + "' and '" + sDefaultToDay + "' " + "and behavior_type = " + behaviorType + " " +

                    "GROUP BY create_date " + "ORDER BY create_date ASC", null);
            while (csr.moveToNext()) {
                ActivityDataBean activityDataBean = new ActivityDataBean();
                activityDataBean.setId(csr.getInt(csr.getColumnIndex("id")));
                activityDataBean.setPatientId(csr.getInt(csr.getColumnIndex("patient_id")));
                activityDataBean.setBehaviorType(csr.getInt(csr.getColumnIndex("behavior_type")));
                activityDataBean.setCreateDate(csr.getString(csr.getColumnIndex("create_date")));
                activityDataBean.setHour(csr.getInt(csr.getColumnIndex("hour")));
                activityDataBean.setQuarterOrdering(csr.getInt(csr.getColumnIndex("quarter_ordering")));
                activityDataBean.setAmount(csr.getInt(csr.getColumnIndex("amount")));
                activityDataBeanList.add(activityDataBean);
            }


        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return activityDataBeanList;
    }

    /**
     * Same daily summing as ActivityDataGetAll, but over a longer window.
     */
    public static List<ActivityDataBean> ActivityDataGetForMonth(int patientID, int behaviorType) {
        List<ActivityDataBean> activityDataBeanList = new ArrayList<>();
        openDB();
        Cursor csr = null;
        String sDefaultToDay;
        String sDefaultPerviousToDay;
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");


        sDefaultToDay = dft.format(new Date());
        Calendar calendar = Calendar.getInstance();
        // Subtracting 29 from today's day number puts the window start 29 days back, and BETWEEN
        // includes both ends.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 29);
        sDefaultPerviousToDay = dft.format(calendar.getTime());

        // daily totals for the last 30 days
        try {
            csr = db.rawQuery("SELECT id, patient_id, behavior_type,create_date,hour,quarter_ordering, SUM(amount) as amount FROM activity_data"
                    + " " + "WHERE patient_id =" + patientID + " and create_date Between '" + sDefaultPerviousToDay + "' and '" + sDefaultToDay + "' " + "and behavior_type = " + behaviorType + " " +

                    "GROUP BY create_date " + "ORDER BY create_date ASC", null);
            while (csr.moveToNext()) {
                ActivityDataBean activityDataBean = new ActivityDataBean();
                activityDataBean.setId(csr.getInt(csr.getColumnIndex("id")));
                activityDataBean.setPatientId(csr.getInt(csr.getColumnIndex("patient_id")));
                activityDataBean.setBehaviorType(csr.getInt(csr.getColumnIndex("behavior_type")));
                activityDataBean.setCreateDate(csr.getString(csr.getColumnIndex("create_date")));
                activityDataBean.setHour(csr.getInt(csr.getColumnIndex("hour")));
                activityDataBean.setQuarterOrdering(csr.getInt(csr.getColumnIndex("quarter_ordering")));
                activityDataBean.setAmount(csr.getInt(csr.getColumnIndex("amount")));
                activityDataBeanList.add(activityDataBean);
            }


        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return activityDataBeanList;
    }


    /**
     * Returns today's totals for one behavior, grouped by hour in ascending order, so at most one
     * row per hour of the day.
     */
    public static List<ActivityDataBean> ActivityDataGetForHours(int patienID, int behaviorType) {
        List<ActivityDataBean> activityDataBeanList = new ArrayList<>();
        openDB();
        Cursor csr = null;
        String sDefaultToDay;
        String sDefaultPerviousToDay;
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");


        sDefaultToDay = dft.format(new Date());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 16);
        sDefaultPerviousToDay = dft.format(calendar.getTime());


        try {

            // Only rows whose create_date equals today's yyyy-MM-dd string are summed. For
            // example, four quarter rows of 5 each in hour 9 become one row with hour 9 and amount
            // 20.
            csr = db.rawQuery("SELECT id, patient_id, behavior_type,create_date,hour,quarter_ordering, SUM(amount) as amount FROM activity_data"
                    + " " + "WHERE patient_id =" + patienID + " and create_date ='" + sDefaultToDay + "' " + "and behavior_type = " + behaviorType + " " +

                    "GROUP BY hour " + "ORDER BY hour ASC", null);

            while (csr.moveToNext()) {
                ActivityDataBean activityDataBean = new ActivityDataBean();
                activityDataBean.setId(csr.getInt(csr.getColumnIndex("id")));
                activityDataBean.setPatientId(csr.getInt(csr.getColumnIndex("patient_id")));
                activityDataBean.setBehaviorType(csr.getInt(csr.getColumnIndex("behavior_type")));
                activityDataBean.setCreateDate(csr.getString(csr.getColumnIndex("create_date")));
                activityDataBean.setHour(csr.getInt(csr.getColumnIndex("hour")));
                activityDataBean.setQuarterOrdering(csr.getInt(csr.getColumnIndex("quarter_ordering")));
                activityDataBean.setAmount(csr.getInt(csr.getColumnIndex("amount")));
                activityDataBeanList.add(activityDataBean);
            }


        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return activityDataBeanList;
    }
    //endregion

    //region  Baseline
    public static void BaselinesInsert(int id, int patientId, int behaviorType, int dayAmount) {
        openDB();
        try {
            // A plain INSERT, so a clash on a unique key throws instead of overwriting; the catch
            // then closes the handle.
            db.execSQL("INSERT INTO baselines (id,patient_id,behavior_type,day_amount) values (?,?,?,?)", new Object[]{
                    id,
                    patientId,
                    behaviorType,
                    dayAmount,
            });
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    /**
     * Returns a single bean for the pet. With several baseline rows the last one read wins, and
     * with none the bean keeps its default values.
     */
    public static BaseLinesBean BaselinesGet(int petID) {
        BaseLinesBean baseLinesBean = new BaseLinesBean();
        openDB();
        Cursor csr = null;

        try {
            csr = db.rawQuery("SELECT * FROM baselines WHERE patient_id = " + petID, null);
            while (csr.moveToNext()) {
                baseLinesBean.setId(csr.getInt(csr.getColumnIndex("id")));
                baseLinesBean.setPatientId(csr.getInt(csr.getColumnIndex("patient_id")));
                baseLinesBean.setBehaviorType(csr.getInt(csr.getColumnIndex("behavior_type")));
                baseLinesBean.setDayAmount(csr.getInt(csr.getColumnIndex("day_amount")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return baseLinesBean;
    }


    /**
     * Returns every baseline row for the pet, one bean per behavior row stored.
     */
    public static List<BaseLinesBean> BaselinesGetAll(int patientId) {
        List<BaseLinesBean> baseLinesBeanList = new ArrayList<>();
        openDB();
        Cursor csr = null;

        try {
            csr = db.rawQuery("SELECT * FROM baselines WHERE patient_id = " + patientId, null);
            while (csr.moveToNext()) {
                BaseLinesBean baseLinesBean = new BaseLinesBean();
                baseLinesBean.setId(csr.getInt(csr.getColumnIndex("id")));
                baseLinesBean.setPatientId(csr.getInt(csr.getColumnIndex("patient_id")));
                baseLinesBean.setBehaviorType(csr.getInt(csr.getColumnIndex("behavior_type")));
                baseLinesBean.setDayAmount(csr.getInt(csr.getColumnIndex("day_amount")));
                baseLinesBeanList.add(baseLinesBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return baseLinesBeanList;
    }
    //endregion

    //region TrendsFavoritesBean
    public static void TrendsFavoritesInsert(int graphs_id, int patientId, int showType, int addToTimeLine) {
        openDB();
        try {
            // REPLACE stores the graph choice for a pet and overwrites a row that clashes on a
            // unique key.
            db.execSQL("REPLACE INTO trends_favorites (graphs_id,patient_id,show_type,add_to_timeline) values (?,?,?,?)", new Object[]{
                    graphs_id,
                    patientId,
                    showType,
                    addToTimeLine
            });
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }


    public static void TrendsFavoriteUpdate(int graphs_id, int patientId, int showType, int addToTimeLine) {
        openDB();
        try {
            // Changes both the timeline flag and show type on every row that matches the graph and
            // pet; when nothing matches, no row changes and none is inserted.
            db.execSQL("UPDATE trends_favorites SET add_to_timeline ="+addToTimeLine+",show_type = "+showType+" WHERE graphs_id = " + graphs_id + " and patient_id="+patientId);
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    public static void TrendsFavoriteUpdateNoShowType(int graphs_id, int patientId, int addToTimeLine) {
        openDB();
        try {
            // Same as TrendsFavoriteUpdate, but leaves show_type as stored.
            db.execSQL("UPDATE trends_favorites SET add_to_timeline ="+addToTimeLine+" WHERE graphs_id = " + graphs_id + " and patient_id="+patientId);
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }


    /**
     * Only one bean is returned for the pet; with several favorite rows the last one read
     * overwrites the earlier ones.
     */
    public static TrendsFavoritesBean TrendsFavoritesGet(int petID) {
        TrendsFavoritesBean trendsFavoritesBean = new TrendsFavoritesBean();
        openDB();
        Cursor csr = null;

        try {
            csr = db.rawQuery("SELECT * FROM trends_favorites WHERE patient_id = " + petID, null);
            while (csr.moveToNext()) {
                trendsFavoritesBean.setId(csr.getInt(csr.getColumnIndex("id")));
                trendsFavoritesBean.setGraphsId(csr.getInt(csr.getColumnIndex("graphs_id")));
                trendsFavoritesBean.setPatientId(csr.getInt(csr.getColumnIndex("patient_id")));
                trendsFavoritesBean.setShowType(csr.getInt(csr.getColumnIndex("show_type")));
                trendsFavoritesBean.setAddToTimeLine(csr.getInt(csr.getColumnIndex("add_to_timeline")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return trendsFavoritesBean;
    }


    public static void TrendsFavoirteDelete(int patientID,int graphID) {
        openDB();
        try {
            // Deletes the favorites for a single graph of a single pet.
            db.execSQL("delete from trends_favorites where patient_id="+patientID+" and graphs_id = "+graphID);
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    public static void TrendsFavoirteDeleteAll() {
        openDB();
        try {
            // Clears the favorites of every pet, not just one.
            db.execSQL("delete from trends_favorites");
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    /**
     * Returns the rows matching both pet and graph, usually zero or one but as many as are stored.
     */
    public static List<TrendsFavoritesBean> TrendsFavoritesAll(int patientID, int graphID) {
        List<TrendsFavoritesBean> mData = new ArrayList<>();
        openDB();
        Cursor csr = null;

        try {
            csr = db.rawQuery("SELECT * FROM trends_favorites WHERE patient_id = " + patientID + " and graphs_id = " + graphID, null);
            while (csr.moveToNext()) {
                TrendsFavoritesBean trendsFavoritesBean = new TrendsFavoritesBean();
                trendsFavoritesBean.setId(csr.getInt(csr.getColumnIndex("id")));
                trendsFavoritesBean.setGraphsId(csr.getInt(csr.getColumnIndex("graphs_id")));
                trendsFavoritesBean.setPatientId(csr.getInt(csr.getColumnIndex("patient_id")));
                trendsFavoritesBean.setShowType(csr.getInt(csr.getColumnIndex("show_type")));
                trendsFavoritesBean.setAddToTimeLine(csr.getInt(csr.getColumnIndex("add_to_timeline")));
                mData.add(trendsFavoritesBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return mData;
    }

    public static List<TrendsFavoritesBean> TrendsFavoritesAllByBaseLine(int patientID, int isBaseLine) {
        List<TrendsFavoritesBean> mData = new ArrayList<>();
        openDB();
        Cursor csr = null;

        try {
            // Keeps only the pet's rows whose add_to_timeline equals the given value.
            csr = db.rawQuery("SELECT * FROM trends_favorites WHERE patient_id = " + patientID + " and add_to_timeline = " + isBaseLine, null);
            while (csr.moveToNext()) {
                TrendsFavoritesBean trendsFavoritesBean = new TrendsFavoritesBean();
                trendsFavoritesBean.setId(csr.getInt(csr.getColumnIndex("id")));
                trendsFavoritesBean.setGraphsId(csr.getInt(csr.getColumnIndex("graphs_id")));
                trendsFavoritesBean.setPatientId(csr.getInt(csr.getColumnIndex("patient_id")));
                trendsFavoritesBean.setShowType(csr.getInt(csr.getColumnIndex("show_type")));
                trendsFavoritesBean.setAddToTimeLine(csr.getInt(csr.getColumnIndex("add_to_timeline")));
                mData.add(trendsFavoritesBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return mData;
    }

    public static List<TrendsFavoritesBean> TrendsFavoritesAllByBaseLineNotCancel(int patientID, int isBaseLine) {
        List<TrendsFavoritesBean> mData = new ArrayList<>();
        openDB();
        Cursor csr = null;

        try {
            // The complement of TrendsFavoritesAllByBaseLine: rows whose add_to_timeline differs
            // from the given value.
            csr = db.rawQuery("SELECT * FROM trends_favorites WHERE patient_id = " + patientID + " and add_to_timeline != " + isBaseLine, null);
            while (csr.moveToNext()) {
                TrendsFavoritesBean trendsFavoritesBean = new TrendsFavoritesBean();
                trendsFavoritesBean.setId(csr.getInt(csr.getColumnIndex("id")));
                trendsFavoritesBean.setGraphsId(csr.getInt(csr.getColumnIndex("graphs_id")));
                trendsFavoritesBean.setPatientId(csr.getInt(csr.getColumnIndex("patient_id")));
                trendsFavoritesBean.setShowType(csr.getInt(csr.getColumnIndex("show_type")));
                trendsFavoritesBean.setAddToTimeLine(csr.getInt(csr.getColumnIndex("add_to_timeline")));
                mData.add(trendsFavoritesBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return mData;
    }


    public static List<TrendsFavoritesBean> TrendsFavoritesAllByBaseLineAndGraphID(int patientID, int isBaseLine,int graphID) {
        List<TrendsFavoritesBean> mData = new ArrayList<>();
        openDB();
        Cursor csr = null;

        try {
            // Narrows TrendsFavoritesAllByBaseLine further to a single graph.
            csr = db.rawQuery("SELECT * FROM trends_favorites WHERE patient_id = " + patientID + " and add_to_timeline = " + isBaseLine + " and graphs_id = "+graphID, null);
            while (csr.moveToNext()) {
                TrendsFavoritesBean trendsFavoritesBean = new TrendsFavoritesBean();
                trendsFavoritesBean.setId(csr.getInt(csr.getColumnIndex("id")));
                trendsFavoritesBean.setGraphsId(csr.getInt(csr.getColumnIndex("graphs_id")));
                trendsFavoritesBean.setPatientId(csr.getInt(csr.getColumnIndex("patient_id")));
                trendsFavoritesBean.setShowType(csr.getInt(csr.getColumnIndex("show_type")));
                trendsFavoritesBean.setAddToTimeLine(csr.getInt(csr.getColumnIndex("add_to_timeline")));
                mData.add(trendsFavoritesBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return mData;
    }

    public static List<TrendsFavoritesBean> TrendsFavoritesAllByPatientId(int patientID) {
        List<TrendsFavoritesBean> mData = new ArrayList<>();
        openDB();
        Cursor csr = null;

        try {
            // Returns every favorite for the pet, whatever its flags.
            csr = db.rawQuery("SELECT * FROM trends_favorites WHERE patient_id = " + patientID, null);
            while (csr.moveToNext()) {
                TrendsFavoritesBean trendsFavoritesBean = new TrendsFavoritesBean();
                trendsFavoritesBean.setId(csr.getInt(csr.getColumnIndex("id")));
                trendsFavoritesBean.setGraphsId(csr.getInt(csr.getColumnIndex("graphs_id")));
                trendsFavoritesBean.setPatientId(csr.getInt(csr.getColumnIndex("patient_id")));
                trendsFavoritesBean.setShowType(csr.getInt(csr.getColumnIndex("show_type")));
                trendsFavoritesBean.setAddToTimeLine(csr.getInt(csr.getColumnIndex("add_to_timeline")));
                mData.add(trendsFavoritesBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return mData;
    }

    public static List<TrendsFavoritesBean> TrendsFavoritesAll() {
        List<TrendsFavoritesBean> mData = new ArrayList<>();
        openDB();
        Cursor csr = null;

        try {
            // Returns favorites for all pets, with no filter.
            csr = db.rawQuery("SELECT * FROM trends_favorites", null);
            while (csr.moveToNext()) {
                TrendsFavoritesBean trendsFavoritesBean = new TrendsFavoritesBean();
                trendsFavoritesBean.setId(csr.getInt(csr.getColumnIndex("id")));
                trendsFavoritesBean.setGraphsId(csr.getInt(csr.getColumnIndex("graphs_id")));
                trendsFavoritesBean.setPatientId(csr.getInt(csr.getColumnIndex("patient_id")));
                trendsFavoritesBean.setShowType(csr.getInt(csr.getColumnIndex("show_type")));
                trendsFavoritesBean.setAddToTimeLine(csr.getInt(csr.getColumnIndex("add_to_timeline")));
                mData.add(trendsFavoritesBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return mData;
    }
    //endregion

    //region TrendsGraphsBean
    public static void TrendsGraphsInsert(int chart_type, int behavior_type, int avg_value) {
        openDB();
        try {
            // No id is supplied, so the table assigns one. Later lookups reach the row by that id
            // or by chart and behavior type.
            db.execSQL("REPLACE INTO trends_graphs (chart_type,behavior_type,avg_value) values (?,?,?)", new Object[]{
                    chart_type,
                    behavior_type,
                    avg_value
            });
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    public static void UpdateTrendsGraphs(int behaviorType, int avgValue) {
        openDB();
        try {
            // Sets the average on every graph row with this behavior type, whatever its chart
            // type.
            db.execSQL("UPDATE trends_graphs SET avg_value="+avgValue+" WHERE behavior_type =" + behaviorType);
            L.i("trends_graphs UPDATE Success");
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    /**
     * Returns a bean with default values when no graph has this id.
     */
    public static TrendsGraphsBean TrendsGraphsGetById(int graphID) {
        TrendsGraphsBean trendsGraphsBean = new TrendsGraphsBean();
        openDB();
        Cursor csr = null;
        try {
            csr = db.rawQuery("SELECT * FROM trends_graphs WHERE id = " + graphID, null);
            while (csr.moveToNext()) {
                trendsGraphsBean.setId(csr.getInt(csr.getColumnIndex("id")));
                trendsGraphsBean.setChartType(csr.getInt(csr.getColumnIndex("chart_type")));
                trendsGraphsBean.setBehaviorType(csr.getInt(csr.getColumnIndex("behavior_type")));
                trendsGraphsBean.setAvgValue(csr.getInt(csr.getColumnIndex("avg_value")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return trendsGraphsBean;
    }

    public static TrendsGraphsBean TrendsGraphsGetByChartAndBehaviorType(int chartType, int behaviorType) {
        TrendsGraphsBean trendsGraphsBean = new TrendsGraphsBean();
        openDB();
        Cursor csr = null;
        try {
            // If several graphs share the chart and behavior type, the last one read is returned.
            csr = db.rawQuery("SELECT * FROM trends_graphs WHERE chart_type = " + chartType + " and behavior_type=" + behaviorType, null);
            while (csr.moveToNext()) {
                trendsGraphsBean.setId(csr.getInt(csr.getColumnIndex("id")));
                trendsGraphsBean.setChartType(csr.getInt(csr.getColumnIndex("chart_type")));
                trendsGraphsBean.setBehaviorType(csr.getInt(csr.getColumnIndex("behavior_type")));
                trendsGraphsBean.setAvgValue(csr.getInt(csr.getColumnIndex("avg_value")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return trendsGraphsBean;
    }

    public static List<TrendsGraphsBean> TrendsGraphsAll() {
        List<TrendsGraphsBean> mData = new ArrayList<>();
        openDB();
        Cursor csr = null;
        try {
            csr = db.rawQuery("SELECT * FROM trends_graphs", null);
            while (csr.moveToNext()) {
                TrendsGraphsBean trendsGraphsBean = new TrendsGraphsBean();
                trendsGraphsBean.setId(csr.getInt(csr.getColumnIndex("id")));
                trendsGraphsBean.setChartType(csr.getInt(csr.getColumnIndex("chart_type")));
                trendsGraphsBean.setBehaviorType(csr.getInt(csr.getColumnIndex("behavior_type")));
                trendsGraphsBean.setAvgValue(csr.getInt(csr.getColumnIndex("avg_value")));
                mData.add(trendsGraphsBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return mData;
    }
    //endregion

    //region PatientPetRelations
    public static void PatientPetRelationsInsert(int id, int doctorId, int patientId, String object) {
        openDB();
        try {
            // A plain INSERT, so adding a relation whose id already exists fails into the catch
            // rather than replacing it.
            db.execSQL("INSERT INTO patient_pet_relations (id,doctor_id,patient_id,object) values (?,?,?,?)", new Object[]{
                    id,
                    doctorId,
                    patientId,
                    object
            });
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    /**
     * Returns one bean for the patient; with several relation rows the last one read wins.
     */
    public static PatientPetRelationsBean PatientPetRelationsGet(int patientID) {
        PatientPetRelationsBean patientPetRelationsBean = new PatientPetRelationsBean();
        openDB();
        Cursor csr = null;

        try {
            csr = db.rawQuery("SELECT * FROM patient_pet_relations WHERE patient_id = " + patientID, null);
            while (csr.moveToNext()) {
                patientPetRelationsBean.setId(csr.getInt(csr.getColumnIndex("id")));
                patientPetRelationsBean.setDoctorId(csr.getInt(csr.getColumnIndex("doctor_id")));
                patientPetRelationsBean.setPatientId(csr.getInt(csr.getColumnIndex("patient_id")));
                patientPetRelationsBean.setObject(csr.getString(csr.getColumnIndex("object")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return patientPetRelationsBean;
    }


    /**
     * Returns every relation row for the patient.
     */
    public static List<PatientPetRelationsBean> PatientPetRelationsAll(int patientId) {
        List<PatientPetRelationsBean> mData = new ArrayList<>();
        openDB();
        Cursor csr = null;

        try {
            csr = db.rawQuery("SELECT * FROM patient_pet_relations WHERE patient_id = " + patientId, null);
            while (csr.moveToNext()) {
                PatientPetRelationsBean patientPetRelationsBean = new PatientPetRelationsBean();
                patientPetRelationsBean.setId(csr.getInt(csr.getColumnIndex("id")));
                patientPetRelationsBean.setDoctorId(csr.getInt(csr.getColumnIndex("doctor_id")));
                patientPetRelationsBean.setPatientId(csr.getInt(csr.getColumnIndex("patient_id")));
                patientPetRelationsBean.setObject(csr.getString(csr.getColumnIndex("object")));
                mData.add(patientPetRelationsBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return mData;
    }
    //endregion

    //region Doctor
    public static void DoctorInsert(int patientId, String name, String picture) {
        openDB();
        try {
            // The argument named patientId is written into the id column, and DoctorGet and
            // DoctorGetAll look doctors up by that same column.
            db.execSQL("INSERT INTO doctor (id,name,picture) values (?,?,?)", new Object[]{
                    patientId,
                    name,
                    picture
            });
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    /**
     * Matches on the id column. Multiple rows cannot be told apart here, since the last one read
     * wins.
     */
    public static DoctorBean DoctorGet(int patientID) {
        DoctorBean doctorBean = new DoctorBean();
        openDB();
        Cursor csr = null;

        try {
            csr = db.rawQuery("SELECT * FROM doctor WHERE id = " + patientID, null);
            while (csr.moveToNext()) {
                doctorBean.setId(csr.getInt(csr.getColumnIndex("id")));
                doctorBean.setName(csr.getString(csr.getColumnIndex("name")));
                doctorBean.setPciture(csr.getString(csr.getColumnIndex("picture")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return doctorBean;
    }


    /**
     * Same id lookup as DoctorGet, but every matching row is returned as a list.
     */
    public static List<DoctorBean> DoctorGetAll(int patientId) {
        List<DoctorBean> mData = new ArrayList<>();
        openDB();
        Cursor csr = null;

        try {
            csr = db.rawQuery("SELECT * FROM doctor WHERE id = " + patientId, null);
            while (csr.moveToNext()) {
                DoctorBean doctorBean = new DoctorBean();
                doctorBean.setId(csr.getInt(csr.getColumnIndex("id")));
                doctorBean.setName(csr.getString(csr.getColumnIndex("name")));
                doctorBean.setPciture(csr.getString(csr.getColumnIndex("picture")));
                mData.add(doctorBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return mData;
    }
    //endregion

    //region Notifications
    public static void NotificationsInsert(int id, int relations_id, String content, String sent_time, int is_mine) {
        openDB();
        try {
            // A plain INSERT with a caller-chosen id, so a duplicate id fails into the catch.
            db.execSQL("INSERT INTO notifications (id,relations_id,content,sent_time,is_mine) values (?,?,?,?,?)", new Object[]{
                    id,
                    relations_id,
                    content,
                    sent_time,
                    is_mine
            });
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    /**
     * Returns a bean with default values when no notification has this id.
     */
    public static NotificationsBean NotificationsGet(int notificationsID) {
        NotificationsBean notificationsBean = new NotificationsBean();
        openDB();
        Cursor csr = null;

        try {
            csr = db.rawQuery("SELECT * FROM notifications WHERE id = " + notificationsID, null);
            while (csr.moveToNext()) {
                notificationsBean.setId(csr.getInt(csr.getColumnIndex("id")));
                notificationsBean.setRelationsId(csr.getInt(csr.getColumnIndex("relations_id")));
                notificationsBean.setContent(csr.getString(csr.getColumnIndex("content")));
                notificationsBean.setSentTime(csr.getString(csr.getColumnIndex("sent_time")));
                notificationsBean.setIsMine(csr.getInt(csr.getColumnIndex("is_mine")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return notificationsBean;
    }


    public static List<NotificationsBean> NotificationsAll(int patientId) {
        List<NotificationsBean> mData = new ArrayList<>();
        openDB();
        Cursor csr = null;

        try {
            // Filters on the id column using the argument, so the rows returned are those whose id
            // equals patientId.
            csr = db.rawQuery("SELECT * FROM notifications WHERE id = " + patientId, null);
            while (csr.moveToNext()) {
                NotificationsBean notificationsBean = new NotificationsBean();
                notificationsBean.setId(csr.getInt(csr.getColumnIndex("id")));
                notificationsBean.setRelationsId(csr.getInt(csr.getColumnIndex("relations_id")));
                notificationsBean.setContent(csr.getString(csr.getColumnIndex("content")));
                notificationsBean.setSentTime(csr.getString(csr.getColumnIndex("sent_time")));
                notificationsBean.setIsMine(csr.getInt(csr.getColumnIndex("is_mine")));
                mData.add(notificationsBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return mData;
    }
    //endregion

    //region Tile
    public static void TileInsert(TilesInfoBean.TileInfoChildBean tileInfoChildBean, int petID, int planID) {
        // Upserts a tile by hand: it looks for a row with the same pet, plan and tile definition,
        // inserts one when none is found, and otherwise updates the fields in place.
        openDB();
        try {
            // The tile definition id and pet/plan ids are concatenated into the query as numbers.
            Cursor csr = db.rawQuery("SELECT * FROM tile WHERE PetID = " + petID + " AND PlanID=" + planID + " AND TileDefID=" + tileInfoChildBean.getTileDefID(), null);
            if (!csr.moveToFirst()) {
                // Dismissed is absent from the column list, so a newly inserted tile starts with
                // that column's default value.
                db.execSQL("REPLACE INTO tile (TileDefID,TileID,PetID,PlanID,Title,Content,Button,Icon,Image,CanDismiss,CtaAction,ExpirationDate) values (?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                        tileInfoChildBean.getTileDefID(),
                        tileInfoChildBean.getTitleNo(),
                        petID,
                        planID,
                        tileInfoChildBean.getTitle(),
                        tileInfoChildBean.getContent(),
                        tileInfoChildBean.getButton(),
                        tileInfoChildBean.getIcon(),
                        tileInfoChildBean.getImage(),
                        (tileInfoChildBean.canDismiss() ? 1 : 0),
                        tileInfoChildBean.getCtaAction(),
                        CommonUtils.Date2Date(tileInfoChildBean.getExpirationDate())
                });
            } else {
                // The update matches on PetID and TileDefID only and leaves Dismissed untouched,
                // so refreshing a tile keeps an earlier dismissal in place.
                db.execSQL("UPDATE tile SET PlanID=?, TileID=?, Title=?,Content=?, Button=?, Icon=?, Image=?,CanDismiss=?, CtaAction=?, ExpirationDate=? WHERE PetID = " + petID + " AND TileDefID=" + tileInfoChildBean.getTileDefID(), new Object[]{
                        planID,
                        tileInfoChildBean.getTitleNo(),
                        tileInfoChildBean.getTitle(),
                        tileInfoChildBean.getContent(),
                        tileInfoChildBean.getButton(),
                        tileInfoChildBean.getIcon(),
                        tileInfoChildBean.getImage(),
                        (tileInfoChildBean.canDismiss() ? 1 : 0),
                        tileInfoChildBean.getCtaAction(),
                        CommonUtils.Date2Date(tileInfoChildBean.getExpirationDate())
                });
            }
            // The existence-check cursor is closed once the write has run.
            csr.close();
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    public static void TileInfoDeleteByPetID(String petID) {
        openDB();
        try {
            // Removes every tile of the pet, whatever its plan or state.
            db.delete("tile", "PetID =?", new String[]{petID});
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    public static void TileInfoDeleteByExpirationPetID(String petID) {
        openDB();
        try {
            // Deletes the pet's dismissable tiles whose expiration day is strictly before today in
            // local time. A tile expiring yesterday is removed, one expiring today is kept, and
            // tiles with CanDismiss 0 are never removed here.
            db.execSQL("delete from tile  WHERE julianday(date('now','localtime'))> julianday(date(ExpirationDate,'localtime')) AND CanDismiss=1 and PetID=?", new Object[]{petID});

        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }


    /**
     * Dismissal stores a timestamp rather than deleting the row. TileInfoGetAll shows only tiles
     * whose Dismissed value is below the current time.
     */
    public static void TileDismiss(int petID, int tileDefID) {
        openDB();
        // hide the tile until the end of today
        Calendar today = Calendar.getInstance();
        // Only hour, minute and second are set, so milliseconds keep their current value, giving a
        // time within the last second of today.
        today.set(Calendar.HOUR_OF_DAY, 23);
        today.set(Calendar.MINUTE, 59);
        today.set(Calendar.SECOND, 59);

        try {
            db.execSQL("UPDATE tile SET Dismissed=? WHERE PetID=" + petID + " AND TileDefID=" + tileDefID, new Object[]{
                    today.getTimeInMillis()
            });
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    /**
     * Returns the pet's visible tiles, highest TileDefID first. A tile is hidden while its
     * Dismissed time is in the future, and it is also dropped once its expiration day has passed.
     */
    public static List<TilesInfoUsedBean> TileInfoGetAll(int petID) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<TilesInfoUsedBean> mData = new ArrayList<>();
        openDB();
        Cursor csr = null;
        try {
            // The current time in milliseconds is bound as the comparison value for Dismissed, so
            // a tile dismissed by TileDismiss today reappears only after 23:59:59.
            csr = db.rawQuery("SELECT * FROM tile WHERE PetID = " + petID + " AND Dismissed<? " + "ORDER BY TileDefID DESC", new String[]{String.valueOf(new Date().getTime())});
            while (csr.moveToNext()) {
                TilesInfoUsedBean tileInfoBean = new TilesInfoUsedBean();
                tileInfoBean.setPetID(csr.getInt(csr.getColumnIndex("PetID")));
                tileInfoBean.setPlanID(csr.getInt(csr.getColumnIndex("PlanID")));
                tileInfoBean.setTileDefID(csr.getInt(csr.getColumnIndex("TileDefID")));
                tileInfoBean.setTileID(csr.getString(csr.getColumnIndex("TileID")));
                tileInfoBean.setTitle(csr.getString(csr.getColumnIndex("Title")));

                tileInfoBean.setContent(csr.getString(csr.getColumnIndex("Content")));
                tileInfoBean.setButton(csr.getString(csr.getColumnIndex("Button")));
                tileInfoBean.setIcon(csr.getString(csr.getColumnIndex("Icon")));
                tileInfoBean.setImage(csr.getString(csr.getColumnIndex("Image")));
                tileInfoBean.setCanDismiss(csr.getInt(csr.getColumnIndex("CanDismiss")) == 1);
                tileInfoBean.setCtaAction(csr.getString(csr.getColumnIndex("CtaAction")));
                tileInfoBean.setExpirationDate(csr.getString(csr.getColumnIndex("ExpirationDate")));
                tileInfoBean.setScheduleId(csr.getLong(csr.getColumnIndex("ScheduleID")));

                // skip tiles whose expiration day has passed
                if (tileInfoBean.getExpirationDate().length() > 0) {
                    try {
                        // The stored expiration is passed through CommonUtils.Date2Date and then
                        // parsed as yyyy-MM-dd, so the result must be in that format.
                        String expiration = CommonUtils.Date2Date(tileInfoBean.getExpirationDate());
                        Date date = format.parse(expiration);
                        // Extending the date to 23:59:59 keeps the tile visible for the whole of
                        // its expiration day and drops it from midnight on.
                        date.setHours(23);
                        date.setMinutes(59);
                        date.setSeconds(59);
                        if (new Date().getTime() < date.getTime()) {
                            mData.add(tileInfoBean);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // An expiration that cannot be parsed keeps the tile, so bad dates never
                        // hide content.
                        mData.add(tileInfoBean);
                    }
                } else {
                    mData.add(tileInfoBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return mData;
    }


    public static void TileInfoDeleteByTileID(String TileID, String petID) {
        openDB();
        try {
            // Deletes by TileID together with pet; both values are bound as strings.
            db.delete("tile", "TileID=? and PetID =?", new String[]{TileID, petID});
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    public static void TileInfoDeleteByTileDefID(String TileDefID, String petID) {
        openDB();
        try {
            // Deletes by tile definition together with pet, the same pair that TileInsert updates
            // on.
            db.delete("tile", "TileDefID=? and PetID = ?", new String[]{TileDefID, petID});
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    public static void TileClear() {
        openDB();
        try {
            // A null where clause removes every row, for all pets.
            db.delete("tile", null, null);
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }
    //endregion

    //region Tile Response
    public static void TileResponseInsert(TileResponseBean responseBean) {
        openDB();
        try {
            // Records a tile answer. REPLACE overwrites an earlier answer only when the new row
            // clashes on a unique key.
            db.execSQL("REPLACE INTO tile_response (TileDefID,PetID,PlanID,OrderNumber,ResponseValue,SubmittedTime) values (?,?,?,?,?,?)", new Object[]{
                    responseBean.getTileDefID(),
                    responseBean.getPetID(),
                    responseBean.getPlanID(),
                    responseBean.getOrderNumber(),
                    responseBean.getResponseValue(),
                    responseBean.getSubmittedTime()
            });
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }

    public static List<TileResponseBean> TileResponseGetAll(int ATDefID) {
        List<TileResponseBean> mData = new ArrayList<>();
        openDB();
        Cursor csr = null;
        try {
            // Filters on the tile definition only, so responses from every pet and plan for that
            // definition are returned.
            csr = db.rawQuery("SELECT * FROM tile_response WHERE TileDefID = " + ATDefID + " ORDER BY TileDefID DESC", null);
            while (csr.moveToNext()) {
                TileResponseBean tileResponseBean = new TileResponseBean();
                // Both the id field and the pet field are filled from the PetID column.
                tileResponseBean.setId(csr.getInt(csr.getColumnIndex("PetID")));
                tileResponseBean.setPetID(csr.getInt(csr.getColumnIndex("PetID")));
                tileResponseBean.setPlanID(csr.getInt(csr.getColumnIndex("PlanID")));
                tileResponseBean.setTileDefID(csr.getInt(csr.getColumnIndex("TileDefID")));
                tileResponseBean.setOrderNumber(csr.getInt(csr.getColumnIndex("OrderNumber")));
                tileResponseBean.setResponseValue(csr.getString(csr.getColumnIndex("ResponseValue")));
                tileResponseBean.setSubmittedTime(csr.getString(csr.getColumnIndex("SubmittedTime")));
                mData.add(tileResponseBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return mData;
    }

    public static void TileResponseDeleteByTileDefID(String TileDefID, String petID) {
        openDB();
        try {
            // Removes the stored responses for one tile definition of one pet, both bound as
            // strings.
            db.delete("tile_response", "TileDefID=? and PetID = ?", new String[]{TileDefID, petID});
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
    }
    //endregion
}
