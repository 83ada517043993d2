/*
 * Opens the local SQLite database through one shared helper at schema version 16 and brings older
 * databases up to date. onCreate is empty, so a database created fresh gets no tables from this
 * class. onUpgrade, which runs only when the stored version is below 16, rebuilds tables in steps
 * guarded by the old version. Each rebuild drops the table first, so any rows it held are lost.
 * Each step records its version before the next step runs.
 */
package com.belvezo.vetrax2.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 	数据库
 */
public class PetParentDBHelper extends SQLiteOpenHelper
{

    /**
     * The single helper that getInstance hands out and that later calls reuse.
     */
    private static PetParentDBHelper mInstance=null;
    /**
     * 	数据库Helper的构造方法，私有化，对外提供getInstance()方法，
     * 							整个程序只创建这一个实例化对象，以免数据库被打开多次。
     */
    private PetParentDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
    {
        // 16 is the schema version. Raising it makes SQLiteOpenHelper call onUpgrade for databases
        // stored at a lower version, and the new upgrade step goes at the end of onUpgrade.
        super(context, name, factory, 16);
    }

    /**
     * Only the first call's context, name and factory are used. Later calls ignore their arguments
     * and return the same helper, so the database file is opened through one object.
     */
    public static PetParentDBHelper getInstance(Context context, String name, SQLiteDatabase.CursorFactory factory){
            if(mInstance==null){
                    mInstance=new PetParentDBHelper(context, name, factory);
            }
            return mInstance;
    }

