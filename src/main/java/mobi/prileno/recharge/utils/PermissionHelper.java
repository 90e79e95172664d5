/*
 * Country lookup built from the regions libphonenumber supports, keyed by English display name,
 * plus a phone-number check for a region. The table is filled once when the class loads and is
 * only read afterwards.
 */
package mobi.prileno.recharge.utils;

import android.content.Context;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Countries that have phone numbers, by English name, and the checks on their numbers.
 */
public final class PermissionHelper {

    private static final PhoneNumberUtil PHONE_UTIL = PhoneNumberUtil.getInstance();
    /**
     * Maps the English name to the region code, e.g. "Germany" to "DE". When two regions share an
     * English name, only the last one put is kept.
     */
    private static final Map<String, String> CODES = new HashMap<>();

    static {
        for (String region : PHONE_UTIL.getSupportedRegions()) {
            CODES.put(new Locale("", region).getDisplayCountry(Locale.ENGLISH), region);
        }
    }

    private PermissionHelper() {
    }

    public static ArrayList<String> getCountryNames() {
        // A fresh copy in HashMap order, not sorted, so it must be sorted before it is shown.
        return new ArrayList<>(CODES.keySet());
    }

    /** The ISO 3166 code of the named country. */
    public static String getCountryCode(String name) {
        // Null for a name not in the table, such as a name in another language.
        return CODES.get(name);
    }

    /** The country's calling code, digits without '+'. */
    public static String getDialCode(Context context, String name) {
        // "Germany" gives "DE" and then "49". A name not in the table gives "0", since
        // libphonenumber returns 0 for an unknown region.
        return String.valueOf(PHONE_UTIL.getCountryCodeForRegion(getCountryCode(name)));
    }

    public static boolean isValidPhoneNumber(String countryCode, String phone) {
        try {
            // parse reads a leading '+' as the number's own calling code and otherwise assumes
            // countryCode, and the number must then be valid for that region. So "+44123" fails
            // for "GB", and a UK number fails for "DE". Input that cannot be parsed counts as
            // invalid instead of throwing.
            return PHONE_UTIL.isValidNumberForRegion(PHONE_UTIL.parse(phone, countryCode), countryCode);
        } catch (NumberParseException e) {
            return false;
        }
    }
}
