/*
 * Wraps the ORMLite DAO for download records keyed by a String id as one shared object. Its
 * synchronized methods fetch the DAO from IxdaRexDBHelper on each call and never throw, printing
 * or logging any SQLException instead.
 */
package com.ixdarex.common.db;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.ixdarex.common.download.DownloadEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton access to the DownloadEntity table through IxdaRexDBHelper. It follows the same error
 * rules as AdvertiseDao.
 */
public final class DownloadDao {

    private static final String TAG = DownloadDao.class.getSimpleName();

    private static DownloadDao instance;

    private DownloadDao() {
    }

    public static DownloadDao getImpl() {
        if (instance == null) {
            instance = new DownloadDao();
        }
        return instance;
    }

    /**
     * Inserts the entity when its id is new and otherwise replaces the stored row; a failure only
     * prints a stack trace.
     */
    public synchronized void newOrUpdate(DownloadEntity entity) {
        try {
            IxdaRexDBHelper.getInstance().getDao(DownloadEntity.class)
                    .createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unfiltered query returning every record, or an empty list when the query throws.
     */
    public synchronized List<DownloadEntity> queryAll() {
        List<DownloadEntity> entities = null;
        try {
            Dao<DownloadEntity, String> dao =
                    IxdaRexDBHelper.getInstance().getDao(DownloadEntity.class);
            entities = dao.query(dao.queryBuilder().prepare());
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            entities = new ArrayList<>();
        }
        return entities;
    }

    /**
     * Returns null both when no row has this id and when the lookup throws, so the two cases look
     * the same to the caller.
     */
    public synchronized DownloadEntity queryById(String id) {
        DownloadEntity entity = null;
        try {
            Dao<DownloadEntity, String> dao =
                    IxdaRexDBHelper.getInstance().getDao(DownloadEntity.class);
            entity = dao.queryForId(id);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return entity;
    }

    /**
     * Left unsynchronized; callers get any SQLException directly.
     */
    public Dao<DownloadEntity, String> getDao() throws SQLException {
        return IxdaRexDBHelper.getInstance().getDao(DownloadEntity.class);
    }

    public synchronized int deleteById(String id) {
        int num = -1;
        try {
            num = getDao().deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Deletes the given entities by their ids and returns how many rows went, or -1 on failure.
     */
    public synchronized int deleteAll(List<DownloadEntity> entities) {
        int num = -1;
        try {
            num = IxdaRexDBHelper.getInstance().getDao(DownloadEntity.class).delete(entities);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return num;
    }
}
