package com.ixdarex.common.download;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One download, stored in the DownloadEntity table so a finished file can be checked later
 * (status COMPLETED and file length equal to totalLength).
 */
@DatabaseTable(tableName = "DownloadEntity")
public class DownloadEntity {

    public enum Status {
        IDLE, WAITING, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, ERROR
    }

    @DatabaseField(id = true)
    public String id;

    @DatabaseField
    public String url;

    @DatabaseField
    public String name;

    @DatabaseField
    public String filePath;

    /**
     * What the file is for (1 = advertise image).
     */
    @DatabaseField
    public int serviceType;

    @DatabaseField
    public long totalLength;

    @DatabaseField
    public long currentLength;

    @DatabaseField(dataType = DataType.ENUM_STRING)
    public Status status = Status.IDLE;

    public DownloadEntity() {
    }
}