    /**
     * SQLiteOpenHelper calls this on a new database and then stamps version 16. onUpgrade then
     * never runs for that database, so none of its tables are created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {

    }

    /**
     * 	按旧版本号删除并重建对应的表。
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Every step whose threshold is above the old version runs in turn. For example, a
        // database at version 10 has all of these tables rebuilt. Versions 12 and 13 both start at the
        // <14 step.
        if(oldVersion<11){

            // Each drop-and-create pair has its own try block. A failing statement is printed and
            // skipped, the step still sets its version, and the later steps still run.
            try {
                db.execSQL("DROP TABLE IF EXISTS tile");
                // The primary key is the pair (TileDefID, PetID), so each tile definition can
                // appear at most once per pet. Dismissed starts at 0 for new rows.
                db.execSQL("CREATE TABLE tile (" +
                        "TileDefID  INTEGER NOT NULL," +
                        "TileID  VARCHAR(45) NOT NULL," +
                        "PetID  INTEGER NOT NULL," +
                        "PlanID  INTEGER NOT NULL," +
                        "Title  TEXT," +
                        "Content  TEXT," +
                        "Button  TEXT," +
                        "Icon  TEXT," +
                        "Image  TEXT," +
                        "CanDismiss  INTEGER," +
                        "CtaAction  TEXT," +
                        "ExpirationDate  TEXT," +
                        "ScheduleID  INTEGER," +
                        "Dismissed  INTEGER DEFAULT 0," +
                        "PRIMARY KEY (TileDefID ASC, PetID ASC))");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // setVersion records the step reached, and SQLiteOpenHelper still writes the final
            // version 16 after onUpgrade returns.
            db.setVersion(11);

        }
        if (oldVersion < 12) {

            //behavior
            try {
                db.execSQL("DROP TABLE IF EXISTS behavior");
                db.execSQL("CREATE TABLE behavior (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , behaviorName VARCHAR, behaviorType INTEGER, inPlan INTEGER, includedInIndex VARCHAR, allowsTarget VARCHAR, longNameOfChartHeader VARCHAR, maximumValue INTEGER, minimumValue INTEGER, units VARCHAR, shortNameOfUnits VARCHAR, vetTarget VARCHAR, userTarget VARCHAR, positiveIndicator VARCHAR, reportingIntervalIndicator VARCHAR, relativeVetTarget VARCHAR, targetHasBaseline VARCHAR, targetBaselineDate VARCHAR, patientId INTEGER)");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // activity_data
            try {
                db.execSQL("DROP TABLE IF EXISTS activity_data");
                // id is the only key here. Nothing makes a patient, behavior type, date, hour and
                // quarter_ordering combination unique, so such a combination can hold several
                // rows.
                db.execSQL("CREATE TABLE activity_data ( id integer NOT NULL PRIMARY KEY AUTOINCREMENT, patient_id INT NOT NULL, behavior_type TINYINT(1,0) NOT NULL, create_date DATE NOT NULL, hour INT NOT NULL, quarter_ordering TINYINT(1,0) NOT NULL, amount INT NOT NULL)");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // patient_index_data
            try {
                db.execSQL("DROP TABLE IF EXISTS patient_index_data");
                db.execSQL("CREATE TABLE patient_index_data (id INTEGER PRIMARY KEY  NOT NULL ,patientId INTEGER DEFAULT (null) ,planType VARCHAR DEFAULT (null) ,scoringSystem VARCHAR DEFAULT (null) ,longName VARCHAR DEFAULT (null) ,shortName VARCHAR DEFAULT (null) )");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // measure_data
            try {
                db.execSQL("DROP TABLE IF EXISTS measure_data");
                // Neither measure_data nor measure_data_minmax has a primary key, so inserting the
                // same reading twice adds two rows.
                db.execSQL("CREATE TABLE measure_data (measuredDataName VARCHAR, value VARCHAR, date VARCHAR, units VARCHAR, isUpload VARCHAR, patientId INTEGER)");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // measure_data_minmax
            try {
                db.execSQL("DROP TABLE IF EXISTS measure_data_minmax");
                db.execSQL("CREATE TABLE measure_data_minmax (measuredDataName VARCHAR, minimumValue VARCHAR, maximumValue VARCHAR, patientId INTEGER)");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // observation
            try {
                db.execSQL("DROP TABLE IF EXISTS observation");
                // observation also has no key, so observationID may repeat.
                db.execSQL("CREATE TABLE observation (observationID INTEGER, obsText TEXT, behaviorType INTEGER, uploadDateTime VARCHAR, photoList TEXT, patientId INTEGER)");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // indice
            try {
                db.execSQL("DROP TABLE IF EXISTS indice");
                db.execSQL("CREATE TABLE indice (id INTEGER PRIMARY KEY  NOT NULL ,date INTEGER,planIndex VARCHAR,eventDataJson TEXT DEFAULT (null) ,patientIndexId INTEGER, patientId INTEGER)");
            } catch (Exception e) {
                e.printStackTrace();
            }

            db.setVersion(12);

        }
        if (oldVersion < 14) {
            try {
                db.execSQL("DROP TABLE IF EXISTS announcement");
                // client_id and msg_id are stored as text in this table, while isread is an
                // integer.
                db.execSQL("CREATE TABLE announcement (id INTEGER PRIMARY KEY  NOT NULL ,client_id VARCHAR,isread INTEGER, title VARCHAR, message VARCHAR, time VARCHAR,uri VARCHAR,msg_id VARCHAR)");
            } catch (Exception e) {
                e.printStackTrace();
            }

            db.setVersion(14);
        }
        if (oldVersion < 15) {
            try {
                db.execSQL("DROP TABLE IF EXISTS tile_dismiss_buttons");
                db.execSQL("CREATE TABLE tile_dismiss_buttons (id INTEGER PRIMARY KEY  NOT NULL ,buttontitle VARCHAR)");
            } catch (Exception e) {
                e.printStackTrace();
            }

            db.setVersion(15);
        }
        if (oldVersion < 16) {
            try {
                db.execSQL("DROP TABLE IF EXISTS patient");
                // Every database below version 16 reaches this step, so every upgrade to 16 clears
                // the stored patients and recreates the table empty.
                db.execSQL("CREATE TABLE patient (id INTEGER PRIMARY KEY  NOT NULL," +
                        " client_id  INT," + "name  VARCHAR," + "picture  VARCHAR," +
                        "age  VARCHAR," + "bithday  VARCHAR," + "breed  VARCHAR," +
                        "weight  VARCHAR," + "sex  VARCHAR," + "neutered  VARCHAR," +
                        "primary_diagnosis  VARCHAR," + "secondary_diagnosis  VARCHAR," +
                        "gender  VARCHAR," + "conversation_id  VARCHAR," +
                        "clinic_name  VARCHAR," + "device_number  VARCHAR," +
                        "battery  VARCHAR," + "last_seen  VARCHAR," +
                        "firmware  TEXT," + "plan_name  TEXT," + "status  INT)");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This is the last step and reaches 16, the constructor's version, so no step remains
            // to apply.
            db.setVersion(16);
        }
    }

}
