package poly.sdk.base.util.user;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UserIdProvider {
    // The user id for reward ad requests: made on first use and kept in the app's preferences.
    public static synchronized String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_config", Context.MODE_PRIVATE);
        String userId = sp.getString("user_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            sp.edit().putString("user_id", userId).apply();
        }
        return userId;
    }
}
