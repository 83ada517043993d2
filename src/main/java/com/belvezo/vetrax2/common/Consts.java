/*
 * Holds app-wide constants: timeouts, help and support links, intent extra keys, tile and behavior
 * codes, and the server method names that API_URL joins to ServerIP to form full request URLs.
 * Nested interfaces group related values, and their fields are implicitly public static final.
 * ServerIP and UpdateFirmware are the only non-final fields, and API_URL reads ServerIP once, when
 * API_URL is first initialized.
 */
package com.belvezo.vetrax2.common;

import com.belvezo.vetrax2.BuildConfig;

/**
 * 常量定义
 *
 *
 */
public class Consts {

    public static final long DAYS = 31;

    /**
     * Written as seconds times 1000, giving 40000 milliseconds.
     */
    public final static int HTTP_REQUEST_TIMEOUT = 40 * 1000;

    public final static String TERMS_OF_USE = "http://company.example/termsofuse";

    public final static String SKU_LINK = "http://vendor.example/smartcare-rebate-help#SKU";
    public final static int USER_TARGET_TYPE = 3;//自己设置目标
    public final static int VET_TARGET_TYPE = 2;//网络用户设置
    public final static String LOT_LINK = "http://vendor.example/smartcare-rebate-help#LotCode";
    /**
     * Package-private switch; while true it forces ENABLE_LOGGING off.
     */
    final static boolean PRODUCTION_BUILD = true;

    /**
     * Keys whose values equal their own names.
     */
    public final static String COMPETITIONS_URL = "COMPETITIONS_URL";
    public final static String COMPETITIONS_TAB = "COMPETITIONS_TAB";

    final static boolean ENABLE_DEV_LOGGING = false;
    /**
     * With PRODUCTION_BUILD true this is false even in debug builds; setting PRODUCTION_BUILD
     * false makes it follow BuildConfig.DEBUG.
     */
    public static final boolean ENABLE_LOGGING = PRODUCTION_BUILD ? false : BuildConfig.DEBUG;

    /**
     * Extra keys whose values equal their names.
     */
    public static final String PATIENT_EXTRA = "PATIENT_EXTRA";
    public static final String DEVICE_STATUS_EXTRA = "DEVICE_STATUS_EXTRA";
    public static final String BEHAVIOR_EXTRA = "BEHAVIOR_EXTRA";

    public static final int DB_VERSION = 16;

    public static final String BFILINK = "http://support.vendor.example/bfi";
    public static final String TARGETLINK = "http://support.vendor.example/targets";
    public static final String JOURNL_LINK = "http://support.vendor.example/journal";
    public static final String QUALITYLINK = "http://support.vendor.example/sleepquality";

    /**
     * Has no trailing slash, unlike ServerIP, which ends in a slash so method names can be
     * appended.
     */
    public static final String ImageIP = "https://app.service.example";
    public static final String key = "YOUR_KEY";
    public static final String PET_COMPETITIONS = "http://scoreboard.vendor.example";
    public static final String INDEX_HOMEL_INK = "http://support.vendor.example/indexscore";


    /**
     * Network kinds as ints: none 0, Wi-Fi 1, and 2G or 3G 2.
     */
    public interface NetworkType {
        int NetworkType_Non = 0;
        int NetworkType_Wifi = 1;
        int NetworkType_2G3G = 2;
    }

    /**
     * Same text as the Layer app ID literal in AppContext, which uses its own literal rather than
     * this constant.
     */
    public static final String LAYER_APP_ID = "layer:///apps/production/YOUR_LAYER_APP_ID";

    /**
     * Request codes 1 to 3, each distinct so results for camera, library and video can be told
     * apart.
     */
    public interface ActivityRequestCode {
        int Camera = 1;
        int PhotoLibrary = 2;
        int Video = 3;
    }

