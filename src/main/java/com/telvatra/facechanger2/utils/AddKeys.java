/*
 * Holds ad unit identifier strings as constants in three groups: six with the i prefix and three
 * each with the f and s prefixes.
 */
package com.telvatra.facechanger2.utils;

public class AddKeys {

    /**
     * As static final String literals, these are inlined into calling classes at compile time, so
     * changing a value needs those callers recompiled too.
     */
    public static final String i_key_1 = "YOUR_INTERSTITIAL_AD_UNIT_ID_1";
    public static final String i_key_2 = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";
    public static final String i_key_3 = "YOUR_INTERSTITIAL_AD_UNIT_ID_3";
    public static final String i_key_4 = "YOUR_INTERSTITIAL_AD_UNIT_ID_4";
    public static final String i_key_5 = "YOUR_INTERSTITIAL_AD_UNIT_ID_5";
    public static final String i_key_6 = "YOUR_INTERSTITIAL_AD_UNIT_ID_6";

    public static final String f_key_1 = "YOUR_F_AD_UNIT_ID_1";
    public static final String f_key_2 = "YOUR_F_AD_UNIT_ID_2";
    public static final String f_key_3 = "YOUR_F_AD_UNIT_ID_3";

    public static final String s_key_1 = "YOUR_S_AD_UNIT_ID_1";
    public static final String s_key_2 = "YOUR_S_AD_UNIT_ID_2";
    public static final String s_key_3 = "YOUR_S_AD_UNIT_ID_3";

}
