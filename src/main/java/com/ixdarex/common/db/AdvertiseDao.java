/*
 * Wraps the ORMLite DAO for advertise rows keyed by a String id as one shared object. Its public
 * methods, except getDao, are synchronized, so calls through it run one at a time. Each call
 * fetches the DAO afresh from IxdaRexDBHelper instead of holding it. No SQLException reaches the
 * caller: writes print the stack trace, reads log and fall back, and deletes report -1.
 */
package com.ixdarex.common.db;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.ixdarex.common.bean.dbbean.AdvertiseListBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton access to the Advertise table. Every call gets the DAO from IxdaRexDBHelper, so
 * IxdaRexDBHelper.initOrmLite must have run before first use.
 */
public final class AdvertiseDao {

    private static final String TAG = AdvertiseDao.class.getSimpleName();

    private static AdvertiseDao instance;

    private AdvertiseDao() {
    }

    public static AdvertiseDao getImpl() {
        if (instance == null) {
            instance = new AdvertiseDao();
        }
        return instance;
    }

    /**
     * createOrUpdate inserts the row when no row has its id and otherwise overwrites it, so this
     * serves both the first save and later edits.
     */
    public synchronized void newOrUpdate(AdvertiseListBean.Advertise advertise) {
        try {
            IxdaRexDBHelper.getInstance().getDao(AdvertiseListBean.Advertise.class)
                    .createOrUpdate(advertise);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the row by id; if none matches, nothing is written and the caller is not told, since
     * the row count is discarded.
     */
    public synchronized void update(AdvertiseListBean.Advertise advertise) {
        try {
            IxdaRexDBHelper.getInstance().getDao(AdvertiseListBean.Advertise.class)
                    .update(advertise);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs an unfiltered query, so every stored advertise comes back; on a SQLException the result
     * is an empty list instead.
     */
    public synchronized List<AdvertiseListBean.Advertise> queryAll() {
        List<AdvertiseListBean.Advertise> advertises = null;
        try {
            Dao<AdvertiseListBean.Advertise, String> dao =
                    IxdaRexDBHelper.getInstance().getDao(AdvertiseListBean.Advertise.class);
            advertises = dao.query(dao.queryBuilder().prepare());
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            advertises = new ArrayList<>();
        }
        return advertises;
    }

    public synchronized AdvertiseListBean.Advertise queryById(String id) {
        AdvertiseListBean.Advertise advertise = null;
        try {
            Dao<AdvertiseListBean.Advertise, String> dao =
                    IxdaRexDBHelper.getInstance().getDao(AdvertiseListBean.Advertise.class);
            advertise = dao.queryForId(id);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return advertise;
    }

    /**
     * Unlike queryAll, a SQLException leaves the result null, so callers must check for it;
     * parentType must be the column name the bean maps.
     */
    public synchronized List<AdvertiseListBean.Advertise> queryByParentType(String type) {
        List<AdvertiseListBean.Advertise> advertises = null;
        try {
            Dao<AdvertiseListBean.Advertise, String> dao =
                    IxdaRexDBHelper.getInstance().getDao(AdvertiseListBean.Advertise.class);
            advertises = dao.queryForEq("parentType", type);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return advertises;
    }

    /**
     * Not synchronized, and it passes SQLException to the caller, unlike the other methods.
     */
    public Dao<AdvertiseListBean.Advertise, String> getDao() throws SQLException {
        return IxdaRexDBHelper.getInstance().getDao(AdvertiseListBean.Advertise.class);
    }

    /**
     * Returns the number of rows removed, 0 when the id is absent, or -1 when the delete throws.
     */
    public synchronized int deleteById(String id) {
        int num = -1;
        try {
            num = getDao().deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return num;
    }

    public synchronized int deleteAll(List<AdvertiseListBean.Advertise> advertises) {
        int num = -1;
        try {
            num = IxdaRexDBHelper.getInstance().getDao(AdvertiseListBean.Advertise.class).delete(advertises);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return num;
    }
}