    /**
     * As strings, T0006 and T006 differ, so the digit count of each id matters: T000 to T003 use
     * three digits, and T0006 onward use four.
     */
    public interface TileID {
        String PetInfo = "T000";
        String Medications = "T001";
        String Diagnosis = "T002";
        String Reminder = "T003";
        String NoImage = "T0006";
        String LeftImage = "T0007";
        String RightImage = "T0008";
        String TopImage = "T0009";
        String Video = "T0010";
        String NoImageInvert = "T0011";
        String Survey = "T0012";
    }

    public interface SupportContent {
        String EmailAddress = "support@vendor.example";
        String EmailSubject = "Support Request";
        String UserGuide = "http://support.vendor.example?q= How it Works+Product+App";
        String VetraxSensor = "http://company.example";
        String ContactUS = "http://www.company.example/contact/";
    }

    /**
     * Ids T0001 to T0005, none equal to any TileID string; HomeTileType lists names in the same
     * order.
     */
    public interface HomeTileID {
        String Charts = "T0001";
        String Reminders = "T0002";
        String Survey = "T0003";
        String Medications = "T0004";
        String Conditions = "T0005";
    }

    public interface HomeTileType {
        String Charts = "Charts";
        String Reminders = "Reminders";
        String Survey = "Survey";
        String Medications = "Medications";
        String Conditions = "Conditions";
    }

    //Favorites type
    public interface FavoritesStatus {
        int Cancel = 0;
        int Favroite = 1;
        int ShowHomePage = 2;
    }

    /**
     * Keys for Intent extras; each value is the key's name in lower case.
     */
    public interface IntentConsts {

        String INTENT_COME_FROM = "intent_come_from";
        String INTENT_CONTENT = "intent_content";
        String INTENT_TITLE = "intent_title";
        String INTENT_TITLE_LEGAL_TERMS_OF_USE = "intent_title_legal_terms_of_use";
        String INTENT_TITLE_LEGAL_PRIVACY_POLICY = "intent_title_legal_privacy_policy";
        String INTENT_CLIENT_TOKEN = "intent_client_token";
        String INTENT_NETWORK_NAME = "intent_network_name";
        String INTENT_PLAN_ID = "intent_plan_id";
        String INTENT_CARD_TOKEN = "intent_card_token";
        String INTENT_CARD_NUM = "intent_card_num";
        String INTENT_EXPIRATION_DATE = "intent_expiration_date";
        String INTENT_CARD_STATUS = "intent_card_status";
        String INTENT_DEVICE_NO = "intent_device_no";
        String INTENT_PET_NAME = "intent_pet_name";
        String INTENT_PET_ID = "intent_pet_id";
        String INTENT_FIRMWARE = "intent_firmware";
    }

    /**
     * Day, week and month as 1, 2 and 3.
     */
    public interface ShowType {
        int DAY = 1;
        int WEEK = 2;
        int MONTH = 3;
    }


    /**
     * Values 1 to 7 line up with EMBehaviorType codes 0x01 to 0x07 in the same order, so RESTING
     * and eBehaviorResting are both 1, and ACTIVITY_2 and eBehaviorActivityCombined are both 7.
     */
    public interface ChartsType {
        int RESTING = 1;
        int WALKING = 2;
        int RUNNING = 3;
        int SHAKING = 4;
        int SCRATCHING = 5;
        int ACTIVITY = 6;
        int ACTIVITY_2 = 7;

    }

    public interface AddToBaseLine {
        int NO = 0;
        int YES = 1;
    }

    public interface EMBehaviorType {  // EM is event messages
        /**
         * Codes run from 0x01 to 0x0B with no gaps.
         */
        int eBehaviorResting  = 0x01;
        int eBehaviorWalking  = 0x02;
        int eBehaviorRunning  = 0x03;
        int eBehaviorShaking  = 0x04;
        int eBehaviorScratching  = 0x05;
        int eBehaviorActivity  = 0x06;
        int eBehaviorActivityCombined = 0x07;
        int eBehaviorSleepDisturbance = 0x08;

        int eBehaviorBFI = 0x09;
        int eBehaviorWeight = 0x0A;
        int eBehaviorSleepQuality = 0x0B;

