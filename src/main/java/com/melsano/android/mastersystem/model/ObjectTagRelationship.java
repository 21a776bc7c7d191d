/*
 * Join row linking one ObjectModel to one TagModel for ORMLite, storing each side as a foreign-key
 * column. This lets objects and tags be related through a table, separate from the serialized tags
 * column in ObjectModel.
 */
package com.melsano.android.mastersystem.model;

import com.j256.ormlite.field.DatabaseField;

public class ObjectTagRelationship {

  public static final String OBJECT_ID_COLUMN_NAME = "object_id_name";
  public static final String TAG_ID_COLUMN_NAME = "tag_id_name";
  
  @DatabaseField(generatedId = true)
  int id;
  
  /**
   * A foreign field stores the id field of ObjectModel, which is the generated idDb rather than
   * the API id, so the object must be inserted first or 0 is stored. Both foreign columns share
   * uniqueCombo, so a given object and tag pair can appear only once.
   */
  @DatabaseField(canBeNull = false, foreign = true, columnName = OBJECT_ID_COLUMN_NAME, uniqueCombo = true)
  ObjectModel object;
  
  @DatabaseField(canBeNull = false, foreign = true, columnName = TAG_ID_COLUMN_NAME, uniqueCombo = true)
  TagModel tag;
  
  /**
   * Package-private no-argument constructor that ORMLite uses to build instances when reading
   * rows.
   */
  ObjectTagRelationship(){}
  
  public ObjectTagRelationship(ObjectModel object, TagModel tag) {
    this.object = object;
    this.tag = tag;
  }
  
  public int getId() {
    return id;
  }
  
  public void setId(int id) {
    this.id = id;
  }
  
  public ObjectModel getObject() {
    return object;
  }
  
  public void setObject(ObjectModel object) {
    this.object = object;
  }
  
  public TagModel getTag() {
    return tag;
  }
  
  public void setTag(TagModel tag) {
    this.tag = tag;
  }

}
