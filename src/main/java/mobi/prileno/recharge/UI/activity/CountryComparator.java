/*
 * A comparator that sorts with a Collator. The Collator is built once per instance from the locale
 * in the given context's resource configuration.
 */
package mobi.prileno.recharge.UI.activity;

import android.content.Context;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders country names alphabetically for the user's language, accents and case aside.
 */
class CountryComparator implements Comparator<String> {

	private final Collator collator;

	CountryComparator(Context context) {
		collator = Collator.getInstance(context.getResources().getConfiguration().locale);
		// PRIMARY ignores case and accents. "Åland Islands" compares as "aland islands", whose
		// third letter a comes before the b of "Albania", so it sorts first. Names that differ
		// only in case or accents compare as 0.
		collator.setStrength(Collator.PRIMARY);
	}

	@Override
	public int compare(String first, String second) {
		return collator.compare(first, second);
	}

}
