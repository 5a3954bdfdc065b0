/*
 * Opens the SQLite database that holds the download and advertise tables through ORMLite and keeps
 * one helper for the process. initOrmLite must run first, because getInstance builds the helper
 * from the Context it stored and would otherwise pass null to the constructor.
 */
package com.ixdarex.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.ixdarex.common.bean.dbbean.AdvertiseListBean;
import com.ixdarex.common.download.DownloadEntity;

import java.sql.SQLException;

public class IxdaRexDBHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "lyXPMS"; // 数据库名称
    private static final int DB_VERSION = 1;// 数据库版本

    private static IxdaRexDBHelper instance;

    private static Context mContext;

    public IxdaRexDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Building the instance here ties the helper to the given context before any DAO asks for it.
     */
    public static void initOrmLite(Context context) {
        mContext = context;
        IxdaRexDBHelper.getInstance();
    }

    public static IxdaRexDBHelper getInstance() {
        if (instance == null) {
            synchronized (IxdaRexDBHelper.class) {
                if (instance == null) {
                    instance = new IxdaRexDBHelper(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * Runs when the database file is first created; a failure is only printed, and if the first
     * table throws, the second is not created.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, DownloadEntity.class);
            TableUtils.createTable(connectionSource, AdvertiseListBean.Advertise.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Raising DB_VERSION drops both tables, which discards all stored downloads and
        // advertises, then builds them again through onCreate.
        if (newVersion > oldVersion) {
            try {
                TableUtils.dropTable(connectionSource, DownloadEntity.class, true);
                TableUtils.dropTable(connectionSource, AdvertiseListBean.Advertise.class, true);
                onCreate(sqLiteDatabase, connectionSource);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
