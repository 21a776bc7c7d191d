/*
 * Named serializable list type for ObjectModel entries; it adds no members to ArrayList.
 */
package com.melsano.android.mastersystem.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GirlsList extends ArrayList<ObjectModel> implements Serializable{

}
