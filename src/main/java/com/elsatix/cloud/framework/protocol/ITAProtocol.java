/*
 * Shared constants for the cloud protocol: cryptogram mark bits tested against a channel's
 * security byte, string keys for fields exchanged with the service, and result codes and frame
 * tags. ITAChannelInfo ORs the mark bits into its one-byte security array and tests them with
 * masks, while ITADataFrameFactory writes the command tag into each frame it packs and uses the
 * private-key mark to choose between the per-address key and the public key. No state is kept;
 * every member is a static final constant.
 */
package com.elsatix.cloud.framework.protocol;

public class ITAProtocol {

	/**
	 * The three marks are distinct single bits 0x80, 0x40 and 0x20; the first is written as -0x80
	 * because a Java byte cannot hold +0x80. Since configSecurity ORs them after int promotion,
	 * support plus enable gives -0x80 | 0x40 = -0x40, which casts to the byte 0xC0, and 0xC0 &
	 * -0x80 is then nonzero, so isSecurity holds.
	 */
	public static final byte MARK_SUPPORT_CRYPTOGRAM = -0x80,
	    MARK_ENABLE_CRYPTOGRAM = 0x40,
	    MARK_PRIVATE_KEY = 0x20;

    /**
     * Field names used as keys for values exchanged with the service. KEY_APP_ID and
     * KEY_APP_IDENTIFIER share the string "app_name", so a value stored under one is read back
     * under the other.
     */
    public static final String
            KEY = "key", KEY_VALUE = "value", KEY_TIME = "time", KEY_ISLOGIN = "islogin",
            KEY_UUID = "UUID", KEY_EMAIL = "user_email", KEY_PASSWORD = "user_password",
            KEY_USERNAME = "user_name", KEY_NEW_PASSWORD = "new_password",
            KEY_OLD_PASSWORD = "old_password", KEY_DEVICE_LIST = "device_list",
            KEY_USER_ADDRESS = "user_address",KEY_USER_STATION_NAME = "user_station_name",
            KEY_SECURE_KEY = "secret",KEY_SDK_KEY = "SDK_KEY",
            KEY_DEVICE_ID = "device_id", KEY_DEVICE_MAC = "device_mac", KEY_DEVICE_NAME = "device_name",
    		KEY_DEVICE_HUMIDITY = "humidity", KEY_DEVICE_LAST_COUNT = "last_count", KEY_DEVICE_SHORTCUT = "shortcut",
            KEY_DEVICE_ONLINE = "device_online", KEY_DEVICE_BRAND = "device_brand", KEY_DEVICE_TOKEN = "token",
            KEY_HISTORY_ID = "history_id", KEY_QUERY_NUMBER = "query_num", KEY_TAG = "tagID", KEY_DATA = "data",
            KEY_CLIENT_ID = "client_id", KEY_DEVICE_VERSION = "device_version", KEY_USER_VERSION = "user_version",
            KEY_APP_ID = "app_name", KEY_APP_VERSION = "app_version_a", KEY_APP_URL = "app_url_a",
            KEY_APP_IDENTIFIER = "app_name", KEY_RESULT_MSG = "result_msg",
            KEY_OS_ANDROID = "OS_type", KEY_DEVICE_DATE = "device_date",
    		KEY_DEVICE_WINDSPEED = "windspeed", KEY_DEVICE_TEMPERATURE = "temperature",
            KEY_DEVICE_COLOR = "bgColor", KEY_ID = "id", KEY_ISPUSH = "isPush", KEY_NEED_PUSH = "need_push",
            KEY_PHONE = "user_phone", KEY_RESULT_CODE = "result_code", KEY_VALIDATION = "Validation",
            KEY_START_TIME = "start_time", KEY_END_TIME = "end_time";

    /**
     * Device location keys; the user side has its own keys with the user_ prefix, so the two sets
     * never collide in one bundle.
     */
    public static final String KEY_DEVICE_AREA = "device_area";
    public static final String KEY_DEVICE_CITY = "device_city";
    public static final String KEY_DEVICE_PROVINCE = "device_province";
    
    public static final String KEY_DEVICE_INSECT_TYPE = "insect_type";
    public static final String KEY_DIRECTION = "direction";
    public static final String KEY_DEVICE_STATION_NAME = "device_station_name";
    
    public static final String ID_UNSPECIFIED = "0000000000000000";
    public static final String ID_CLOUD = "0000";

    /**
     * keys of trap info
     */
    public static final String KEY_DEVICE_TRAP_ID = "trap_id",
    	KEY_DEVICE_TRAP_NUM = "trap_index",
    	KEY_DEVICE_TRAP_EXPDATE = "exp_date",
    	KEY_DEVICE_TRAP_INFO = "trap_info";