        /**
         * 0x0C is 12, one more than the largest code 0x0B, so a table indexed by codes 0 to 11 has
         * eBehaviorCount slots.
         */
        int eBehaviorCount = 0x0C;
    }

    /**
     * String codes, not ints: camera is "1" and library "2".
     */
    public interface PhotoFrom {
        String CAMERA = "1";
        String LIBRARY = "2";
    }

    public interface CardStatus {
        String CREATE = "1";
        String UPDATE = "2";
    }

    /**
     * Booleans as lower-case text.
     */
    public interface PaymentResponse {
        String TRUE = "true";
        String FALSE = "false";
    }

    /**
     * Server method names; API_URL appends each one to ServerIP.
     */
    public interface ApiMethodName{
        String LoginApi = "ClientLogin";
        String ClientLoginByKeyApi = "ClientLoginByKey";
        String GetPatientsApi = "GetPatients";
        String GetClientSettingApi = "GetClientSetting";
        String HandleScoreSurveyTileInfoApi = "HandleScoreSurveyTileInfo";
        String GetClientInfoApi = "GetClientInfo";
        String GetActivityDataApi = "GetActivityData";
        String SetPasswordApi = "SetPassword";
        String ChangePasswordApi = "ChangePassword";
        String ChangeEmailApi = "ChangeEmail";
        String ChangeClientInfoApi = "ChangeClientInfo";
        String GetCreditCardListApi = "GetCreditCardListByClientID";
        String GetPlanListByClientIDApi = "GetPlanListByClientID";
        String GetPlanInfoByPlanIDApi = "GetPlanInfoByPlanID";
        String GetBrainTreeClientTokenApi ="GetBrainTreeClientToken";
        String CreatePaymentMethodApi = "CreatePaymentMethod";
        String UpdatePaymentMethodApi = "UpdatePaymentMethod";
        String MakeDefaultPaymentMethodApi = "MakeDefaultPaymentMethod";
        String GetLayerIdentityTokenApi = "GetLayerIdentityToken";
        String GetTileListApi = "GetTileList";
        String GetDeviceInfo = "GetDeviceInfo";
        /**
         * Same method name as GetTileListApi, so both resolve to the same URL.
         */
        String GetPetTileInfoListApi = "GetTileList";
        String ConfirmGotTileListApi = "ConfirmGotTileList";
        String ResponseTilesApi = "ResponseTiles";
        String UploadPatientPhotoApi = "UploadPatientPhoto";
        String GetPetActivityTypesApi = "GetPetActivityTypes";
        String SetUserTargetApi = "SetUserTarget";
        String UploadObservationApi = "UploadObservation";
        String CheckClientEmailApi = "CheckClientEmail";
        String SendSMSVerificationCodeApi = "SendSMSVerificationCode";
        String SendEmailVerificationCodeApi = "SendEmailVerificationCode";
        String CheckClientSMSCodeApi = "CheckClientSMSCode";
        String ForgotPasswordApi = "ForgotPassword";
        String SetClientPasswordBySMSCode = "SetClientPasswordBySMSCode";
        String SetClientSettingApi = "SetClientSetting";
        String GetPatientIndexData = "GetPatientIndexData";
    }

