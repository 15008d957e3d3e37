/*
 * Describes one flash-sale product: its ID, name, image root path, high and low prices,
 * description, promotional image name, review and sales counts, and the sale price, quantity and
 * state. Every value, prices and counts included, is a string, so the caller must parse it before
 * any arithmetic or comparison. It implements Serializable, so an instance can be passed whole as
 * an Intent or Bundle extra.
 */
package com.zalvonix.gouquan.entity;

import java.io.Serializable;

public class qgProduce implements Serializable{
    /**
     * Stored as given; no format is checked.
     */
    private String _id;
    private String proName;//商品名称
    private String proImage;//商品图片根路径
    private String proHighPrice;//商品高价格
    private String proLowPrice;//商品低价格
    private String proContent;//商品详细描述
    private String proPropaganda;//商品宣传图片名称

    private String evaluateNum;//商品评论数量
    private String salesCount;//商品销售数量

    private String qgPrice;//商品抢购价格
    private String qgNum;//商品抢购份数
    /**
     * A free string; the class defines no allowed values for it.
     */
    private String proState;//商品抢购状态

    /**
     * Arguments follow the field order, with the sale price, quantity and state coming last, after
     * the sales count.
     */
    public qgProduce(String _id, String proName, String proImage, String proHighPrice, String proLowPrice, String proContent, String proPropaganda, String evaluateNum, String salesCount, String qgPrice, String qgNum, String proState) {
        this._id = _id;
        this.proName = proName;
        this.proImage = proImage;
        this.proHighPrice = proHighPrice;
        this.proLowPrice = proLowPrice;
        this.proContent = proContent;
        this.proPropaganda = proPropaganda;
        this.evaluateNum = evaluateNum;
        this.salesCount = salesCount;

        this.qgPrice = qgPrice;
        this.qgNum = qgNum;
        this.proState = proState;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getProImage() {
        return proImage;
    }

    public void setProImage(String proImage) {
        this.proImage = proImage;
    }

    public String getProHighPrice() {
        return proHighPrice;
    }

    public void setProHighPrice(String proHighPrice) {
        this.proHighPrice = proHighPrice;
    }

    public String getProLowPrice() {
        return proLowPrice;
    }

    public void setProLowPrice(String proLowPrice) {
        this.proLowPrice = proLowPrice;
    }

    public String getProContent() {
        return proContent;
    }

    public void setProContent(String proContent) {
        this.proContent = proContent;
    }

    public String getProPropaganda() {
        return proPropaganda;
    }

    public void setProPropaganda(String proPropaganda) {
        this.proPropaganda = proPropaganda;
    }

    public String getEvaluateNum() {
        return evaluateNum;
    }

    public void setEvaluateNum(String evaluateNum) {
        this.evaluateNum = evaluateNum;
    }

    public String getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(String salesCount) {
        this.salesCount = salesCount;
    }

    public String getQgPrice() {
        return qgPrice;
    }

    public void setQgPrice(String qgPrice) {
        this.qgPrice = qgPrice;
    }

    public String getQgNum() {
        return qgNum;
    }

    public void setQgNum(String qgNum) {
        this.qgNum = qgNum;
    }

    public String getProState() {
        return proState;
    }

    public void setProState(String proState) {
        this.proState = proState;
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public qgProduce() {
    }
}
