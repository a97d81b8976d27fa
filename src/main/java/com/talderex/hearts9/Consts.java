/*
 * Holds the app-wide constants: the log tag, image upload quality and size, Intent and preference
 * keys, request and result codes for activities, paging sizes and analytics event names. Some keys
 * are plain short literals. The rest are built by getPackageConstants, which puts the package name
 * in front of them.
 */
package com.talderex.hearts9;

public class Consts {

    /**
     * 测试时修改此TAG，则程序内的所有Log将都是修改后的TAG
     */
    public static final String TAG = "HEARTS9";

    /**
     * 上传图片时的默认压缩质量
     */
    public static final int UPLOAD_QUALITY_MEDIUM = 80;

    /**
     * 上传图片时默认压缩尺寸
     */
    public static final int UPLOAD_DIMEN_MEDIUM = 1024;

    /**
     * Static fields are set in the order they are written, and this one calls getPackageConstants
     * before the method appears in the text. That works because the method reads only literals, so
     * the value is "com.talderex.hearts9..CONTENT". If the method ever read a static field
     * declared lower down, it would see null at this point.
     */
    public static final String KEY_CONTENT = getPackageConstants(".CONTENT");

    public static final String KEY_UPLOAD_STATUS = getPackageConstants(".UPLOAD_STATUS");

    /**
     * 获取package的唯一标识
     */
    public static String getPackageConstants(String constants) {
        // Prefixes the package name and a dot, so "SESSION" becomes "com.talderex.hearts9.SESSION".
        // An argument that already starts with a dot keeps it, giving two dots in a row.
        return "com.talderex.hearts9" + "." + constants;
    }

    /**
     * Used as the AccountManager account type and also as the name of the SharedPreferences file
     * in Hearts9Application. Changing it hides the stored accounts and the saved settings.
     */
    public static final String ACCOUNT_TYPE = "com.ht9.ACCOUNT_TYPE";

    /**
     * Result codes run from 1101 to 1112 and request codes from 1001 to 1007, so a request code
     * and a result code never share a value.
     */
    public static final int ACTIVITY_RESULT_AUTH_OK = 1101;

    public static final int ACTIVITY_REQUEST_AUTH = 1001;
    public static final int ACTIVITY_REQUEST_CONTENT = 1003;
    public static final int ACTIVITY_REQUEST_SUBJECT = 1004;
    public static final int ACTIVITY_REQUEST_USER = 1005;
    public static final int ACTIVITY_REQUEST_CITY = 1006;
    public static final int ACTIVITY_REQUEST_SETTINGS = 1007;

    public static final int ACTIVITY_RESULT_AUTH_FAILED = 1102;

    public static final int ACTIVITY_RESULT_AUTH_CANCEL = 1103;
    public static final int ACTIVITY_RESULT_CONTENT = 1104;
    public static final int ACTIVITY_RESULT_SUBJECT = 1105;
    public static final int ACTIVITY_RESULT_USER = 1106;
    public static final int ACTIVITY_RESULT_CONTENT_DELETE = 1107;
    public static final int ACTIVITY_RESULT_USER_CHANGE_PROFILE_OK = 1108;

    public static final int ACTIVITY_RESULT_USER_CHANGE_PROFILE_CANCEL = 1109;
    public static final int ACTIVITY_RESULT_USER_CHOOSE_INTEREST_OK = 1110;
    public static final int ACTIVITY_RESULT_USER_CHOOSE_INTEREST_CANCELED = 1111;
    public static final int ACTIVITY_RESULT_CITY = 1112;

    /**
     * Unlike the prefixed keys, this one is the short literal "uid". Any reader of the extra must
     * use the same string.
     */
    public static final String KEY_USER_ID = "uid";

    public static final String ACTIVE_ACCOUNT = getPackageConstants("ACTIVE_ACCOUNT");
    public static final String KEY_SESSION = getPackageConstants("SESSION");
    public static final String KEY_USER = getPackageConstants("USER");

    /**
     * Has the same value as REQUEST_COUNT, but the two are separate constants, so changing one
     * leaves the other as it is.
     */
    public static final int COUNT_PER_PAGE = 20;

    public static final String KEY_AUTH_CODE = getPackageConstants("CODE");
    public static final String KEY_AUTH_ERROR = getPackageConstants("ERROR");

    public static final String CONTENT_TYPE_STATUS = "status";
    public static final String CONTENT_TYPE_ARTICLE = "article";

    /**
     * The two content types above are Strings, but this one is an int. It can only be compared
     * with int values, never with them.
     */
    public static final int CONTENT_TYPE_QUESTION = 3;

    public static final String KEY_SUBJECT = "s";
    public static final String KEY_CITY = getPackageConstants("CITY");

    public static final String KEY_URL = "url";

    public static final String KEY_CHANNEL = "c";
    public static final String KEY_CONTENT_TYPE = "ct";
    public static final String KEY_CHANNEL_ID = "c_id";
    public static final String KEY_CONTENT_ID = "con_id";
    public static final String KEY_MESSAGE = "m";
    public static final String KEY_TITLE = "t";

    public static final int REQUEST_COUNT = 20;

    public static final String FLAG_USER_INTEREST_SUBJECTS = "flag_user_interest_subjects";

    public static final String FLAG_USER_PROFILE_UPDATE = "flag_user_profile_updated";

    public static final int DEFAULT_SUBJECT_ID = 0;
    public static final String UI_EVENT_PULL_DOWN_REFRESH = "ui_pull_down_refresh";
    public static final String UI_EVENT_LOAD_MORE = "ui_load_more";
    public static final String UI_EVENT_PAGE_BOTTOM = "ui_page_bottom";
    public static final String UI_CLICK_IMAGE = "ui_click_image";
    public static final String UI_CLICK_HEADER = "ui_click_header";
    public static final String UI_CLICK_SUBJECT_TAG = "ui_click_subject_tag";

    /**
     * Builds one event name per content title by string concatenation. For example, "News" gives
     * "ui_click_content_News", and a null title gives "ui_click_content_null".
     */
    public static String UI_CLICK_CONTENT(String title) {
        return "ui_click_content_" + title;
    }

    public static final String UI_EVENT_IMAGE_CHOOSE_CAMERA = "ui_event_image_choose_camera";

    public static final String UI_EVENT_IMAGE_CHOOSE_GALLERY = "ui_event_image_choose_gallery";

    public static final String ACTION_FINISH = getPackageConstants("ACTION_FINISH");

    /**
     * Camera and gallery request codes are 100 and 101, below the 1001 and up range of the
     * activity requests above.
     */
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_GALLERY = 101;
    public static final String KEY_IMAGE = getPackageConstants("IMAGE");
    public static final String KEY_IMAGE_URL = getPackageConstants("IMAGE_URL");
    public static final String KEY_COMMENT = getPackageConstants("COMMENT");
    /**
     * A count of 3 people shown in a trends content entry.
     */
    public static final int TRENDS_CONTENT_INFO_PEOPLE_COUNT = 3;

}
