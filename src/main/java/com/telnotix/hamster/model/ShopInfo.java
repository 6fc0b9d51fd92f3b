/*
 * A plain holder with public fields, all set by its one constructor; id and state are kept as ints
 * whose meaning this class does not define.
 */
package com.telnotix.hamster.model;

/**
 * A shop saved on this device: the account signed in with and the server's address.
 */
public class ShopInfo {

    public String userName;
    public String password;
    public String api;
    public int id;
    public int state;

    public ShopInfo(String userName, String password, String api, int id, int state) {
        this.userName = userName;
        this.password = password;
        this.api = api;
        this.id = id;
        this.state = state;
    }
}
