/*
 * Filter options for order lists, grouped as lists of small id-and-name types. Some lists share a
 * type: layoutList and searchOrderTypeList both use Layout, while orderStatusList and
 * roomStateTypeList both use State.
 */
package com.ixdarex.common.bean.order;

import com.ixdarex.common.bean.datareport.ChannelSource;

import java.util.List;

public class AttachmentFilterBean {
    public List<ChannelSource> channelSources;
    public List<Layout> layoutList;
    public List<State> orderStatusList;
    public List<State> roomStateTypeList;
    public List<Layout> searchOrderTypeList;
    public List<CheckedInType> checkedInTypeList;
    public List<PaymentType> paymentTypeList;

    /**
     * The nested classes are non-static inner classes, so creating one in code needs an enclosing
     * AttachmentFilterBean instance.
     */
    public class Layout {
        public long id;
        public String name;
    }

    public class State {
        public long id;
        public String name;

        /**
         * The only per-item selection flag among these types. It defaults to false.
         */
        public boolean isSelect;
    }

    public class PaymentType {
        public long id;
        public String name;
    }

    public class CheckedInType {
        public long id;
        public String name;
    }

}
