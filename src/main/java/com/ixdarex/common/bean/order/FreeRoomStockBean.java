/*
 * Free-room stock for a date range. dateUnit selects month, season or year wording when the
 * amounts are turned into localized text. The getters and setters expose the raw values, the is*
 * checks classify dateUnit, and the two string builders branch on those checks in the same order:
 * month, then season, then year.
 */
package com.ixdarex.common.bean.order;

import android.content.Context;

import com.ixdarex.common.R;
import com.ixdarex.common.utils.CommonUtils;

public class FreeRoomStockBean {

    /**
     * dateUnit : 3
     * total : 10.0
     * used : 0.0
     * remainder : 10.0
     */

    private String startDate;
    private String endDate;
    /**
     * Only 3 (month), 4 (season) and 5 (year) have localized text. Any other value falls through
     * to the fallback branches.
     */
    private int dateUnit;
    private double total;
    private double used;
    private double remainder;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getDateUnit() {
        return dateUnit;
    }

    public void setDateUnit(int dateUnit) {
        this.dateUnit = dateUnit;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getUsed() {
        return used;
    }

    public void setUsed(double used) {
        this.used = used;
    }

    public double getRemainder() {
        return remainder;
    }

    public void setRemainder(double remainder) {
        this.remainder = remainder;
    }

    /**
     * An exact match is required, so for example 3 is a month but 0 matches none of the three
     * checks.
     */
    public boolean isMonth() {
        return dateUnit == 3;
    }

    public boolean isSeason() {
        return dateUnit == 4;
    }

    public boolean isYear() {
        return dateUnit == 5;
    }

    /**
     * Formats the remainder with CommonUtils.changeDouble into the resource for the matching unit.
     * For an unknown unit it returns an asterisk followed by the number, so dateUnit 2 yields
     * "*2".
     */
    public String getRoomStatusRemainderStr(Context context) {
        String str;
        if (isMonth()) {
            str = context.getString(R.string.roomstatus_shengyu, CommonUtils.changeDouble(remainder));
        } else if (isSeason()) {
            str = context.getString(R.string.rooms_status_season_remainder, CommonUtils.changeDouble(remainder));
        } else if (isYear()) {
            str = context.getString(R.string.rooms_status_year_remainder, CommonUtils.changeDouble(remainder));
        } else {
            str = "*" + dateUnit;
        }
        return str;
    }

    /**
     * Passes remainder and total to the format string as double values from the getters, without
     * CommonUtils.changeDouble. An unknown unit returns only the number, so 2 yields "2" with no
     * asterisk.
     */
    public String getForwardOverTip(Context context) {
        if (isMonth()) {
            return context.getString(R.string.forward_over_tip, getRemainder(), getTotal());
        } else if (isSeason()) {
            return context.getString(R.string.forward_over_season_remainder_tip, getRemainder(), getTotal());
        } else if (isYear()) {
            return context.getString(R.string.forward_over_year_remainder_tip, getRemainder(), getTotal());
        } else {
            return String.valueOf(dateUnit);
        }
    }
}
