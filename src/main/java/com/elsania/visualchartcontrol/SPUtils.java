package com.elsania.visualchartcontrol;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.SimpleArrayMap;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Wraps one SharedPreferences file per name. Instances are cached, so each name maps to one
 * wrapper.
 */
public final class SPUtils {
    /**
     * Keyed by the resolved file name; entries are never removed.
     */
    public static SimpleArrayMap<String, SPUtils> SP_UTILS_MAP = new SimpleArrayMap<>();
    public static  final String  IS_WIFI_MODE = "IS_WIFI_MODE";
    public static  final String  MACHINE_IP = "MACHINE_IP";

    public SharedPreferences sp;

    /**
     * VccApp.init must have run first, because getApp() returns null until then.
     */
    public SPUtils(final String spName) {
        sp = VccApp.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * Return the single {@link SPUtils} instance.
     *
     * @return the single {@link SPUtils} instance
     */
    public static SPUtils getInstance() {
        // Uses the default file named "spUtils".
        return getInstance("");
    }

    /**
     * Return the single {@link SPUtils} instance.
     *
     * @param spName The name of sp.
     * @return the single {@link SPUtils} instance
     */
    public static SPUtils getInstance(String spName) {
        // Null, empty and all-whitespace names all resolve to "spUtils" and share one instance.
        // Any other name is used exactly as given.
        if (isSpace(spName)) spName = "spUtils";
        SPUtils spUtils = SP_UTILS_MAP.get(spName);
        if (spUtils == null) {
            spUtils = new SPUtils(spName);
            SP_UTILS_MAP.put(spName, spUtils);
        }
        return spUtils;
    }

    /**
     * Returns true for null and for an empty string.
     */
    public static boolean isSpace(final String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Put String value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(final String key, final String value) {
        // Defaults to apply(): readers of this instance see the value at once, while the disk
        // write happens later.
        put(key, value, false);
    }

    /**
     * Put String value in sp.
     *
     * @param key    The key of sp.
     * @param value  The value of sp.
     * @param isSync True to use {@link SharedPreferences.Editor#commit()},
     *               false to use {@link SharedPreferences.Editor#apply()}
     */
    public void put(final String key, final String value, final boolean isSync) {
        // commit() blocks until the write finishes; its success result is discarded here.
        if (isSync) {
            sp.edit().putString(key, value).commit();
        } else {
            sp.edit().putString(key, value).apply();
        }
    }

    /**
     * Return the String value in sp.
     *
     * @param key The key of sp.
     * @return the String value if sp exists or empty if otherwise
     */
    public String getString(final String key) {
        return getString(key, "");
    }

    /**
     * Return the String value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the String value if sp exists or {@code defaultValue} if otherwise
     */
    public String getString(final String key, final String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /**
     * Put int value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(final String key, final int value) {
        put(key, value, false);
    }

    /**
     * Put int value in sp.
     *
     * @param key    The key of sp.
     * @param value  The value of sp.
     * @param isSync True to use {@link SharedPreferences.Editor#commit()},
     *               false to use {@link SharedPreferences.Editor#apply()}
     */
    public void put(final String key, final int value, final boolean isSync) {
        if (isSync) {
            sp.edit().putInt(key, value).commit();
        } else {
            sp.edit().putInt(key, value).apply();
        }
    }

    /**
     * Return the int value in sp.
     *
     * @param key The key of sp.
     * @return the int value if sp exists or -1 if otherwise
     */
    public int getInt(final String key) {
        // -1 also means absent, so use the two-argument form when -1 is a valid stored value.
        return getInt(key, -1);
    }

    /**
     * Return the int value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the int value if sp exists or {@code defaultValue} if otherwise
     */
    public int getInt(final String key, final int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    /**
     * Put long value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(final String key, final long value) {
        put(key, value, false);
    }

    /**
     * Put long value in sp.
     *
     * @param key    The key of sp.
     * @param value  The value of sp.
     * @param isSync True to use {@link SharedPreferences.Editor#commit()},
     *               false to use {@link SharedPreferences.Editor#apply()}
     */
    public void put(final String key, final long value, final boolean isSync) {
        if (isSync) {
            sp.edit().putLong(key, value).commit();
        } else {
            sp.edit().putLong(key, value).apply();
        }
    }

    /**
     * Return the long value in sp.
     *
     * @param key The key of sp.
     * @return the long value if sp exists or -1 if otherwise
     */
    public long getLong(final String key) {
        // -1 also means absent, so use the two-argument form when -1 is a valid stored value.
        return getLong(key, -1L);
    }

    /**
     * Return the long value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the long value if sp exists or {@code defaultValue} if otherwise
     */
    public long getLong(final String key, final long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    /**
     * Put float value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(final String key, final float value) {
        put(key, value, false);
    }

    /**
     * Put float value in sp.
     *
     * @param key    The key of sp.
     * @param value  The value of sp.
     * @param isSync True to use {@link SharedPreferences.Editor#commit()},
     *               false to use {@link SharedPreferences.Editor#apply()}
     */
    public void put(final String key, final float value, final boolean isSync) {
        if (isSync) {
            sp.edit().putFloat(key, value).commit();
        } else {
            sp.edit().putFloat(key, value).apply();
        }
    }

    /**
     * Return the float value in sp.
     *
     * @param key The key of sp.
     * @return the float value if sp exists or -1 if otherwise
     */
    public float getFloat(final String key) {
        // -1 also means absent, so use the two-argument form when -1 is a valid stored value.
        return getFloat(key, -1f);
    }

    /**
     * Return the float value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the float value if sp exists or {@code defaultValue} if otherwise
     */
    public float getFloat(final String key, final float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    /**
     * Put boolean value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(final String key, final boolean value) {
        put(key, value, false);
    }

    /**
     * Put boolean value in sp.
     *
     * @param key    The key of sp.
     * @param value  The value of sp.
     * @param isSync True to use {@link SharedPreferences.Editor#commit()},
     *               false to use {@link SharedPreferences.Editor#apply()}
     */
    public void put(final String key, final boolean value, final boolean isSync) {
        if (isSync) {
            sp.edit().putBoolean(key, value).commit();
        } else {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * Return the boolean value in sp.
     *
     * @param key The key of sp.
     * @return the boolean value if sp exists or false if otherwise
     */
    public boolean getBoolean(final String key) {
        // An absent IS_WIFI_MODE therefore reads as false.
        return getBoolean(key, false);
    }

    /**
     * Return the boolean value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the boolean value if sp exists or {@code defaultValue} if otherwise
     */
    public boolean getBoolean(final String key, final boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * Return the set of string in sp.
     *
     * @param key The key of sp.
     * @return the set of string if sp exists
     * or an empty set if otherwise
     */
    public Set<String> getStringSet(final String key) {
        // The default is an immutable empty set.
        return getStringSet(key, Collections.<String>emptySet());
    }

    /**
     * Return the set of string in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the set of string if sp exists
     * or {@code defaultValue} if otherwise
     */
    public Set<String> getStringSet(final String key, final Set<String> defaultValue) {
        // The returned set must not be modified; copy it before changing.
        return sp.getStringSet(key, defaultValue);
    }

    /**
     * Put String set in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(final String key, final Set<String> value) {
        put(key, value, false);
    }

    /**
     * Put String set in sp.
     *
     * @param key    The key of sp.
     * @param value  The value of sp.
     * @param isSync True to use {@link SharedPreferences.Editor#commit()},
     *               false to use {@link SharedPreferences.Editor#apply()}
     */
    public void put(final String key, final Set<String> value, final boolean isSync) {
        if (isSync) {
            sp.edit().putStringSet(key, value).commit();
        } else {
            sp.edit().putStringSet(key, value).apply();
        }
    }

    /**
     * Return all values in sp.
     *
     * @return all values in sp.
     */
    public Map<String, ?> getAll() {
        // The returned map must not be modified.
        return sp.getAll();
    }

    /**
     * Return whether the sp contains preference with key.
     *
     * @param key The key of sp.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public boolean contains(final String key) {
        return sp.contains(key);
    }

    /**
     * Remove the preference in sp.
     *
     * @param key The key of sp.
     */
    public void remove(final String key) {
        remove(key, false);
    }

    /**
     * Remove the preference in sp.
     *
     * @param key    The key of sp.
     * @param isSync True to use {@link SharedPreferences.Editor#commit()},
     *               false to use {@link SharedPreferences.Editor#apply()}
     */
    public void remove(final String key, final boolean isSync) {
        if (isSync) {
            sp.edit().remove(key).commit();
        } else {
            sp.edit().remove(key).apply();
        }
    }

    /**
     * Remove all preferences in sp.
     */
    public void clear() {
        clear(false);
    }

    /**
     * Remove all preferences in sp.
     *
     * @param isSync True to use {@link SharedPreferences.Editor#commit()},
     *               false to use {@link SharedPreferences.Editor#apply()}
     */
    public void clear(final boolean isSync) {
        // Wipes every key in this file, including IS_WIFI_MODE and MACHINE_IP on the default
        // instance.
        if (isSync) {
            sp.edit().clear().commit();
        } else {
            sp.edit().clear().apply();
        }
    }
}
