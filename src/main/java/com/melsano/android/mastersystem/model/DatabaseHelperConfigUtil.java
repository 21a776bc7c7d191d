/*
 * When run as a program, has ORMLite's OrmLiteConfigUtil write ormlite_config.txt describing the
 * four model classes listed below.
 */
package com.melsano.android.mastersystem.model;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseHelperConfigUtil extends OrmLiteConfigUtil {

/**
 * A class left out of this array gets no generated config entry.
 */
private static final Class<?>[] classes = new Class[] {
	ObjectModel.class,
	TagModel.class,
	User.class,
	ObjectTagRelationship.class
};

	public static void main(String[] args) throws IOException, SQLException {
		writeConfigFile("ormlite_config.txt", classes);
	}

}
