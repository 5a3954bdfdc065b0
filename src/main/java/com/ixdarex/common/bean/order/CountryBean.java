package com.ixdarex.common.bean.order;

public class CountryBean {


    /**
     * country : 中国
     * code : 86
     * countryAbbr : CN
     */

    public String country;
    /**
     * Holds the dialing code as text, e.g. "86" for the CN sample.
     */
    public String code;
    public String countryAbbr;

}
