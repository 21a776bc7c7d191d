/*
 * Subclass of ObjectModel that adds no fields and is mapped by ORMLite to the table named
 * objectsModel.
 */
package com.melsano.android.mastersystem.model;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "objectsModel")
public class ObjectsCommentsModel extends ObjectModel {
}
