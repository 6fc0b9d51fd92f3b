/*
 * Holds a customer's detail for display: avatar, name, level, balance, integral, mobile, email and
 * sex as strings, and the order and red packet counts as ints.
 */
package com.telnotix.hamster.model;

/**
 * A customer's detail as CustomerDetailActivity shows it.
 */
public class UserDetail {

    private String avatar;
    private String userName;
    private String level;
    private String balance;
    /**
     * The two counts are ints and default to 0; the string fields default to null.
     */
    private int orderCount;
    private int redPacketCount;
    private String integral;
    private String mobile;
    private String email;
    private String sex;

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getLevel() {
        return level;
    }

    public String getBalance() {
        return balance;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public int getRedPacketCount() {
        return redPacketCount;
    }

    public String getIntegral() {
        return integral;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getSex() {
        return sex;
    }
}