    /**
     * For user
     */
    public static final String KEY_USER_DATA = "user_data",
            KEY_USER_ID = "user_id",
            KEY_USER_NICKNAME = "user_nickname",
            KEY_USER_SEX = "user_sex",
            KEY_USER_PROVINCE = "user_province",
            KEY_USER_CITY = "user_city",
            KEY_USER_AREA = "user_area",
            KEY_USER_CONFIG = "user_config",
            KEY_USER_FRIEND = "user_friends";

    /**
     * Result codes are unique from 0 to 24 but not listed in order: NOT_RENEW is 15, NEED_RENEW 16
     * and MISS_CONFIG 17, and DEV_OFFLINE is 20 while MISS_FILE is 21, so check values, not
     * position, before adding one. FLAG_PHONE shares 0 with CODE_SUCCESS, so one switch cannot
     * list both as cases.
     */
    public static final int
    	FLAG_PHONE = 0x0,
    	CODE_SUCCESS = 0,
    	CODE_FAILED = 1,
        CODE_LOGIN_FAILED = 2,
        CODE_NOT_LOGIN = 3,
        CODE_REGISTER_FAILED = 4,
        /**
         * related illegal info is found that it's not related data for an ITACommandHolder.
         */
        CODE_ILLEGAL = 5,
        CODE_PASSWORD_ERR=6,
        CODE_VERIFY_ERR = 7,
        CODE_BOUND = 8,
        CODE_PERM_ERR = 9,
        CODE_NEED_UPDATE = 10,
        CODE_NOT_UPDATE = 11,
        CODE_MISS_DEVICE = 12,
        CODE_NOT_BOUND = 13,
        CODE_MISS_APP = 14,
        CODE_MISS_CONFIG = 17,
        CODE_NEED_RENEW = 16,
        CODE_NOT_RENEW = 15,
    	CODE_SERVER_INNER_ERR = 18,
    	CODE_MISS_USER = 19,
    	CODE_MISS_FILE = 21,
    	CODE_DEV_OFFLINE = 20,
    	CODE_USER_EXIST = 22,
    	CODE_EMAIL_EXIST = 23,
    	CODE_PHONE_EXIST = 24;
	
    /**
     * Tags are 16-bit because pack writes two bytes.
     * TAG_USER_CONTROL_DEVICE and TAG_SENDTO_DEVICE are both 0x4100, so a received frame cannot
     * tell them apart and a switch cannot list both as cases.
     */
    public static final int
            TAG_DEVICE_BIND_DEVICE = 0x1101,
			TAG_USER_BIND_DEVICE = 0x1100,
			TAG_USER_UNBIND_DEVICE = 0x1110,
            TAG_USER_BIND_DEVICE_BY_CLOUD = 0x1400,
            TAG_USER_UN_BIND_USER = 0x1112,
			TAG_DEVICE_UNBIND_DEVICE = 0x1111,
            TAG_USER_BIND_USER = 0x1102,
            TAG_SEARCH_DEVICE = 0x0109,
            TAG_GET_SECURE_KEY=0x0101,
            TAG_VERIFY_APP_RIGHT=0x0102,
            TAG_USER_REGISTER = 0x0103,
            TAG_USER_LOGIN = 0x0104,
            TAG_USER_LOGOUT = 0x0105,
            TAG_PASSWORD_MODIFY = 0x0106,
            TAG_PASSWORD_RETAKEN = 0x0107,
            TAG_NEWPASSWORD_SET = 0x0116,
            TAG_HEART_BEAT = 0x0,
            TAG_GET_USER_BOUND_DEVICES = 0x2100,
            TAG_DEVICE_BOUND_DEVICE = 0x2101,
    		TAG_DEVICE_ALL_CONFIG_QUERY = 0x2114,
            TAG_DEVICE_HISTORY = 0x2110,
            TAG_DEVICE_MULTI_ARGUMENTS = 0x2111,
            TAG_USER_CONFIG_QUERY = 0x2112,
            TAG_DEVICE_CONFIG_QUERY = 0x2113,
            TAG_DEVICE_CONFIG_UPLOAD = 0x3123,
            TAG_USER_CONFIG_UPLOAD = 0x3122,
            TAG_DEVICE_DATA_UPLOAD = 0x3121,
			TAG_DEVICE_ARGUMENTS_UPLOAD = 0x3221,
			TAG_ANOTHER_LOGIN = 0x0108,
			TAG_QUERY_USER_INFO_BY_PHONE = 0x2116,
			TAG_PUSH_BACK = 0xb1,
            TAG_PUSH_UPDATE_MESSAGE = 0x5401,
            TAG_PUSH_COMMON_MESSAGE = 0x5410,
			TAG_USER_CONTROL_DEVICE = 0x4100,
			TAG_SENDTO_DEVICE =0x4100,
			TAG_UDP_CONTROL_DEVICE = 0x7100,
			TAG_BUGCATCH_AMOUNT = 0xf110;


}
