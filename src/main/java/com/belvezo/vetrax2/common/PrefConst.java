package com.belvezo.vetrax2.common;

/**
 * SharedPreferences key names. Changing a string value strands data already stored under the old
 * key.
 */
public class PrefConst {
	/**
	 * 是否第一次登录
	 */
	public static final String LOGIN_FIRST="first_login";
	/**
	 * 登录ID
	 */
	public static final String LOGIN_ID="login_id";
	/**
	 * 登录密码
	 */
	public static final String LOGIN_PWD="login_pwd";
	/**
	 * login client id
	 */
	public static final String LOGIN_CLIENT_ID = "client_id";
	/**
	 * 第一次打开APP
	 */
	public static final String IS_NOT_FIRST_OPEN_APP="is_not_first_open_app";

	/**
	 * 第一次进入
	 */
	public static final String IS_FIRST_INSERT_FAVORITE="is_first_insert_favorite";
	
	/**
	 * 頁面的選項卡index
	 */
	public static final String HomeFragmentIndex="home_fragment_index";
	/**
	 * Home pet ID
	 */
	public static final String HomeFragmentPetID="home_fragment_petid";
	/**
	 * 第一次进入 7 days/14 days/1 month
	 */
	public static final String TRENDS_FIRST_CHECK="trends_first_check";
	
	/**
	 * 第二种进入 all period
	 */
	public static final String ALL_DASY="all_days";
	
	/**
	 * Home Tile Refresh Time 
	 */
	public static final String HomeTileSet = "home_tile_set";

	/**
	 * 最后一次获取所有数据日期
	 */
	public static final String LAST_GET_ALL_DATA_DATE="last_get_data";
	
	/**
	 * 第一次进入
	 */
	public static final String IS_FIRST_TIME = "is_first_time";
	/**
	 * Key kept separate from IS_FIRST_TIME. The two are not interchangeable.
	 */
	public static final String IS_NOT_FIRST = "is_not_first";
	/**
	 * 不是第一次收藏
	 */
	public static final String NOT_FIRST_FAVORITE="not_first_favorite";
	/**
	 * 上次同步的时间
	 */
	public static final String LAST_SYNC="last_sync_time";
	/**
	 * 上次同步的SSID
	 */
	public static final String LAST_SYNC_SSID="Last_Sync_Ssid";
	/**
	 * 上次同步的UPDATED ID
	 */
	public static final String LAST_SYNC_UPDATED="Last_Sync_Updated";
	
	/**
	 * UNITS 时间格式
	 */
	public static final String UNITS_TIME="units_time";
	
	/**
	 * UNITS WEIGHT
	 */
	public static final String UNITS_WEIGHT="units_weight";
	
	/**
	 * UNITS TEMP
	 */
	public static final String UNITS_TEMP="units_temp";
	
	/**
	 * get app web url links
	 */
	public static final String GET_APP_WEB_URL_LINKS = "getAppWebUrlLinks";
	
	/**
	 * Bluetooth Device Address
	 */
	public static final String BLUETOOTH_DEVICE_ADDRESS = "bku_dv_address";
	/**
	 * GUID
	 */
	public static final String GET_GUID = "get_guid";
	
	/**
	 * Vet Target
	 */
	public static final String PET_VET_TARGET = "pet_vet_target";
	/**
	 * Competition Level
	 */
	public static final String PET_COMPETITION_LEVEL = "pet_competition_level";
	/**
	 * Competition TOTAL POINT
	 */
	public static final String PET_COMPETITION_TOTAL_POINT = "pet_competition_total_point";
	/**
	 * Competition Next Level Point
	 */
	public static final String PET_COMPETITION_NEXT_LEVEL_POINT = "pet_competition_next_level_point";
	/**
	 * client id ， Pation id
	 */
	public static final String PATION_ID= "pation_id";
	
	/**
	 * pation id  未登陆过看其他宠物
	 */
	public static final String ASK_ME_LAYTER_PATION_ID="ask_me_layter_pation_id";
	
	/**
	 * DEAD = DOG ，1 狗死
	 */
	public static final String PET_DEAD_DOG="pet_dead_dog";
	/**
	 * Key kept separate from the weight unit setting in UNITS_WEIGHT.
	 */
	public static final String PET_START_WEIGHT="pet_start_weight";
	/**
	 * Key for the activity chart choice on the home screen.
	 */
	public static final String HOME_ACTIVITY_CHART_CHECK="home_activity_chart_check";
	
	/**
	 * Is Clinical trial 1:0
	 */
	public static final String IS_CLINICAL_TRIAL="is_clinical_trial ";
	
	/**
	 * MESSAGE 未读数量
	 */
	public static final String COUNT_NOTIFICATIONS="count_notification";
	
	/**
	 * Both tile keys are distinct from HomeTileSet.
	 */
	public static final String HOME_TILE = "home_tile";
	public static final String TILE_NO_LIST = "tile_no_list";
}
