package com.melsano.android.mastersystem.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.ObjectLikesModel;
import com.melsano.android.mastersystem.model.ObjectModel;
import com.melsano.android.mastersystem.model.ObjectTagRelationship;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.model.User;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class ObjectsDatabaseHelper extends OrmLiteSqliteOpenHelper{

    public static final String DATABASE_NAME = "objectsdatabase.db";
    private static final int DATABASE_VERSION = 1;

    // the DAO objects we use to access the ObjectModel table
    private Dao<ObjectModel, Long> objectsDao = null;
    private RuntimeExceptionDao<ObjectModel, Long> objectsRuntimeDao = null;

    private Dao<User, Long> usersDao = null;
    private RuntimeExceptionDao<User, Long> usersRuntimeDao = null;

    private Dao<ObjectLikesModel, Long> objectLikesDao = null;
    private RuntimeExceptionDao<ObjectLikesModel, Long> objectLikesRuntimeDao = null;

    private Dao<TagModel, Long> tagDao = null;
    private RuntimeExceptionDao<TagModel, Long> tagRuntimeDao = null;

    private Dao<ObjectTagRelationship, Long> objectTagRelationshipDao = null;
    private RuntimeExceptionDao<ObjectTagRelationship, Long> objectTagRelationshipRuntimeDao = null;

    public ObjectsDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    /**
     * This is called when the database is first created. It creates the
     * tables that will store the data.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            Log.i(ObjectsDatabaseHelper.class.getName(), "onCreate");

            TableUtils.createTable(connectionSource, ObjectModel.class);
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, ObjectLikesModel.class);
            TableUtils.createTable(connectionSource, TagModel.class);
            TableUtils.createTable(connectionSource, ObjectTagRelationship.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * This is called when the database version is higher than the stored one.
     * All tables are dropped and created again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
            int oldVersion, int newVersion) {
        try {
            Log.i(ObjectsDatabaseHelper.class.getName(), "onUpgrade");
            TableUtils.dropTable(connectionSource, ObjectModel.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, ObjectLikesModel.class, true);
            TableUtils.dropTable(connectionSource, TagModel.class, true);
            TableUtils.dropTable(connectionSource, ObjectTagRelationship.class, true);
            // after we drop the old tables, we create the new ones
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the Database Access Object (DAO) for the ObjectModel class. It
     * will create it or just give the cached value.
     */
    public Dao<ObjectModel, Long> getObjectsDao() throws SQLException {
        if (objectsDao == null) {
            objectsDao = getDao(ObjectModel.class);
        }
        return objectsDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao
     * for the ObjectModel class. It will create it or just give the cached
     * value. RuntimeExceptionDao only throws RuntimeExceptions.
     */
    public RuntimeExceptionDao<ObjectModel, Long> getObjectsRuntimeDao() {
        if (objectsRuntimeDao == null) {
            objectsRuntimeDao = getRuntimeExceptionDao(ObjectModel.class);
        }
        return objectsRuntimeDao;
    }

    public Dao<ObjectLikesModel, Long> getObjectsLikesDao() throws SQLException {
        if (objectLikesDao == null) {
            objectLikesDao = getDao(ObjectLikesModel.class);
        }
        return objectLikesDao;
    }

    public RuntimeExceptionDao<ObjectLikesModel, Long> getObjectLikesRuntimeDao() {
        if (objectLikesRuntimeDao == null) {
            objectLikesRuntimeDao = getRuntimeExceptionDao(ObjectLikesModel.class);
        }
        return objectLikesRuntimeDao;
    }

    /**
     * Users DAO and Runtime DAO
     */
    public Dao<User, Long> getUsersDao() throws SQLException {
        if (usersDao == null) {
            usersDao = getDao(User.class);
        }
        return usersDao;
    }

    public RuntimeExceptionDao<User, Long> getUsersRuntimeDao() {
        if (usersRuntimeDao == null) {
            usersRuntimeDao = getRuntimeExceptionDao(User.class);
        }
        return usersRuntimeDao;
    }

    public Dao<TagModel, Long> getTagDao() throws SQLException {
        if (tagDao == null) {
            tagDao = getDao(TagModel.class);
        }
        return tagDao;
    }

    public RuntimeExceptionDao<TagModel, Long> getTagRuntimeDao() {
        if (tagRuntimeDao == null) {
            tagRuntimeDao = getRuntimeExceptionDao(TagModel.class);
        }
        return tagRuntimeDao;
    }

    public Dao<ObjectTagRelationship, Long> getObjectTagRelationshipDao() throws SQLException {
        if (objectTagRelationshipDao == null) {
            objectTagRelationshipDao = getDao(ObjectTagRelationship.class);
        }
        return objectTagRelationshipDao;
    }

    public RuntimeExceptionDao<ObjectTagRelationship, Long> getObjectTagRelationshipRuntimeDao() {
        if (objectTagRelationshipRuntimeDao == null) {
            objectTagRelationshipRuntimeDao = getRuntimeExceptionDao(ObjectTagRelationship.class);
        }
        return objectTagRelationshipRuntimeDao;
    }

    /**
     * Close the database connections and clear the cached runtime DAOs.
     */
    @Override
    public void close() {
        super.close();
        objectsRuntimeDao = null;
        usersRuntimeDao = null;
        objectLikesRuntimeDao = null;
        tagRuntimeDao = null;
        objectTagRelationshipRuntimeDao = null;
    }
}
