package config;

/**
 * Premium-helper stand-in (the library is not served here): a source of string settings by key,
 * read with defaults through DefaultImpls.
 */
public interface ConfigSource {

    /** The value stored under key, or null. */
    String getRawValue(String key);

    final class DefaultImpls {
        public static String getString(ConfigSource source, String key, String defaultValue) {
            String value = source.getRawValue(key);
            return value != null ? value : defaultValue;
        }

        public static long getLong(ConfigSource source, String key, long defaultValue) {
            String value = source.getRawValue(key);
            try {
                return value != null ? Long.parseLong(value.trim()) : defaultValue;
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }
}
