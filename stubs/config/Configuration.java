package config;

import com.o16i.languagereadingbooks.library.models.PhConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Premium-helper stand-in: the one configuration object. Remote settings (set with
 * setRemoteValue; no remote config service is reached) come first, then the app's PhConfiguration,
 * then each key's default.
 */
public class Configuration implements ConfigSource {

    private final Map<String, String> remoteValues = new HashMap<>();
    private final Map<String, String> appValues = new HashMap<>();

    public Configuration(PhConfiguration appConfig) {
        appValues.put(SettingKeys.PRIVACY_POLICY_URL.name, appConfig.getPrivacyPolicyUrl());
        appValues.put(SettingKeys.TERMS_URL.name, appConfig.getTermsUrl());
    }

    public void setRemoteValue(String key, String value) {
        if (value == null) {
            remoteValues.remove(key);
        } else {
            remoteValues.put(key, value);
        }
    }

    @Override
    public String getRawValue(String key) {
        String value = remoteValues.get(key);
        return value != null ? value : appValues.get(key);
    }

    public <T> T get(SettingKeys.Key<T> key) {
        String value = getRawValue(key.name);
        return value != null ? key.parser.apply(value) : key.defaultValue;
    }
}
