/*
 * Holds a business date and a list of shift entries.
 */
package com.ixdarex.common.bean.home;

import java.util.ArrayList;

public class JobTimeBean {


    public String businessDate;
    public ArrayList<JobTime> changeShiftsResultList;

    public static class JobTime {
        /**
         * This is the only constructor and it sets just the name, so the other fields stay null or
         * zero until assigned.
         */
        public JobTime(String name) {
            this.name = name;
        }

        public String name;
        public String state;
        public long id;
        public long hotelId;
        public String endTime;
        public String startTime;
    }
}
