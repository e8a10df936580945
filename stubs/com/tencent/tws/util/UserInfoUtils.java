// Stand-in for the host app's user-profile helpers. The profile is the host's profile setting:
// SharedPreferences file "user_profile" with keys rom_id (long), sex, height (cm), weight (kg)
// (ints) and birthday ("yyyy-MM-dd"); unset keys keep UserProfile's defaults.
package com.tencent.tws.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import TRom.paceprofile.UserProfile;

public class UserInfoUtils {
    public static UserProfile getUserProfile(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_profile", Context.MODE_PRIVATE);
        UserProfile profile = new UserProfile();
        profile.setRom_id(sp.getLong("rom_id", profile.getRom_id()));
        profile.setSex(sp.getInt("sex", profile.getSex()));
        profile.setHeight(sp.getInt("height", profile.getHeight()));
        profile.setWeight(sp.getInt("weight", profile.getWeight()));
        profile.setBirthday(sp.getString("birthday", profile.getBirthday()));
        return profile;
    }

    /** Local midnight of a "yyyy-MM-dd" date in milliseconds; 0 when the text is not such a date. */
    public static long timeStrToLong(String time) {
        if (time == null) {
            return 0L;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
