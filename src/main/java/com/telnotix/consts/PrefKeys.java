/*
 * String keys for stored preferences, set apart by blank lines: userInfo with user and session
 * identifiers, the goods list type key, and setting with the sound keys.
 */
package com.telnotix.consts;

public class PrefKeys {


    public static final String userInfo = "userInfo";

    public static final String uid="uid";
    public static final String sid="sid";
    public static final String shopToken="shop_token";
    public static final String localUid="local_uid";
    public static final String uname="uname";

    public static final String goodsListType="goodlist_type";

    public static final String setting = "setting";
    public static final String sound = "sound";
    public static final String soundTime = "sound_time";

}
