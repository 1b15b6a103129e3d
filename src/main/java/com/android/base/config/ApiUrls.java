package com.android.base.config;

public class ApiUrls {

    //服务器地址，可用系统属性 api.base.url 指向本机的服务
    public static final String BASE_URL = System.getProperty("api.base.url", "http://127.0.0.1:8089/");

    public static final String SYSTEM_INFO_URL = BASE_URL + "system_info";
    public static final String CHECK_VERSION_URL = BASE_URL + "check_version";

    public static final String REGISTER_URL = BASE_URL + "register";
    public static final String LOGIN_URL = BASE_URL + "login";
    public static final String THIRD_PARTY_LOGIN_URL = BASE_URL + "third_party_login";
    public static final String RESET_PASSWORD_URL = BASE_URL + "reset_password";
    public static final String VERIFY_SMS_CODE_URL = BASE_URL + "verify_sms_code";
    public static final String VERIFY_SMS_CODE_NO_TOKEN_URL = BASE_URL + "verify_sms_code_no_token";
    public static final String UPDATE_PROFILE_URL = BASE_URL + "update_profile";
    public static final String UPLOAD_JPUSH_ID_URL = BASE_URL + "upload_jpush_id";

    public static final String HOME_DATA_URL = BASE_URL + "home_data";
    public static final String PUBLIC_LIST_URL = BASE_URL + "public_list";
    public static final String PUBLIC_ITEMS_URL = BASE_URL + "public_items";
    public static final String PUBLIC_FEED_URL = BASE_URL + "public_feed";

    public static final String PAGED_ITEMS_URL = BASE_URL + "paged_items";
    public static final String PAGED_BY_TYPE_ID_URL = BASE_URL + "paged_by_type_id";
    public static final String PAGED_BY_TYPE_ID_AUTH_URL = BASE_URL + "paged_by_type_id_auth";
    public static final String PAGED_BY_TYPE_LOGGED_URL = BASE_URL + "paged_by_type_logged";
    public static final String PAGED_LIST_BY_TYPE_URL = BASE_URL + "paged_list_by_type";
    public static final String BY_TYPE_URL = BASE_URL + "by_type";

    public static final String BY_IDS_URL = BASE_URL + "by_ids";
    public static final String BY_KEY_URL = BASE_URL + "by_key";
    public static final String AUTH_ITEM_URL = BASE_URL + "auth_item";
    public static final String DETAIL_BY_ID_URL = BASE_URL + "detail_by_id";
    public static final String GOOD_DETAIL_URL = BASE_URL + "good_detail";

    public static final String SUBMIT_FOR_GOOD_URL = BASE_URL + "submit_for_good";
    public static final String GOOD_PAGED_RECORDS_URL = BASE_URL + "good_paged_records";
    public static final String SUBMIT_BASK_URL = BASE_URL + "submit_bask";
    public static final String GOOD_PAGED_REVIEWS_URL = BASE_URL + "good_paged_reviews";

    public static final String CREATE_ORDER_URL = BASE_URL + "create_order";
    public static final String SUBMIT_ITEM_URL = BASE_URL + "submit_item";
    public static final String PAGED_OWNED_ITEMS_URL = BASE_URL + "paged_owned_items";
    public static final String PAGED_RECORDS_BY_TYPE_URL = BASE_URL + "paged_records_by_type";

    public static final String PAGED_AUTHORIZED_URL = BASE_URL + "paged_authorized";
    public static final String AUTHORIZED_BY_ID_URL = BASE_URL + "authorized_by_id";
    public static final String AUTHORIZED_INFO_URL = BASE_URL + "authorized_info";
}
