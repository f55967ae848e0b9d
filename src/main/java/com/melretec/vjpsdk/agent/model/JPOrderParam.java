/*
 * Serializable holder of one purchase as the game describes it: goods id, game order id, role and
 * server data, extra text and pay type. The store's price, name and currency and the server's
 * order id are filled in later. The fields are plain, with no checks on set.
 */
package com.melretec.vjpsdk.agent.model;

import java.io.Serializable;

/**
 * One purchase as the game asks for it. Price, currency and name are filled from the store's
 * product details, and osOrderId from the server's order.
 */
public class JPOrderParam implements Serializable {
    /**
     * Every field starts as null or 0 until its setter runs; the setters store what they are given
     * without checking it.
     */
    private String goodsId;
    private String cpOrderId;
    private String roleId;
    private String roleName;
    /**
     * rolelevel is the only numeric role field and is 0 when never set.
     */
    private int rolelevel;
    private String sId;
    private String ext;
    /**
     * The price is kept as a String, so its format is whatever the caller stores.
     */
    private String goodsPrice;
    private String goodsName;
    private String tppUnit;
    /**
     * 1 in-app, 2 subscription.
     */
    private int payType;
    /**
     * osOrderId has a setter but no getter here.
     */
    private String osOrderId;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(int rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getTppUnit() {
        return tppUnit;
    }

    public void setTppUnit(String tppUnit) {
        this.tppUnit = tppUnit;
    }

    public int getPayType() {
        return payType;
    }

    /**
     * Only 1 and 2 are described; GooglePay.queryProductDetails, given such a value, treats
     * anything but 1 as a subscription.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setOsOrderId(String osOrderId) {
        this.osOrderId = osOrderId;
    }
}
