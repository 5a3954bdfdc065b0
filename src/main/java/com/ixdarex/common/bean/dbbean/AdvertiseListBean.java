/*
 * Models two named ad templates, each with a code, template code and list of Advertise elements,
 * and marks Advertise as an ORMLite entity stored in the Advertise table.
 */
package com.ixdarex.common.bean.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

public class AdvertiseListBean {
    public AdTemplate A0000001001;
    public AdTemplate A0000001003;

    public static class AdTemplate {
        public String name;
        public String code;
        public String templateCode;
        public List<AdvertiseListBean.Advertise> elements;
    }

    /**
     * Every field is a String column; id = true makes id the primary key, so each stored row needs
     * a distinct id, and Serializable lets instances travel through Java serialization.
     */
    @DatabaseTable(tableName = "Advertise")
    public static class Advertise implements Serializable, Cloneable {
        @DatabaseField(id = true)
        public String id;
        @DatabaseField
        public String code;
        @DatabaseField
        public String name;
        @DatabaseField
        public String schemeCode;
        @DatabaseField
        public String type;
        @DatabaseField
        public String text;
        @DatabaseField
        public String imgUrl;
        @DatabaseField
        public String localPath;
        @DatabaseField
        public String link;
        @DatabaseField
        public String color;
        @DatabaseField
        public String lastShowTime;

        @DatabaseField
        public String parentType;
    }
}
