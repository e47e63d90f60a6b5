package com.melrilin.tea20.tools;

import com.melrilin.tea20.types.Pair;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class Tools {

	/**
	 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getTimeString(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/**
	 * Joins pairs as key, valueDelimiter, value, with itemDelimiter between pairs: [(a,1),(b,2)]
	 * with "," and ":" gives "a:1,b:2". A null list gives "".
	 */
	public static <E> String getSerializedString(List<Pair<E>> pairs, String itemDelimiter, String valueDelimiter) {
		StringBuilder toReturn = new StringBuilder();
		if (pairs == null)
			return "";
		for (int i = 0; i < pairs.size(); i++) {
			if (i != 0)
				toReturn.append(itemDelimiter);
			toReturn.append(pairs.get(i).key()).append(valueDelimiter).append(pairs.get(i).value());
		}
		return toReturn.toString();
	}

	/**
	 * True when both arrays hold the same items, in any order and counting repeats once.
	 */
	public static boolean isEqualSet(String[] a, String[] b) {
		if (a == null || b == null)
			return a == b;
		return new HashSet<String>(Arrays.asList(a)).equals(new HashSet<String>(Arrays.asList(b)));
	}
}
