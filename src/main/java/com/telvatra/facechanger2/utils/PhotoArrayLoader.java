/*
 * Keeps process-wide static state: a 41-slot table of drawable resource ids and two screen-size
 * fields. LoadPhotos fills the table, and GalleryAdapter reads it by row position, so LoadPhotos
 * must run before the gallery is drawn; until then every slot holds 0.
 */
package com.telvatra.facechanger2.utils;

import com.telvatra.facechanger2.R;

public class PhotoArrayLoader {

    /**
     * The length must match GalleryAdapter.getCount. Slots are zero-based while drawable names
     * start at 1, so photos[0] is photo_1 and photos[40] is photo_41.
     */
    public static int[] photos = new int[41];
    /**
     * Both fields start at 0 and are not assigned here, so readers should not divide by them until
     * they are set.
     */
    public static int screen_width =0;
    public static int screen_height = 0;

    /**
     * Each call writes the same ids to the same slots, so calling it again leaves the table
     * unchanged.
     */
    public static void LoadPhotos(){
        photos[0] = R.drawable.photo_1;
        photos[1] = R.drawable.photo_2;
        photos[2] = R.drawable.photo_3;
        photos[3] = R.drawable.photo_4;
        photos[4] = R.drawable.photo_5;
        photos[5] = R.drawable.photo_6;
        photos[6] = R.drawable.photo_7;
        photos[7] = R.drawable.photo_8;
        photos[8] = R.drawable.photo_9;
        photos[9] = R.drawable.photo_10;
        photos[10] = R.drawable.photo_11;
        photos[11] = R.drawable.photo_12;
        photos[12] = R.drawable.photo_13;
        photos[13] = R.drawable.photo_14;
        photos[14] = R.drawable.photo_15;
        photos[15] = R.drawable.photo_16;
        photos[16] = R.drawable.photo_17;
        photos[17] = R.drawable.photo_18;
        photos[18] = R.drawable.photo_19;
        photos[19] = R.drawable.photo_20;
        photos[20] = R.drawable.photo_21;
        photos[21] = R.drawable.photo_22;
        photos[22] = R.drawable.photo_23;
        photos[23] = R.drawable.photo_24;
        photos[24] = R.drawable.photo_25;
        photos[25] = R.drawable.photo_26;
        photos[26] = R.drawable.photo_27;
        photos[27] = R.drawable.photo_28;
        photos[28] = R.drawable.photo_29;
        photos[29] = R.drawable.photo_30;
        photos[30] = R.drawable.photo_31;
        photos[31] = R.drawable.photo_32;
        photos[32] = R.drawable.photo_33;
        photos[33] = R.drawable.photo_34;
        photos[34] = R.drawable.photo_35;
        photos[35] = R.drawable.photo_36;
        photos[36] = R.drawable.photo_37;
        photos[37] = R.drawable.photo_38;
        photos[38] = R.drawable.photo_39;
        photos[39] = R.drawable.photo_40;
        photos[40] = R.drawable.photo_41;
    }
}
