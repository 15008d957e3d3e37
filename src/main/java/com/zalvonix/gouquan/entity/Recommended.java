/*
 * Holds one row of the user's recommendation list: a number, a name, a recommendation count and a
 * sales amount, all stored as strings. The no-argument constructor leaves every field null, to be
 * filled in through the setters.
 */
package com.zalvonix.gouquan.entity;

//我的推荐
public class Recommended {

    private String num;//编号
    private String uname;//姓名
    private String tuijiannum;//推荐数量
    private String sales;//销售额

    public Recommended() {
    }

    public Recommended(String num, String uname, String tuijiannum, String sales) {
        this.num = num;
        this.uname = uname;
        this.tuijiannum = tuijiannum;
        this.sales = sales;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getTuijiannum() {
        return tuijiannum;
    }

    public void setTuijiannum(String tuijiannum) {
        this.tuijiannum = tuijiannum;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }
}
