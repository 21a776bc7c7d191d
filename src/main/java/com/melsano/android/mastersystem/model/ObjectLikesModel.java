/*
 * Maps the same annotated columns as ObjectModel into a separate objectsLikesModel table, adding
 * no fields or behaviour of its own.
 */
package com.melsano.android.mastersystem.model;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "objectsLikesModel")
public class ObjectLikesModel extends ObjectModel{

}
