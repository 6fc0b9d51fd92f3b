/*
 * Holds one consignee address parsed from a JSON object, with setters for the contact and region
 * fields. The id and the four region names are filled only by fromJson and have no setters. So
 * after setProvince or a similar call, the matching *_name field still holds the name that was
 * loaded with the address.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A consignee's address: an order's own (id 0) or one the customer saved. The region fields hold
 * ids; their names come with the *_name fields.
 */
public class ADDRESS implements Serializable {

    /**
     * This is 0 when the "id" key is missing or cannot be read as a number, because optInt falls
     * back to 0.
     */
    private int id;
    private String consignee;
    private String mobile;
    private String address;
    /**
     * Region ids are kept as strings. A missing key gives an empty string, because optString
     * defaults to one.
     */
    private String country;
    private String province;
    private String city;
    private String district;
    private String country_name;
    private String province_name;
    private String city_name;
    private String district_name;

    public static ADDRESS fromJson(JSONObject json) {
        ADDRESS model = new ADDRESS();
        // A null object returns an address whose fields are all null and whose id is 0. A parsed
        // object never leaves a string field null.
        if (json == null) return model;
        model.id = json.optInt("id");
        model.consignee = json.optString("consignee");
        model.mobile = json.optString("mobile");
        model.address = json.optString("address");
        model.country = json.optString("country");
        model.province = json.optString("province");
        model.city = json.optString("city");
        model.district = json.optString("district");
        model.country_name = json.optString("country_name");
        model.province_name = json.optString("province_name");
        model.city_name = json.optString("city_name");
        model.district_name = json.optString("district_name");
        return model;
    }

    public int getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }
}
