/*
 * Builds a fixed list of three TagModel entries in its constructor and hands that list out through
 * getAlTags.
 */
package com.melsano.android.mastersystem.model;

import java.util.ArrayList;

public class TagList {

	private ArrayList<TagModel> alCategories = new ArrayList<TagModel>();

	public TagList() {
		// Uses the six-argument TagModel constructor with local ids 0, 1 and 2, a name, a body
		// text, an object count, an avatar URL and an empty string, so each entry's API id and
		// long name stay at their defaults.
		alCategories
				.add(new TagModel(
						0,
						"jedzenie",
						"Kolor wlosow niczym Afryka",
						100,
						"https://lh6.googleusercontent.com/-cJ1qpKxxhnc/UM4p7qqB4tI/AAAAAAAAAD4/zmcfKlVV4Go/s720/205061_569225743093186_289207654_n.jpg",
						""));
		alCategories
				.add(new TagModel(
						1,
						"natura",
						"Pedobear style",
						300,
						"https://lh4.googleusercontent.com/--oU792AuZNU/UM4p_PLVC1I/AAAAAAAAAEw/C8Q4ftfZcf4/s450/216019_517235404958887_1375281146_n.jpg",
						""));
		alCategories
				.add(new TagModel(
						2,
						"sport",
						"Miedziane damy",
						200,
						"https://lh6.googleusercontent.com/-9r0j-pkI0a0/UM4p_dT-w2I/AAAAAAAAAE8/LkNpGFOslDE/s640/216188_517106784971749_1492866548_n.jpg",
						""));
	}

	/**
	 * Returns the live list, so changes the caller makes also change this TagList.
	 */
	public ArrayList<TagModel> getAlTags() {
		return alCategories;
	}

	public void setAlCategories(ArrayList<TagModel> alCategories) {
	}
}
