package premium;

import android.content.Context;
import android.content.SharedPreferences;

import config.ConfigSource;

/**
 * Premium-helper stand-in: the helper's own stored values, such as "rate_intent".
 */
public class Preferences implements ConfigSource {

    private final SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences("premium_helper_data", Context.MODE_PRIVATE);
    }

    @Override
    public String getRawValue(String key) {
        return preferences.getString(key, null);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