    /**
     * Each URL is ServerIP followed directly by the method name, so a ServerIP ending in /app/
     * gives a LoginApi ending in /app/ClientLogin. The values are fixed when API_URL is first
     * initialized, so later changes to ServerIP do not reach them.
     */
    public interface API_URL {
        public static final String LoginApi = ServerIP + ApiMethodName.LoginApi;
        public static final String GetDeviceInfo = ServerIP + ApiMethodName.GetDeviceInfo;
        public static final String ClientLoginByKeyApi = ServerIP + ApiMethodName.ClientLoginByKeyApi;
        public static final String ForgotPasswordApi = ServerIP + ApiMethodName.ForgotPasswordApi;
        public static final String GetPatientsApi = ServerIP + ApiMethodName.GetPatientsApi;
        public static final String GetPatientIndexData = ServerIP + ApiMethodName.GetPatientIndexData;
        public static final String GetClientSettingApi = ServerIP + ApiMethodName.GetClientSettingApi;
        public static final String HandleScoreSurveyTileInfoApi = ServerIP + ApiMethodName.HandleScoreSurveyTileInfoApi;
        public static final String GetClientInfoApi = ServerIP + ApiMethodName.GetClientInfoApi;
        public static final String GetActivityDataApi = ServerIP + ApiMethodName.GetActivityDataApi;
        public static final String SetPasswordApi = ServerIP + ApiMethodName.SetPasswordApi;
        public static final String ChangePasswordApi = ServerIP + ApiMethodName.ChangePasswordApi;
        public static final String ChangeEmailApi = ServerIP + ApiMethodName.ChangeEmailApi;
        public static final String ChangeClientInfoApi = ServerIP + ApiMethodName.ChangeClientInfoApi;
        public static final String GetCreditCardListApi = ServerIP + ApiMethodName.GetCreditCardListApi;
        public static final String GetPlanListByClientIDApi = ServerIP + ApiMethodName.GetPlanListByClientIDApi;
        public static final String GetPlanInfoByPlanIDApi = ServerIP + ApiMethodName.GetPlanInfoByPlanIDApi;
        /**
         * The only URL with an extra segment: it ends in a literal /{photo} that must be filled in
         * per request.
         */
        public static final String UploadPatientPhotoApi = ServerIP + ApiMethodName.UploadPatientPhotoApi + "/{photo}";
        public static final String SetClientSettingApi = ServerIP + ApiMethodName.SetClientSettingApi;
        public static final String GetLayerIdentityTokenApi = ServerIP + ApiMethodName.GetLayerIdentityTokenApi;
        public static final String GetTileListApi = ServerIP + ApiMethodName.GetTileListApi;

        public static final String CreatePaymentMethodApi = ServerIP + ApiMethodName.CreatePaymentMethodApi;
        public static final String UpdatePaymentMethodApi =ServerIP + ApiMethodName.UpdatePaymentMethodApi;
        public static final String MakeDefaultPaymentMethodApi = ServerIP + ApiMethodName.MakeDefaultPaymentMethodApi;
        public static final String GetBrainTreeClientTokenApi = ServerIP + ApiMethodName.GetBrainTreeClientTokenApi;

        public static final String GetPetTileInfoListApi = ServerIP + ApiMethodName.GetPetTileInfoListApi;
        public static final String ConfirmGotTileListApi = ServerIP + ApiMethodName.ConfirmGotTileListApi;
        public static final String ResponseTilesApi = ServerIP + ApiMethodName.ResponseTilesApi;

        public static final String GetPetActivityTypesApi = ServerIP + ApiMethodName.GetPetActivityTypesApi;

        public static final String SetUserTargetApi = ServerIP + ApiMethodName.SetUserTargetApi;
        public static final String UploadObservationApi = ServerIP + ApiMethodName.UploadObservationApi;

        public static final String CheckClientEmailApi = ServerIP + ApiMethodName.CheckClientEmailApi;
        public static final String SendSMSVerificationCodeApi = ServerIP + ApiMethodName.SendSMSVerificationCodeApi;
        public static final String SendEmailVerificationCodeApi = ServerIP + ApiMethodName.SendEmailVerificationCodeApi;
        public static final String CheckClientSMSCodeApi = ServerIP + ApiMethodName.CheckClientSMSCodeApi;
        public static final String SetClientPasswordBySMSCode = ServerIP + ApiMethodName.SetClientPasswordBySMSCode;

    }

    /**
     * Non-final, unlike the other base addresses, so it can be reassigned at run time.
     */
    public static String UpdateFirmware = "https://vendor.example/firmware/";
   /**
    * Must end with a slash because API_URL appends method names with no separator; it is read when
    * API_URL initializes, so assign it before then.
    */
   public static String ServerIP = "https://app.service.example/app/";
}
