/*
 * Keeps the app's local SQLite store of objects, users, tags, object likes and object-tag links,
 * working through ORMLite DAOs obtained from ObjectsDatabaseHelper. getInstance hands out one
 * shared instance, getHelper opens the helper lazily, and closeDbHelper releases it so the next
 * call opens it again. Most data methods guard their DAO calls with one ReentrantReadWriteLock:
 * reads take the read lock, and writes take the write lock and often the read lock as well. Server
 * data arrives as ObjectResponsePairModel pairs and is merged by the object's id api and the
 * user's id api, and a stored user is replaced only when the incoming timestamp is newer. Reads
 * rebuild pairs and attach stored users through setUsersForObjects. SQL errors are caught and
 * swallowed in most methods, so a failure shows up as null, zero or a shorter list rather than as
 * an exception.
 */
package com.melsano.android.mastersystem.dao;

import android.content.Context;
import android.util.Log;

import com.melsano.android.mastersystem.model.CommentResponseModel;
import com.melsano.android.mastersystem.model.DeletedObjectModel;
import com.melsano.android.mastersystem.model.IObjectModel;
import com.melsano.android.mastersystem.model.ObjectLikesModel;
import com.melsano.android.mastersystem.model.ObjectModel;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.ObjectTagRelationship;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.utils.AppPreferences;
import com.melsano.android.mastersystem.utils.AppSettings;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ObjectsDao {

	public static final String TAG = "ObjectsDao";
	/**
	 * Shared instance handed out by getInstance; it stays null until a call passes a non-null
	 * context.
	 */
	private static ObjectsDao instance;
	/**
	 * Helper opened lazily by getHelper and cleared by closeDbHelper; every DAO used in this class
	 * is reached through it.
	 */
	private ObjectsDatabaseHelper dbHelper;
	/**
	 * Context that OpenHelperManager receives when the helper is opened. getInstance replaces it
	 * on every call to an existing instance, so it holds whatever context was passed last,
	 * including null.
	 */
	private Context context;
	/**
	 * One lock shared by all data methods. Several writers take writeLock and then readLock; a
	 * ReentrantReadWriteLock lets the thread holding the write lock also take the read lock, and
	 * both locks are released in finally blocks.
	 */
	private final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
	private final Lock readLock = rwl.readLock();
	private final Lock writeLock = rwl.writeLock();
	/**
	 * Built by lookupTagsForObject on its first call and reused afterwards; only its single
	 * argument is rebound on each call.
	 */
	private PreparedQuery<TagModel> tagsForObjectQuery = null;
	/**
	 * Rebuilt and overwritten on every call to the single-argument lookupObjectsForTag.
	 */
	private PreparedQuery<ObjectModel> objectsForTagQuery = null;
	/**
	 * Reset to zero at the start of removeObjectsList and returned as that method's count of
	 * matched objects.
	 */
	private int deletedObjectsCounter;
	/**
	 * Shared by setNewObjectsListWithTag and setNewObjectsListWithTagNoSave. It is a field because
	 * the anonymous Callable that increments it cannot assign to a local variable of the enclosing
	 * method. Each of those methods resets it before counting and returns it afterwards.
	 */
	int updatedObjectsCounter;

	/**
	 * Public, so an instance can also be created outside getInstance; such an instance has its own
	 * lock and its own cached helper field.
	 */
	public ObjectsDao(Context context) {
		this.context = context;

	}

	/**
	 * Get an instance of the ObjectsDao class.
	 * 
	 * @param context
	 *            current activity.
	 * @return ObjectsDao.
	 */
	public static ObjectsDao getInstance(Context context) {

		// When there is no instance yet and the context is null, nothing is created and the method
		// returns null.
		if (instance == null) {
			if (context != null) {
				instance = new ObjectsDao(context);
			}
		} else {
			// An existing instance is kept and only its context is swapped, so a later helper
			// opening uses the newest context.
			instance.setContext(context);
		}

		return instance;
	}

	/**
	 * Sets current activity to ObjectsDao.
	 * 
	 * @param context
	 *            current activity.
	 */
	private void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Get an instance of ObjectsDatabaseHelper class
	 * 
	 * @return ObjectsDatabaseHelper
	 */
	final synchronized ObjectsDatabaseHelper getHelper() {
		// The helper is opened once and then cached. The method is synchronized on this instance,
		// so concurrent first calls cannot both open a helper.
		if (dbHelper == null) {
			dbHelper = OpenHelperManager.getHelper(context,
					ObjectsDatabaseHelper.class);
		}

		return dbHelper;
	}

	/**
	 * Drops and recreates all tables in database.
	 * 
	 * @param context
	 *            current activity.
	 */
	public void resetDatabase(Context context) {

		// Drops every table with errors ignored, so a missing table does not stop the reset, then
		// recreates the tables in the same order. No lock is taken in this method.
		try {
			Log.i(ObjectsDatabaseHelper.class.getName(), "onUpgrade");
			TableUtils.dropTable(getHelper().getConnectionSource(),
					ObjectModel.class, true);
			TableUtils.dropTable(getHelper().getConnectionSource(), User.class,
					true);
			TableUtils.dropTable(getHelper().getConnectionSource(),
					ObjectLikesModel.class, true);
			TableUtils.dropTable(getHelper().getConnectionSource(),
					TagModel.class, true);
			TableUtils.dropTable(getHelper().getConnectionSource(),
					ObjectTagRelationship.class, true);

			TableUtils.createTable(getHelper().getConnectionSource(),
					ObjectModel.class);
			TableUtils.createTable(getHelper().getConnectionSource(),
					User.class);
			TableUtils.createTable(getHelper().getConnectionSource(),
					ObjectLikesModel.class);
			TableUtils.createTable(getHelper().getConnectionSource(),
					TagModel.class);
			TableUtils.createTable(getHelper().getConnectionSource(),
					ObjectTagRelationship.class);

			// Once the tables are empty, the saved paging state of each tag known to AppSettings
			// is zeroed, so the next load for that tag starts at offset 0 with a total of 0.
			if (AppSettings.getTagModels() != null) {
				for (TagModel tag : AppSettings.getTagModels()) {
					AppPreferences.setTotalResults(context, 0,
							tag.getTagName());
					AppPreferences.setOffset(context, 0, tag.getTagName());
				}
			}

		} catch (SQLException e) {
			// Unlike most methods here, a schema failure is not swallowed but rethrown as an
			// unchecked exception.
			throw new RuntimeException(e);
		}

	}

	/**
	 * Updates or inserts ObjectModel to database. Checks idApi to determinate
	 * whether object should be updated or inserted.
	 * 
	 * @param object
	 *            ObjectModel.
	 */
	public void setNewOrUpdateObject(ObjectModel object) {
		// A null object is ignored without taking the lock.
		if (object != null) {
			writeLock.lock();

			try {

				QueryBuilder<ObjectModel, Long> queryBuilder = getHelper()
						.getObjectsDao().queryBuilder();

				List<ObjectModel> objects = new ArrayList<ObjectModel>();
				// Matching uses the server id in object_id_api, not the database id.
				objects = queryBuilder.where()
						.eq("object_id_api", object.getIdApi()).query();
				// With exactly one stored row, the incoming values are copied onto that row so it
				// keeps its own database id and createOrUpdate updates it in place. With zero
				// rows, or with several rows sharing the id api, the incoming object itself goes
				// to createOrUpdate.
				if (objects.size() == 1) {

					objects.get(0).setLastSocialCheckTimestamp(
							object.getLastSocialCheckTimestamp());
					objects.get(0).setObjectCommentsAmount(
							object.getObjectCommentsAmount());
					objects.get(0).setObjectLikesAmount(
							object.getObjectLikesAmount());
					objects.get(0)
							.setIsFavorite(object.getIsFavorite());
					objects.get(0).setObjectTitle(object.getObjectTitle());
					objects.get(0).setObjectBody(object.getObjectBody());
					objects.get(0).setObjectLinkUrl(
							object.getObjectLinkUrl());
					objects.get(0).setPhotoUrl(object.getPhotoUrl());
					objects.get(0).setiWidth(object.getiWidth());
					objects.get(0).setiHeight(object.getiHeight());
					objects.get(0).setPhotoMaxUrl(object.getPhotoMaxUrl());
					objects.get(0).setUserId((int) object.getUserId());
					objects.get(0).setUserLikesThisObject(
							object.isUserLikesThisObject());
					objects.get(0).setObjectCreatedTimestamp(
							object.getObjectCreatedTimestamp());

					getHelper().getObjectsDao().createOrUpdate(objects.get(0));

				} else {
					getHelper().getObjectsDao().createOrUpdate(object);
				}

			} catch (SQLException e) {

			} finally {
				writeLock.unlock();
			}
		}
	}

	/**
	 * Get object by idDb parameter.
	 * 
	 * @param context
	 *            current activity.
	 * @param id
	 *            object id.
	 * @return ObjectModel or null if there are no objects with provided idDb.
	 */
	public ObjectModel getObject(Context context, long id) {
		// Looks the object up by its database primary key. The result is null when no row has that
		// id or when the query throws.
		readLock.lock();
		ObjectModel object = null;
		try {
			Dao<ObjectModel, Long> objectsDataDao = getHelper()
					.getObjectsDao();
			object = objectsDataDao.queryForId(id);
		} catch (SQLException e) {

		} finally {
			readLock.unlock();
		}

		return object;
	}

	/**
	 * Get tag by tag name parameter.
	 * 
	 * @param tagName
	 *            tag name.
	 * @return TagModel or null if there are no tags with provided tag name.
	 */
	public TagModel getTag(String tagName) {
		readLock.lock();

		try {
			Dao<TagModel, Long> tagDao = getHelper().getTagDao();
			QueryBuilder<TagModel, Long> queryBuilder = tagDao.queryBuilder();
			List<TagModel> tags = queryBuilder.where()
					.eq("tag_name", tagName).query();

			// When several tags share the name, only the first match is returned.
			if (tags.size() > 0) {
				return tags.get(0);
			} else {
				return null;
			}

		} catch (SQLException e) {
			return null;
		} finally {
			readLock.unlock();
		}

	}

	/**
	 * Get tag by id api parameter.
	 * 
	 * @param tagId
	 *            tag id api.
	 * @return TagModel or null if there are no tags with provided id api.
	 */
	public TagModel getTag(long tagId) {
		readLock.lock();

		try {
			Dao<TagModel, Long> tagDao = getHelper().getTagDao();
			QueryBuilder<TagModel, Long> queryBuilder = tagDao.queryBuilder();
			// Matches the server id in tag_id_api rather than the database id.
			List<TagModel> tags = queryBuilder.where().eq("tag_id_api", tagId)
					.query();

			if (tags.size() > 0) {
				return tags.get(0);
			} else {
				return null;
			}

		} catch (SQLException e) {
			return null;
		} finally {
			readLock.unlock();
		}

	}

	/**
	 * Retrieve list of objects for given list of ObjectRange.
	 * 
	 * @param context
	 *            current activity.
	 * @param objectRanges
	 *            List of ObjectRange.
	 * @return List of objects.
	 */
	public List<ObjectModel> getObjectsList(Context context,
			List<ObjectModel> objectRanges) {
		List<ObjectModel> objectsRanges = new ArrayList<ObjectModel>();

		ObjectModel tmp = null;

		// Each input item is looked up by its id api under its own short read lock, so writers can
		// run between items. The result keeps the input order. An item with no stored row adds
		// nothing, and an item with several rows adds all of them.
		for (int i = 0; i < objectRanges.size(); i++) {
			readLock.lock();
			try {
				Dao<ObjectModel, Long> objectsDataDao = getHelper()
						.getObjectsDao();

				Iterator<ObjectModel> iterator = objectsDataDao.queryForEq(
						"object_id_api", objectRanges.get(i).getIdApi()).iterator();
				while (iterator.hasNext()) {
					tmp = iterator.next();
					if (tmp != null) {
						objectsRanges.add(tmp);
					}
				}

			} catch (SQLException e) {

			} finally {
				readLock.unlock();
			}
		}

		return objectsRanges;
	}

	/**
	 * Get all objects held in database.
	 * 
	 * @return List of objects.
	 */
	public List<ObjectResponsePairModel> getAllObjectsList() {
		// Objects are read with the highest id api first. If the query fails, the list stays empty
		// and so does the result.
		readLock.lock();
		List<ObjectModel> objectRange = new ArrayList<ObjectModel>();

		try {
			objectRange = getHelper()
					.getObjectsDao()
					.queryBuilder()
					.orderBy("object_id_api", false)
					.query();

		} catch (SQLException e) {

		} finally {
			readLock.unlock();
		}

		List<ObjectResponsePairModel> objectsResponsePairModelList = new ArrayList<ObjectResponsePairModel>();

		// Each row becomes a pair that carries its stored like flag. setUsersForObjects then drops
		// any pair whose user is not stored exactly once.
		for (ObjectModel object : objectRange) {

			ObjectResponsePairModel pair = new ObjectResponsePairModel();
			pair.setObject(object);
			pair.setUserLikesThis(object.isUserLikesThisObject());
			objectsResponsePairModelList.add(pair);

		}

		return setUsersForObjects(objectsResponsePairModelList);
	}

	/**
	 * Get objects for provided offset and limit parameters.
	 * 
	 * @param offset
	 *            starting row.
	 * @param limit
	 *            rows count.
	 * @return List of objects.
	 */
	public List<ObjectResponsePairModel> getAllObjectsList(int offset, int limit) {
		readLock.lock();
		List<ObjectModel> objectRange = new ArrayList<ObjectModel>();

		try {
			// Rows are sorted by object_id_api descending and then paged: offset 20 with limit 10
			// yields the 21st to 30th rows of that order. setUsersForObjects later drops pairs
			// without a stored user, so a page can come back shorter than limit.
			objectRange = getHelper().getObjectsDao().queryBuilder()
					.orderBy("object_id_api", false).limit(limit)
					.offset(offset).query();

		} catch (SQLException e) {
		} finally {
			readLock.unlock();
		}

		List<ObjectResponsePairModel> objectsResponsePairModelList = new ArrayList<ObjectResponsePairModel>();

		for (ObjectModel object : objectRange) {

			ObjectResponsePairModel pair = new ObjectResponsePairModel();
			pair.setObject(object);
			pair.setUserLikesThis(object.isUserLikesThisObject());
			objectsResponsePairModelList.add(pair);

		}

		return setUsersForObjects(objectsResponsePairModelList);
	}

	/**
	 * Updates or inserts users from list of ObjectResponsePairModel. Starting
	 * with User id from ObjectModel -> get user from database or create new one
	 * -> save changes em database
	 * 
	 * @param objectResponsePairModels
	 *            List of ObjectResponsePairModel.
	 */
	public void updateUsersFromObjectsList(
			final List<ObjectResponsePairModel> objectResponsePairModels) {

		// Both locks are held for the whole batch. This overload is chosen when the argument's
		// static type is List rather than ArrayList.
		writeLock.lock();
		readLock.lock();

		try {
			// callBatchTasks runs the whole loop as one ORMLite batch. Any exception thrown inside
			// the loop ends it, and the outer catch swallows that exception.
			getHelper()
					.getObjectsDao()
					.callBatchTasks(new Callable<ObjectModel>() {
						public ObjectModel call() throws SQLException {
							for (ObjectResponsePairModel object : objectResponsePairModels) {

								QueryBuilder<User, Long> queryBuilderUsers = getHelper()
										.getUsersDao().queryBuilder();

								List<User> userFomList = new ArrayList<User>();

								// The user is found through the object's userId, and the update
								// below runs only when the stored user's id api equals that same
								// value.
								userFomList = queryBuilderUsers
										.where()
										.eq("user_id_api", object.getObject().getUserId())
										.query();

								if (userFomList.size() == 1) {

									if (userFomList.get(0).getIdApi() == object
											.getObject().getUserId()) {

										// A stored user is overwritten only when the incoming
										// timestamp is strictly newer. For example, stored 100 and
										// incoming 120 leads to an update, while stored 120 and
										// incoming 120 leaves the row untouched.
										if (userFomList.get(0)
												.getUserTimestamp() < object
												.getUser().getUserTimestamp()) {
											
											if (userFomList.get(0)
													.getUserTimestamp() < object
													.getUser().getUserTimestamp()) {
												userFomList.get(0)
														.setUserAvatarUrl(
																object.getUser()
																		.getUserAvatarUrl());
												userFomList.get(0).setUserName(
														object.getUser()
																.getUserName());

												userFomList.get(0)
														.setObjectCommentsAmount(
																object.getUser()
																		.getObjectCommentsAmount());

												userFomList.get(0)
														.setUserDescription(
																object.getUser()
																		.getUserDescription());
												userFomList.get(0)
														.setUserTimestamp(
																object.getUser()
																		.getUserTimestamp());
											}

											getHelper().getUsersDao().update(
													userFomList.get(0));

										}
									}

								} else {

									// Zero matches, or more than one, lead to a new user row built
									// from the pair's user fields.
									User user = new User();

									user.setIdApi((int) object.getUser()
											.getIdApi());
									user.setUserAvatarUrl(object.getUser()
											.getUserAvatarUrl());
									user.setUserName(object.getUser()
											.getUserName());
									user.setObjectCommentsAmount(object
											.getUser().getObjectCommentsAmount());
									user.setUserDescription(object.getUser()
											.getUserDescription());
									user.setUserTimestamp(object.getUser()
											.getUserTimestamp());

									getHelper().getUsersDao().create(user);
								}

							}
							return null;
						}
					});

		} catch (Exception e) {
		} finally {
			writeLock.unlock();
			readLock.unlock();
		}

	}

	/**
	 * Updates users from list of CommentResponseModel. Starting with User id
	 * from CommentResponseModel -> get user from database -> save changes em
	 * database
	 * 
	 * @param comments
	 *            List of CommentResponseModel.
	 */
	public void updateUsersFromCommentsList(
			final ArrayList<CommentResponseModel> comments) {

		// Unlike the object variants, this method only refreshes users that are already stored
		// exactly once; users missing from the table are not created.
		writeLock.lock();
		readLock.lock();

		try {
			getHelper()
					.getUsersDao()
					.callBatchTasks(new Callable<User>() {
						public User call() throws SQLException {

							for (CommentResponseModel comment : comments) {

								QueryBuilder<User, Long> queryBuilderUsers = getHelper()
										.getUsersDao().queryBuilder();

								List<User> userFomList = new ArrayList<User>();

								userFomList = queryBuilderUsers
										.where()
										.eq("user_id_api",
												comment.getUser().getIdApi())
										.query();

								if (userFomList.size() == 1) {

									if (userFomList.get(0).getIdApi() == comment
											.getUser().getIdApi()) {

										if (userFomList.get(0)
												.getUserTimestamp() < comment
												.getUser().getUserTimestamp()) {

											userFomList.get(0)
													.setUserAvatarUrl(
															comment.getUser()
																	.getUserAvatarUrl());
											userFomList.get(0).setUserName(
													comment.getUser()
															.getUserName());

											userFomList.get(0)
													.setObjectCommentsAmount(
															comment.getUser()
																	.getObjectCommentsAmount());

											userFomList.get(0)
													.setUserDescription(
															comment.getUser()
																	.getUserDescription());
											userFomList.get(0)
													.setUserTimestamp(
															comment.getUser()
																	.getUserTimestamp());

											getHelper().getUsersDao().update(
													userFomList.get(0));

										}
									}

								}

							}
							return null;
						}
					});

		} catch (Exception e) {
		} finally {
			writeLock.unlock();
			readLock.unlock();
		}

	}

	/**
	 * Updates or inserts users from list ObjectResponsePairModel. Starting with
	 * User id from ObjectModel -> get user from database or create new one ->
	 * save changes em database.
	 * 
	 * @param list
	 *            List of ObjectResponsePairModel.
	 */
	public void updateUsersFromObjectsList(
			final ArrayList<ObjectResponsePairModel> list) {

		// This overload is chosen over the List overload whenever the caller's argument is
		// declared as ArrayList.
		writeLock.lock();
		readLock.lock();

		for (ObjectResponsePairModel object : list) {

		}

		try {
			getHelper()
					.getUsersDao()
					.callBatchTasks(new Callable<User>() {
						public User call() throws SQLException {

							for (ObjectResponsePairModel pair : list) {

								QueryBuilder<User, Long> queryBuilderUsers = getHelper()
										.getUsersDao().queryBuilder();

								List<User> userFomList = new ArrayList<User>();

								// This variant queries by the pair user's id api but then compares
								// the stored id api with the object's userId, so an update happens
								// only when both ids agree.
								userFomList = queryBuilderUsers
										.where()
										.eq("user_id_api", pair.getUser()
												.getIdApi()).query();

								if (userFomList.size() == 1) {

									if (userFomList.get(0).getIdApi() == pair
											.getObject().getUserId()) {

										if (userFomList.get(0)
												.getUserTimestamp() < pair
												.getUser().getUserTimestamp()) {
											userFomList.get(0)
													.setUserAvatarUrl(
															pair.getUser()
																	.getUserAvatarUrl());
											userFomList.get(0).setUserName(
													pair.getUser()
															.getUserName());

											userFomList.get(0)
													.setObjectCommentsAmount(
															pair.getUser()
																	.getObjectCommentsAmount());

											userFomList.get(0)
													.setUserDescription(
															pair.getUser()
																	.getUserDescription());
											userFomList.get(0)
													.setUserTimestamp(
															pair.getUser()
																	.getUserTimestamp());

											getHelper().getUsersDao().update(
													userFomList.get(0));

										}
									}

								} else {
									// Without exactly one match, the pair's own User instance is
									// created as it is.
									getHelper().getUsersDao().create(
											pair.getUser());
								}

							}
							return null;
						}
					});

		} catch (Exception e) {
		} finally {
			writeLock.unlock();
			readLock.unlock();
		}

	}

	/**
	 * Attaches the stored users to the given pairs. Pairs without exactly one
	 * matching user are left out of the result.
	 * 
	 * @param objectsResponsePairModelList
	 *            List of ObjectResponsePairModel.
	 * @return pairs with their users set.
	 */
	private List<ObjectResponsePairModel> setUsersForObjects(
			final List<ObjectResponsePairModel> objectsResponsePairModelList) {

		// Takes only the read lock. The batch runs on the objects DAO, although only users are
		// queried inside it.
		readLock.lock();
		final ArrayList<ObjectResponsePairModel> list = new ArrayList<ObjectResponsePairModel>();

		try {
			getHelper()
					.getObjectsDao()
					.callBatchTasks(new Callable<ObjectModel>() {
						public ObjectModel call() throws SQLException {

							// The input order is kept. A pair whose object's userId matches no
							// stored user, or more than one, is left out. If an exception occurs
							// part-way, the pairs collected so far are returned.
							for (ObjectResponsePairModel object : objectsResponsePairModelList) {

								QueryBuilder<User, Long> queryBuilderUsers = getHelper()
										.getUsersDao().queryBuilder();
								List<User> userFomList = new ArrayList<User>();

								userFomList = queryBuilderUsers
										.where()
										.eq("user_id_api", object.getObject().getUserId())
										.query();

								if (userFomList.size() == 1) {

									// The pair receives the stored User instance, which replaces
									// whatever user it carried.
									object.setUser(userFomList.get(0));
									list.add(object);
								}

							}
							return null;
						}
					});

		} catch (Exception e) {

		} finally {
			readLock.unlock();
		}

		return list;
	}

	
	/**
	 * Creates new or updates existing objects from list of
	 * ObjectResponsePairModels.
	 * 
	 * @param objectsResponsePairModel list of ObjectResponsePairModel
	 */
	public void setObjectsList(List<ObjectResponsePairModel> objectsResponsePairModel) {
		// The write lock is taken separately for each item, so other threads may read between
		// items. createOrUpdate chooses between insert and update by the object's id field, and a
		// failure on one item skips only that item.
		for (int i = 0; i < objectsResponsePairModel.size(); i++) {
			writeLock.lock();
			try {
				getHelper().getObjectsDao().createOrUpdate(
						objectsResponsePairModel.get(i).getObject());
			} catch (SQLException e) {

			} finally {
				writeLock.unlock();
			}
		}

	}

	/**
	 * Inserts object list to database.
	 * 
	 * @param objectRanges
	 *            List to add to database.
	 */
	public void setNewObjectsList(List<ObjectModel> objectRanges) {
		// Plain inserts, each under its own lock. An item that fails is skipped, and the remaining
		// items are still inserted.
		for (int i = 0; i < objectRanges.size(); i++) {
			writeLock.lock();
			try {
				getHelper().getObjectsDao().create(objectRanges.get(i));
			} catch (SQLException e) {

			} finally {
				writeLock.unlock();
			}
		}
	}

	/**
	 * Inserts object likes list to database.
	 * 
	 * @param objectLikes
	 *            List to add to database.
	 */
	public void setNewObjectsLikesList(ArrayList<IObjectModel> objectLikes) {
		for (int i = 0; i < objectLikes.size(); i++) {
			writeLock.lock();
			try {
				// Each element is cast to ObjectLikesModel. An element of another type throws
				// ClassCastException, which this catch does not handle, but the finally block
				// still releases the lock.
				getHelper().getObjectsLikesDao().create(
						(ObjectLikesModel) objectLikes.get(i));
			} catch (SQLException e) {

			} finally {
				writeLock.unlock();
			}
		}
	}

	/**
	 * Retrieve list of object likes.
	 * 
	 * @return List of object likes.
	 */
	public List<ObjectLikesModel> getAllObjectsLikesList() {
		readLock.lock();
		List<ObjectLikesModel> objectsLikesRange = new ArrayList<ObjectLikesModel>();

		try {
			// Sorted by object_id descending. A failed query returns an empty list.
			objectsLikesRange = getHelper().getObjectsLikesDao()
					.queryBuilder().orderBy("object_id", false).query();

		} catch (SQLException e) {

		} finally {
			readLock.unlock();
		}

		return objectsLikesRange;
	}

	/**
	 * Close database helper.
	 */
	public void closeDbHelper() {
		// Releasing the helper also clears the cached field, so the next getHelper call asks
		// OpenHelperManager for a helper again. Unlike getHelper, this method is not synchronized,
		// and it takes none of the data locks.
		if (dbHelper != null) {
			OpenHelperManager.releaseHelper();
			dbHelper = null;
		}
	}

	public void clearAllObjectsByTag() {

	}

	/**
	 * Checks whether object is added to favorites.
	 * 
	 * @param mObjectModel
	 * @return true or false depending on whether object is in favorites
	 */
	public boolean checkIsInFavorites(ObjectModel mObjectModel) {
		readLock.lock();

		ObjectModel object = null;
		try {
			Dao<ObjectModel, Long> objectsDataDao = getHelper()
					.getObjectsDao();
			// Only the first row with this id api is checked. favorite is stored as an int, and
			// only the value 1 counts as true; a missing row or a failed query gives false.
			List<ObjectModel> objects = objectsDataDao.queryForEq(
					"object_id_api", mObjectModel.getIdApi());
			if (objects.size() > 0) {
				object = objects.get(0);
			}
		} catch (SQLException e) {

		} finally {
			readLock.unlock();
		}

		if (object != null && object.getIsFavorite() == 1) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Get favorites from database.
	 * 
	 * @return list of objects.
	 */
	public List<ObjectResponsePairModel> getFavoritesObjectList() {
		readLock.lock();
		List<ObjectModel> objectRange = new ArrayList<ObjectModel>();

		try {
			// Selects rows whose favorite column is 1, with no ordering applied.
			objectRange = getHelper().getObjectsDao().queryBuilder()
					.where().eq("favorite", 1).query();

		} catch (SQLException e) {

		} finally {
			readLock.unlock();
		}
		
		// The counter only numbers the debug log lines.
		int counter = 0;

		List<ObjectResponsePairModel> objectsResponsePairModelList = new ArrayList<ObjectResponsePairModel>();

		for (ObjectModel object : objectRange) {

			ObjectResponsePairModel pair = new ObjectResponsePairModel();
			pair.setObject(object);
			pair.setUserLikesThis(object.isUserLikesThisObject());

			objectsResponsePairModelList.add(pair);
			Log.d(TAG, "zzcs getFavoritesObjectList generatePair : " + counter);
			counter++;

		}

		// Favorites whose user is not stored exactly once are dropped here, so the logged size can
		// be smaller than the number of favorite rows.
		List<ObjectResponsePairModel> objectsWithuser = setUsersForObjects(objectsResponsePairModelList);
		Log.d(TAG, "zzcs getFavoritesObjectList generatePair size: " + objectsWithuser.size());
		return objectsWithuser;
	}

	/**
	 * Removes list of objects from database together with their relation to
	 * the given tag.
	 * 
	 * @param mDeletedObjectsList
	 *            list of objects to remove
	 * @param tag
	 *            tag which contains the objects
	 * @return number of removed objects.
	 */
	public int removeObjectsList(List<DeletedObjectModel> mDeletedObjectsList,
			TagModel tag) {
		// Each listed id is handled under its own pair of locks, so a failure on one entry skips
		// only that entry.
		deletedObjectsCounter = 0;
		for (int i = 0; i < mDeletedObjectsList.size(); i++) {

			writeLock.lock();
			readLock.lock();
			try {

				QueryBuilder<ObjectModel, Long> queryBuilder = getHelper()
						.getObjectsDao().queryBuilder();

				List<ObjectModel> objects = new ArrayList<ObjectModel>();

				objects = queryBuilder
						.where()
						.eq("object_id_api",
								mDeletedObjectsList.get(i).getObjectId())
						.query();

				// The counter goes up as soon as exactly one stored object matches the id.
				if (objects.size() == 1) {
					deletedObjectsCounter++;

					Log.d(TAG, "ttRMX2 ");

					List<TagModel> tagsToRemove = new ArrayList<TagModel>();

					// lookupTagsForObject takes no lock itself; here it runs under the locks this
					// method already holds.
					tagsToRemove = lookupTagsForObject(objects.get(0));

					// Link rows are touched only when the object belongs to more than one tag. In
					// that case only the links whose tag id api equals the given tag's are
					// removed. Either way, the object row itself is deleted below.
					if (tagsToRemove.size() > 1) {

						Log.d(TAG, "ttRMX3 ");

						for (TagModel tagFromList : tagsToRemove) {
							Log.d(TAG, "ttRMX result: tag: "
									+ tagFromList.getTagLongName()
									+ " obj id: "
									+ objects.get(0).getIdApi());
							if (tagFromList.getTagIdApi() == tag.getTagIdApi()) {
								Log.d(TAG, "ttRMX result: tag: "
										+ tagFromList.getTagLongName()
										+ " obj id: "
										+ objects.get(0).getIdApi()
										+ " DELETE");

								// A relationship built from the object and the tag serves as a
								// template: queryForMatching finds the stored link with those
								// values and deletes it, and then the template itself is also
								// passed to delete.
								ObjectTagRelationship objectTag = new ObjectTagRelationship(
										objects.get(0), tagFromList);

								List<ObjectTagRelationship> objectTagArray = new ArrayList<ObjectTagRelationship>();

								objectTagArray = getHelper()
										.getObjectTagRelationshipDao()
										.queryForMatching(objectTag);

								if (objectTagArray.size() == 1) {
									getHelper().getObjectTagRelationshipDao()
											.delete(objectTagArray.get(0));

								}
								getHelper().getObjectTagRelationshipDao()
										.delete(objectTag);
							}
						}
					}
					getHelper().getObjectsDao().delete(objects.get(0));
				}

			} catch (SQLException e) {

			} finally {
				writeLock.unlock();
				readLock.unlock();
			}
		}

		return deletedObjectsCounter;

	}

	/**
	 * Removes object
	 * 
	 * @param object
	 */
	public void removeObjectById(ObjectModel object) {

		writeLock.lock();
		readLock.lock();
		try {

			QueryBuilder<ObjectModel, Long> queryBuilder = getHelper()
					.getObjectsDao().queryBuilder();

			List<ObjectModel> objects = new ArrayList<ObjectModel>();

			objects = queryBuilder.where()
					.eq("object_id_api", object.getIdApi()).query();

			// Follows the same steps as one entry of removeObjectsList, except that when the
			// object has more than one tag, its links to every tag are removed rather than just
			// one tag's.
			if (objects.size() == 1) {
				List<TagModel> tagsToRemove = new ArrayList<TagModel>();

				tagsToRemove = lookupTagsForObject(objects.get(0));

				if (tagsToRemove.size() > 1) {

					for (TagModel tagFromList : tagsToRemove) {

						ObjectTagRelationship objectTag = new ObjectTagRelationship(
								objects.get(0), tagFromList);

						List<ObjectTagRelationship> objectTagArray = new ArrayList<ObjectTagRelationship>();

						objectTagArray = getHelper()
								.getObjectTagRelationshipDao()
								.queryForMatching(objectTag);

						if (objectTagArray.size() == 1) {
							getHelper().getObjectTagRelationshipDao().delete(
									objectTagArray.get(0));
						}
						getHelper().getObjectTagRelationshipDao().delete(
								objectTag);

					}
				}
				getHelper().getObjectsDao().delete(objects.get(0));
			}

		} catch (SQLException e) {

		} finally {
			writeLock.unlock();
			readLock.unlock();
		}
	}

	/**
	 * Insert objects to database from given array by raw queries.
	 * 
	 * @param values
	 *            ArrayList of ObjectModel.
	 * @param tag
	 *            TagModel.
	 */
	public void setNewObjectsListWithTag2(final ArrayList<ObjectModel> values,
			final TagModel tag) {

		writeLock.lock();

		try {
			// Each insert goes through insertObjectRaw, which takes the write lock again. The lock
			// is reentrant, so the thread that already holds it proceeds. A failing insert is
			// swallowed inside insertObjectRaw, so the loop continues.
			getHelper()
					.getObjectsDao()
					.callBatchTasks(new Callable<ObjectModel>() {
						public ObjectModel call() {

							for (ObjectModel obj : values) {
								insertObjectRaw(obj);
							}

							return null;
						}
					});

		} catch (Exception e) {
		} finally {
			writeLock.unlock();
		}

	}

	/**
	 * Insert object to database by raw query.
	 * 
	 * @param object
	 *            ObjectModel.
	 */
	public void insertObjectRaw(ObjectModel object) {
		writeLock.lock();

		try {
			// The statement is assembled as plain text: the column names from
			// createObjectFieldsStringForRawQuery, followed by the values from
			// createObjectValuesStringForRawQuery, which are read against those columns by
			// position.
			getHelper().getObjectsDao().executeRaw(
					"INSERT INTO objects ("
							+ createObjectFieldsStringForRawQuery()
							+ ") VALUES ("
							+ createObjectValuesStringForRawQuery(object)
							+ ");");
		} catch (SQLException e) {

		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * Create object column names for RawQuery.
	 * 
	 * @return object fields String.
	 */
	public String createObjectFieldsStringForRawQuery() {
		// Comma-separated column list placed as-is inside the INSERT; the values string is matched
		// against these columns by position.
		return "object_id_api,objectLikesAmount,objectCommentsAmount,userLikesThisObject,objectTitle,objectBody,objectCreatedTimestamp,objectLinkUrl,photoUrl,photoThumbUrl,photoMaxUrl,iWidth,iHeight,favorite,userId,userName";
	}

	/**
	 * Create object values String for RawQuery.
	 * 
	 * @param object
	 *            ObjectModel.
	 * @return object values String.
	 */
	public String createObjectValuesStringForRawQuery(ObjectModel object) {
		// The boolean like flag is written as 1 or 0 because the value goes into SQL text.
		int userLikesThisObject = 0;

		if (object.isUserLikesThisObject()) {
			userLikesThisObject = 1;
		}

		// Numbers are appended bare, and text fields go between single quotes after escapeSqlText.
		// A null text field therefore becomes the quoted text 'null' rather than SQL NULL.
		return object.getIdDb() + "," + object.getObjectLikesAmount() + ","
				+ object.getObjectCommentsAmount() + ", "
				+ userLikesThisObject + ", '" + "" + "','"
				+ escapeSqlText(object.getObjectBody()) + "',"
				+ object.getObjectCreatedTimestamp() + ",'"
				+ escapeSqlText(object.getObjectLinkUrl()) + "','"
				+ escapeSqlText(object.getPhotoUrl()) + "','"
				+ escapeSqlText(object.getPhotoThumbUrl()) + "','"
				+ escapeSqlText(object.getPhotoMaxUrl()) + "',"
				+ object.getiWidth() + "," + object.getiHeight() + ","
				+ object.getIsFavorite() + "," + object.getUserId();
	}

	/**
	 * Doubles single quotes so the value stays inside a quoted SQL literal.
	 * 
	 * @param value
	 *            text to escape, may be null.
	 * @return escaped text, or "null" for null.
	 */
	private static String escapeSqlText(String value) {
		// Doubling each single quote keeps the value one literal, so It's becomes It''s. A null
		// input returns the four letters null, which the caller then wraps in quotes.
		return value == null ? "null" : value.replace("'", "''");
	}

	/**
	 * Create or update objects from given list.
	 * 
	 * @param list
	 *            ArrayList of ObjectResponsePairModel.
	 * @param tag
	 *            TagModel.
	 * @return amount of objects already stored in database that were updated.
	 */
	public int setNewObjectsListWithTag(
			final ArrayList<ObjectResponsePairModel> list, final TagModel tag) {
		// Returns how many incoming objects already had exactly one stored row; new inserts are
		// not counted. Both locks are held across the whole batch.
		updatedObjectsCounter = 0;

		writeLock.lock();
		readLock.lock();
		try {
			getHelper().getObjectsDao().callBatchTasks(
					new Callable<ObjectModel>() {
						public ObjectModel call() throws SQLException {

							for (ObjectResponsePairModel objectResponse : list) {

								QueryBuilder<ObjectModel, Long> queryBuilder = getHelper()
										.getObjectsDao()
										.queryBuilder();

								List<ObjectModel> objects = new ArrayList<ObjectModel>();

								objects = queryBuilder
										.where()
										.eq("object_id_api",
												objectResponse.getObject().getIdApi())
										.query();

								// For an existing object, the incoming values are copied onto the
								// stored row and written with update, so the row keeps its
								// database id.
								if (objects.size() == 1) {

									updatedObjectsCounter++;
									objects.get(0)
											.setLastSocialCheckTimestamp(
													objectResponse
															.getObject()
															.getLastSocialCheckTimestamp());
									objects.get(0)
											.setObjectCommentsAmount(
													objectResponse
															.getObject()
															.getObjectCommentsAmount());
									objects.get(0)
											.setObjectLikesAmount(
													objectResponse
															.getObject()
															.getObjectLikesAmount());
									objects.get(0)
											.setIsFavorite(
													objectResponse
															.getObject()
															.getIsFavorite());
									objects.get(0)
											.setObjectBody(
													objectResponse
															.getObject()
															.getObjectBody());
									objects.get(0)
											.setPhotoMaxUrl(
													objectResponse
															.getObject()
															.getPhotoMaxUrl());
									objects.get(0)
											.setPhotoThumbUrl(
													objectResponse
															.getObject()
															.getPhotoMaxUrl());
									objects.get(0)
											.setPhotoUrl(
													objectResponse
															.getObject()
															.getPhotoMaxUrl());
									objects.get(0).setiWidth(
											objectResponse
													.getObject()
													.getiWidth());
									objects.get(0).setiHeight(
											objectResponse
													.getObject()
													.getiHeight());
									objects.get(0)
											.setObjectTitle(
													objectResponse
															.getObject()
															.getObjectTitle());
									objects.get(0)
											.setObjectLinkUrl(
													objectResponse
															.getObject()
															.getObjectLinkUrl());
									// The userId is taken from the pair's user rather than from
									// the incoming object.
									objects.get(0)
											.setUserId(
													(int) objectResponse.getUser().getIdApi());
									objects.get(0).setAlTags(
											objectResponse.getObject()
													.getAlTags());
									// The like flag comes from the pair, not from the object.
									objects.get(0)
											.setUserLikesThisObject(
													objectResponse.isUserLikesThis());
									objects.get(0).setObjectCreatedTimestamp(
											objectResponse.getObject()
													.getObjectCreatedTimestamp());

									getHelper().getObjectsDao().update(
											objects.get(0));

									QueryBuilder<User, Long> queryBuilderUsers = getHelper()
											.getUsersDao()
											.queryBuilder();

									List<User> userFomList = new ArrayList<User>();

									userFomList = queryBuilderUsers
											.where()
											.eq("user_id_api",
													objectResponse
															.getUser()
															.getIdApi())
											.query();

									// The stored user is refreshed only when exactly one exists
									// and its timestamp is older. A missing user is not created on
									// this path.
									if (userFomList.size() == 1) {

										if (userFomList.get(0)
												.getUserTimestamp() < objectResponse
												.getUser()
												.getUserTimestamp()) {
											userFomList
													.get(0)
													.setUserAvatarUrl(
															objectResponse
																	.getUser()
																	.getUserAvatarUrl());
											userFomList
													.get(0)
													.setUserName(
															objectResponse
																	.getUser()
																	.getUserName());

											userFomList
													.get(0)
													.setObjectCommentsAmount(
															objectResponse
																	.getUser()
																	.getObjectCommentsAmount());

											userFomList
													.get(0)
													.setUserDescription(
															objectResponse
																	.getUser()
																	.getUserDescription());
											userFomList
													.get(0)
													.setUserTimestamp(
															objectResponse
																	.getUser()
																	.getUserTimestamp());

											getHelper()
													.getUsersDao()
													.update(userFomList
															.get(0));
										}

									}

									// A given tag with id api -1 is linked through createOrUpdate.
									// Each link write has its own catch, so one failing link does
									// not end the batch.
									if (tag.getTagIdApi() == -1) {
										try {
											ObjectTagRelationship objectTagObject = new ObjectTagRelationship(
													objects.get(0), tag);
											getHelper().getObjectTagRelationshipDao()
													.createOrUpdate(objectTagObject);
										} catch (Exception e) {

										}
									}
									// The object's tags are matched by id api against the tag list
									// held in AppSettings, and the links point to those
									// AppSettings entries. An object tag that does not appear in
									// AppSettings gets no link.
									if (objectResponse.getObject()
											.getAlTags() != null) {
										for (TagModel tagForObject : objectResponse
												.getObject().getAlTags()) {
											for (TagModel tagFromDatabase : AppSettings
													.getTagModels()) {
												if (tagFromDatabase
														.getTagIdApi() == tagForObject
														.getTagIdApi()) {
													try {
														ObjectTagRelationship objectTagObject = new ObjectTagRelationship(
																objects.get(0),
																tagFromDatabase);
														getHelper()
																.getObjectTagRelationshipDao()
																.createOrUpdate(
																		objectTagObject);
													} catch (Exception e) {

													}
												}
											}
										}
									} else {
										// When the object has no tag list, it is linked to the
										// given tag unless that tag's id api is -1, the case
										// handled above.
										if (tag.getTagIdApi() != -1) {

											try {
												ObjectTagRelationship objectTagObject = new ObjectTagRelationship(
														objects.get(0), tag);
												getHelper().getObjectTagRelationshipDao().createOrUpdate(
														objectTagObject);
											} catch (Exception e) {

											}
										}
									}

								} else {

									// A new object with no tag list is given a one-element list
									// holding the given tag, unless that tag's id api is -1. The
									// list is then non-null, so the tag loop below links the
									// object through AppSettings.
									if (objectResponse.getObject()
											.getAlTags() == null) {
										if (tag.getTagIdApi() != -1) {
											ArrayList<TagModel> tagsAsArray = new ArrayList<TagModel>();
											tagsAsArray.add(tag);
											objectResponse.getObject()
													.setAlTags(tagsAsArray);
										}
									}

									// userId is set from the pair's user before the insert, so the
									// stored row points at that user.
									objectResponse
											.getObject()
											.setUserId(
													(int) objectResponse
															.getUser()
															.getIdApi());
									getHelper().getObjectsDao().create(
											objectResponse.getObject());

									QueryBuilder<User, Long> queryBuilderUsers = getHelper()
											.getUsersDao()
											.queryBuilder();

									List<User> userFomList = new ArrayList<User>();

									// The user is looked up by the userId just written onto the
									// object, which equals the pair user's id api.
									userFomList = queryBuilderUsers
											.where()
											.eq("user_id_api",
													objectResponse
															.getObject()
															.getUserId())
											.query();

									// On this path, only avatar, name and timestamp are refreshed
									// for an existing user.
									if (userFomList.size() == 1) {

										if (userFomList.get(0)
												.getUserTimestamp() < objectResponse
												.getUser()
												.getUserTimestamp()) {

											userFomList
													.get(0)
													.setUserAvatarUrl(
															objectResponse
																	.getUser()
																	.getUserAvatarUrl());
											userFomList
													.get(0)
													.setUserName(
															objectResponse
																	.getUser()
																	.getUserName());
											userFomList
													.get(0)
													.setUserTimestamp(
															objectResponse
																	.getUser()
																	.getUserTimestamp());

											getHelper()
													.getUsersDao()
													.update(userFomList
															.get(0));
										}
									} else {
										// Without exactly one stored user, a new user is created
										// from the pair's user.
										User user = new User();

										user.setUserId((int) objectResponse
												.getUser().getIdApi());
										user.setUserAvatarUrl(objectResponse
												.getUser().getUserAvatarUrl());
										user.setUserName(objectResponse
												.getUser().getUserName());
										user.setObjectCommentsAmount(objectResponse
												.getUser()
												.getObjectCommentsAmount());
										user.setUserDescription(objectResponse
												.getUser().getUserDescription());
										user.setUserTimestamp(objectResponse
												.getUser().getUserTimestamp());

										getHelper().getUsersDao().create(
												user);
									}

									// Link writes on this path use create without their own catch.
									// An exception here leaves call(), skips the remaining items,
									// and is swallowed by the outer catch.
									if (tag.getTagIdApi() == -1) {
										ObjectTagRelationship objectTagObject = new ObjectTagRelationship(
												objectResponse.getObject(),
												tag);
										getHelper().getObjectTagRelationshipDao()
												.create(objectTagObject);
									}
									if (objectResponse.getObject()
											.getAlTags() != null) {
										for (TagModel tagForObject : objectResponse
												.getObject().getAlTags()) {
											for (TagModel tagFromDatabase : AppSettings
													.getTagModels()) {
												if (tagFromDatabase
														.getTagIdApi() == tagForObject
														.getTagIdApi()) {
													ObjectTagRelationship objectTagObject = new ObjectTagRelationship(
															objectResponse
																	.getObject(),
															tagFromDatabase);
													getHelper()
															.getObjectTagRelationshipDao()
															.create(objectTagObject);
												}
											}
										}
									} else {
										if (tag.getTagIdApi() != -1) {

											ObjectTagRelationship objectTagObject = new ObjectTagRelationship(
													objectResponse.getObject(),
													tag);
											getHelper().getObjectTagRelationshipDao()
													.create(objectTagObject);
										}
									}

								}

							}

							return null;
						}
					});

		} catch (Exception e) {

		} finally {
			writeLock.unlock();
			readLock.unlock();
		}

		return updatedObjectsCounter;
	}

	/**
	 * Count objects from given list that are already stored in database,
	 * without saving anything.
	 * 
	 * @param list
	 *            ArrayList of ObjectResponsePairModel.
	 * @param tag
	 *            TagModel.
	 * @return amount of objects already stored in database.
	 */
	public int setNewObjectsListWithTagNoSave(
			final ArrayList<ObjectResponsePairModel> list, final TagModel tag) {
		// Runs the same lookup as setNewObjectsListWithTag and counts the matches, but writes
		// nothing.
		updatedObjectsCounter = 0;

		writeLock.lock();
		readLock.lock();
		try {
			getHelper().getObjectsDao().callBatchTasks(
					new Callable<ObjectModel>() {
						public ObjectModel call() throws SQLException {
							for (ObjectResponsePairModel objectResponse : list) {

								QueryBuilder<ObjectModel, Long> queryBuilder = getHelper()
										.getObjectsDao()
										.queryBuilder();

								List<ObjectModel> objects = new ArrayList<ObjectModel>();

								objects = queryBuilder
										.where()
										.eq("object_id_api",
												objectResponse.getObject().getIdApi())
										.query();

								if (objects.size() == 1) {

									updatedObjectsCounter++;

								}
							}

							return null;
						}
					});

		} catch (Exception e) {

		} finally {
			writeLock.unlock();
			readLock.unlock();
		}

		return updatedObjectsCounter;
	}

	/**
	 * Create objects from given list.
	 * 
	 * @param list
	 *            ArrayList of ObjectModel.
	 * @param tag
	 *            TagModel.
	 */
	public void setNewObjectsListWithTagNoUpdate(
			final ArrayList<ObjectModel> list, final TagModel tag) {
		// Each object is inserted under its own write lock, with no check for an existing row.
		// Links go to the given tag when its id api is -1, and to AppSettings tags that match the
		// object's tags. Unlike setNewObjectsListWithTag, an object with no tag list gets no link
		// to the given tag.
		for (int i = 0; i < list.size(); i++) {
			writeLock.lock();
			try {
				getHelper().getObjectsDao().create(list.get(i));
				if (tag.getTagIdApi() == -1) {
					ObjectTagRelationship objectTagObject = new ObjectTagRelationship(
							list.get(i), tag);
					getHelper().getObjectTagRelationshipDao().create(
							objectTagObject);
				}
				if (list.get(i).getAlTags() != null) {
					for (TagModel tagForObject : list.get(i).getAlTags()) {
						for (TagModel tagFromDatabase : AppSettings
								.getTagModels()) {
							if (tagFromDatabase.getTagIdApi() == tagForObject
									.getTagIdApi()) {
								ObjectTagRelationship objectTagObject = new ObjectTagRelationship(
										list.get(i), tagFromDatabase);
								getHelper().getObjectTagRelationshipDao()
										.create(objectTagObject);
							}
						}
					}
				}
			} catch (SQLException e) {

			} finally {
				writeLock.unlock();
			}
		}
	}

	/**
	 * Update tag in database
	 * 
	 * @param tag
	 *            TagModel to be updated
	 */
	public void updateTag(TagModel tag) {

		writeLock.lock();
		try {
			// The update is keyed by the tag's database id; errors are swallowed.
			getHelper().getTagDao().update(tag);

		} catch (SQLException e) {
		} finally {
			writeLock.unlock();
		}

	}

	/**
	 * Update tag last positionId in database
	 * 
	 * @param positionId
	 *            int TagModel to be updated
	 */
	public void setLastTagPosition(TagModel tag, int positionId) {

		writeLock.lock();
		try {

			// The value is set on the caller's instance before the update, so it stays changed
			// even when the update fails.
			tag.setLastTagPositionId(positionId);
			getHelper().getTagDao().update(tag);
		} catch (SQLException e) {
		} finally {
			writeLock.unlock();
		}

	}

	/**
	 * Update tag last first objectId and position id in database.
	 * 
	 * @param objectID
	 *            last object position
	 * @param positionId
	 *            TagModel to be updated
	 */
	public void setLastTagPositionById(TagModel tag, long objectID,
			int positionId) {

		writeLock.lock();
		try {

			// As in setLastTagPosition, both fields change on the caller's instance whether or not
			// the update succeeds.
			tag.setLastTagPositionId(positionId);
			tag.setLastId(objectID);
			getHelper().getTagDao().update(tag);
		} catch (SQLException e) {
		} finally {
			writeLock.unlock();
		}

	}

	/**
	 * Get tags for given object
	 * 
	 * @param object
	 * @return list of tags for given object
	 * @throws SQLException
	 */
	public List<TagModel> lookupTagsForObject(ObjectModel object)
			throws SQLException {

		// The prepared query is built once and kept in a field, and only its argument changes
		// between calls. This method takes no lock.
		if (tagsForObjectQuery == null) {
			tagsForObjectQuery = makeTagsForObjectQuery();
		}

		// Argument 0 is the object whose id fills the subquery's object_id_name condition.
		tagsForObjectQuery.setArgumentHolderValue(0, object);

		List<TagModel> results = getHelper().getTagDao().query(
				tagsForObjectQuery);
		return results;
	}

	/**
	 * Get objects for given tag.
	 * 
	 * @param tagModel
	 *            TagModel.
	 * @return list of objects for given tag
	 * @throws SQLException
	 */
	public List<ObjectModel> lookupObjectsForTag(TagModel tagModel)
			throws SQLException {

		// A new query is built on every call and stored in the field, replacing the one from the
		// previous call.
		objectsForTagQuery = makeObjectsForTagQuery();

		objectsForTagQuery.setArgumentHolderValue(0, tagModel);

		List<ObjectModel> results = getHelper().getObjectsDao().query(
				objectsForTagQuery);
		return results;
	}

	/**
	 * Get objects for given tag, limited by offset and limit.
	 * 
	 * @param offset
	 *            int
	 * @param limit
	 *            int
	 * @param tagModel
	 *            TagModel.
	 * @return list of objects for given tag.
	 */
	public List<ObjectResponsePairModel> lookupObjectsForTag(int offset,
			int limit, TagModel tagModel) throws SQLException {

		// A local query is used, so this call does not touch the objectsForTagQuery field. No lock
		// is taken. setUsersForObjects drops pairs that lack exactly one stored user, so the
		// result may be shorter than limit.
		PreparedQuery<ObjectModel> objectsForTagQuery = makeObjectsForTagQuery(offset, limit);

		objectsForTagQuery.setArgumentHolderValue(0, tagModel);

		List<ObjectModel> results = getHelper().getObjectsDao().query(
				objectsForTagQuery);

		List<ObjectResponsePairModel> objectResponsePairModels = new ArrayList<ObjectResponsePairModel>();
		for (ObjectModel objectModel : results) {
			ObjectResponsePairModel tempPair = new ObjectResponsePairModel();
			tempPair.setObject(objectModel);
			tempPair.setUserLikesThis(objectModel.isUserLikesThisObject());
			objectResponsePairModels.add(tempPair);

		}

		objectResponsePairModels = setUsersForObjects(objectResponsePairModels);

		return objectResponsePairModels;
	}

	/**
	 * Count amount of object related to tag.
	 * 
	 * @param tagModel
	 *            TagModel.
	 * @return long number of objects.
	 * @throws SQLException
	 */
	public long lookupObjectsForTagCountOf(TagModel tagModel)
			throws SQLException {

		PreparedQuery<ObjectModel> objectsForTagQuery = makeObjectsForTagQueryCountOf();

		objectsForTagQuery.setArgumentHolderValue(0, tagModel);

		// The count is the size of the fetched list, so every matching object is loaded in order
		// to count it.
		long numberOfObjectsForGivenTag = getHelper().getObjectsDao()
				.query(objectsForTagQuery).size();
		return numberOfObjectsForGivenTag;
	}

	/**
	 * Generates PreparedQuery for finding all tags for given object.
	 * 
	 * @return PreparedQuery<TagModel>
	 * @throws SQLException
	 */
	private PreparedQuery<TagModel> makeTagsForObjectQuery()
			throws SQLException {

		// Builds a query for tags whose tag_id is in a subquery that selects tag_id_name from the
		// links where object_id_name equals the single SelectArg. That SelectArg is argument 0,
		// which lookupTagsForObject fills.
		QueryBuilder<ObjectTagRelationship, Long> in = getHelper()
				.getObjectTagRelationshipDao().queryBuilder();
		in.selectColumns("tag_id_name");
		SelectArg postColumnArg = new SelectArg();
		in.where().eq("object_id_name", postColumnArg);
		QueryBuilder<TagModel, Long> outer = getHelper().getTagDao()
				.queryBuilder();
		outer.where().in("tag_id", in);
		return outer.prepare();
	}

	/**
	 * Generates PreparedQuery for finding all objects for given tag.
	 * 
	 * @return PreparedQuery<ObjectModel>
	 * @throws SQLException
	 */
	private PreparedQuery<ObjectModel> makeObjectsForTagQuery(int offset,
			int limit) throws SQLException {

		// The inner query selects linked object ids for the tag argument. The outer query keeps
		// objects whose object_id is among them, sorted by id api descending, and then applies
		// limit and offset.
		QueryBuilder<ObjectTagRelationship, Long> in = getHelper()
				.getObjectTagRelationshipDao().queryBuilder();
		in.selectColumns("object_id_name");
		SelectArg postColumnArg = new SelectArg();
		in.where().eq("tag_id_name", postColumnArg);
		QueryBuilder<ObjectModel, Long> outer = getHelper().getObjectsDao()
				.queryBuilder();
		outer.orderBy("object_id_api", false).limit(limit).offset(offset)
				.where().in("object_id", in);
		return outer.prepare();
	}

	/**
	 * Generates PreparedQuery for finding all objects for given tag.
	 * 
	 * @return PreparedQuery<ObjectModel>
	 * @throws SQLException
	 */
	private PreparedQuery<ObjectModel> makeObjectsForTagQuery()
			throws SQLException {

		// Same subquery as the paged version, without limit or offset.
		QueryBuilder<ObjectTagRelationship, Long> in = getHelper()
				.getObjectTagRelationshipDao().queryBuilder();
		in.selectColumns("object_id_name");
		SelectArg postColumnArg = new SelectArg();
		in.where().eq("tag_id_name", postColumnArg);
		QueryBuilder<ObjectModel, Long> outer = getHelper().getObjectsDao()
				.queryBuilder();
		outer.orderBy("object_id_api", false).where().in("object_id", in);
		return outer.prepare();
	}

	/**
	 * Generates PreparedQuery for finding number of objects for given tag.
	 * 
	 * @return PreparedQuery<ObjectModel>
	 * @throws SQLException
	 */
	private PreparedQuery<ObjectModel> makeObjectsForTagQueryCountOf()
			throws SQLException {

		// Builds the same query as makeObjectsForTagQuery; the caller takes the count from the
		// size of the result.
		QueryBuilder<ObjectTagRelationship, Long> in = getHelper()
				.getObjectTagRelationshipDao().queryBuilder();
		in.selectColumns("object_id_name");
		SelectArg postColumnArg = new SelectArg();
		in.where().eq("tag_id_name", postColumnArg);
		QueryBuilder<ObjectModel, Long> outer = getHelper().getObjectsDao()
				.queryBuilder();
		outer.orderBy("object_id_api", false).where().in("object_id", in);
		return outer.prepare();
	}

	/**
	 * Update tags in database.
	 * 
	 * @param tags
	 *            List of tags.
	 */
	public void createAndUpdateTags(final List<TagModel> tags) {
		// Syncs the stored tags with the incoming list by id api. For example, stored ids -1, 5
		// and 7 with incoming ids 5 and 9 deletes 7, keeps -1, updates 5 from the incoming values
		// and creates 9. The caller's list is modified: entries that are already stored are
		// removed from it.
		writeLock.lock();

		try {

			final List<TagModel> allTags = getHelper().getTagDao().queryForAll();

			for (int i = 0; i < allTags.size(); i++) {

				boolean isNewTag = true;

				for (int j = 0; j < tags.size(); j++) {
					if (tags.get(j).getTagIdApi() == allTags.get(i)
							.getTagIdApi()) {
						isNewTag = false;
						allTags.get(i).setTagIdApi(
								tags.get(j).getTagIdApi());
						allTags.get(i).setTagBody(
								tags.get(j).getTagBody());
						allTags.get(i).setTagLongName(
								tags.get(j).getTagLongName());
						allTags.get(i).setTagObjectsAmount(
								tags.get(j).getTagObjectsAmount());
						allTags.get(i).setTagAvatarUrl(
								tags.get(j).getTagAvatarUrl());
					}
				}

				// Stored tags missing from the incoming list are deleted, except the one with id
				// api -1. The stored list shrinks, so the index steps back to check the tag that
				// moved into this slot.
				if (isNewTag && allTags.get(i).getTagIdApi() != -1) {
					getHelper().getTagDao().delete(allTags.get(i));
					allTags.remove(allTags.get(i));
					// the following tag has moved to this index
					i--;
				}
			}

			// The same thread takes the write lock a second time. Because the lock is reentrant,
			// this raises the hold count, and the inner finally lowers it back to one.
			writeLock.lock();

			try {
				getHelper().getTagDao().callBatchTasks(new Callable<TagModel>() {
					public TagModel call() throws SQLException {
						for (TagModel tag : allTags) {
							getHelper().getTagDao().update(tag);

						}
						return null;
					}
				});
			} catch (Exception e) {
			} finally {
				writeLock.unlock();
			}

			// Incoming tags that matched a stored tag are collected and removed from the caller's
			// list, leaving only tags that have no stored row.
			List<TagModel> notInDbTags = new ArrayList<TagModel>();
			for (TagModel tag : allTags) {
				for (int k = 0; k < tags.size(); k++) {

					if (tags.get(k).getTagIdApi() == tag.getTagIdApi()) {

						notInDbTags.add(tags.get(k));
					}
				}

			}

			tags.removeAll(notInDbTags);

		} catch (SQLException e) {

		} finally {
			writeLock.unlock();
		}

		// The remaining incoming tags are inserted in a separate batch under a new write lock.
		// This step runs even if the earlier step failed.
		writeLock.lock();
		try {
			getHelper().getTagDao().callBatchTasks(new Callable<TagModel>() {
				public TagModel call() throws SQLException {
					for (TagModel tag : tags) {
						getHelper().getTagDao().create(tag);

					}
					return null;
				}
			});
		} catch (Exception e) {
		} finally {
			writeLock.unlock();
		}

	}

	/**
	 * Get all tags from database.
	 * 
	 * @return list of TagModels or null.
	 */
	public List<TagModel> getAllTags() {
		// Returns the query result directly; only a failed query falls through to the null return.
		readLock.lock();

		List<TagModel> tags = null;

		try {
			return getHelper().getTagDao().queryForAll();
		} catch (SQLException e) {

		} finally {
			readLock.unlock();
		}
		return tags;
	}

	/**
	 * Find number of objects for given tag, or of all objects if tag id api is
	 * -1.
	 * 
	 * @param currentTag
	 *            TagModel.
	 * @return number of objects for given tag or of all objects if tag id api
	 *         is -1, 0 if there are no objects.
	 */
	public int getObjectCountFromDao(TagModel currentTag) {
		readLock.lock();
		long count = 0;

		try {
			// An id api of -1 counts every object; any other tag is counted through its links.
			if (currentTag.getTagIdApi() == -1) {
				count = getHelper().getObjectsDao().queryBuilder()
						.orderBy("object_id_api", false).countOf();
			} else {
				count = lookupObjectsForTagCountOf(currentTag);
			}
		} catch (SQLException e) {

		} finally {
			readLock.unlock();
		}
		// The long count is narrowed to int, and an error leaves the count at 0.
		return (int) count;
	}

	/**
	 * Get user stored in database by provided user id api.
	 * 
	 * @param userId
	 *            int user id api
	 * @return user or null
	 */
	public User getUserById(int userId) {
		readLock.lock();
		ArrayList<User> userFomList = new ArrayList<User>();
		List<User> userFomList2 = new ArrayList<User>();
		try {
			QueryBuilder<User, Long> queryBuilderUsers = getHelper()
					.getUsersDao().queryBuilder();
			userFomList2 = queryBuilderUsers.where()
					.eq("user_id_api", userId).query();
			// A user is returned only when there is exactly one match. Zero users or several users
			// with that id api give null, as does a failed query.
			if (userFomList2.size() == 1) {
				return userFomList2.get(0);
			}

		} catch (SQLException e) {

		} finally {
			readLock.unlock();
		}

		return null;
	}

}
