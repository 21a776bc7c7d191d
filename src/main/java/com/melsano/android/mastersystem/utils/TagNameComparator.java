package com.melsano.android.mastersystem.utils;

import com.melsano.android.mastersystem.model.TagModel;

import java.util.Comparator;

/**
 * Comparator class for sorting tag models by name, ignoring case.
 */
final class TagNameComparator implements Comparator {
	
	/**
	 * Compares names lower-cased in the default locale. A non-TagModel argument throws
	 * ClassCastException, and a null tag name throws NullPointerException.
	 */
	@Override
	public final int compare(final Object object1, final Object object2) {
		final TagModel theObject1 = (TagModel) object1;
		final TagModel theObject2 = (TagModel) object2;
		
		return theObject1.getTagName().toLowerCase().compareTo(theObject2.getTagName().toLowerCase());
	}
}
