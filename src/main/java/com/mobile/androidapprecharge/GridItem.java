/*
 * Holds the values of one list row: title and opimage feed the home screen's service tiles, and
 * date2, type2 and amount2 feed the three columns of a statement row.
 */
package com.mobile.androidapprecharge;

public class GridItem {
    /**
     * Every string stays null until its setter is called.
     */
    private String title, opcode, data, date2, type2, amount2;
    /**
     * A drawable resource id that the tile adapter hands to setImageResource; it is 0 until set.
     */
    private int opimage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOpimage() {
        return opimage;
    }

    public void setOpimage(int opimage) {
        this.opimage = opimage;
    }

    public String getOpcode() {
        return opcode;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDate2() {
        return date2;
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }

    public String getType2() {
        return type2;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public String getAmount2() {
        return amount2;
    }

    public void setAmount2(String amount2) {
        this.amount2 = amount2;
    }
}
