package config;

import java.util.function.Function;

import premium.RatingManager;

/**
 * Premium-helper stand-in: the typed settings that the app reads from Configuration, each with
 * its remote key and its default.
 */
public final class SettingKeys {

    public static final Key<String> PRIVACY_POLICY_URL = new Key<>("privacy_policy_url", null, s -> s);
    public static final Key<String> TERMS_URL = new Key<>("terms_url", null, s -> s);
    /** Whether back on the main screen may ask for a rating. */
    public static final Key<Boolean> RATE_ON_BACK = new Key<>("rate_on_back", true, Boolean::valueOf);
    public static final Key<RatingManager.RateMode> RATE_MODE =
            new Key<>("rate_mode", RatingManager.RateMode.VALIDATE_INTENT, RatingManager.RateMode::valueOf);

    public static final class Key<T> {
        public final String name;
        final T defaultValue;
        final Function<String, T> parser;

        Key(String name, T defaultValue, Function<String, T> parser) {
            this.name = name;
            this.defaultValue = defaultValue;
            this.parser = parser;
        }
    }
}
