/*
 * Parses a region tree recursively and writes it back in the same shape, so a stored JSON tree can
 * be rebuilt with fromJson.
 */
package com.telnotix.hamster.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A region from "shop/region" (a province or a city), with the regions under it.
 */
public class AreaModel {

    private int id;
    private String name;
    private int parentId;
    private ArrayList<AreaModel> children = new ArrayList<AreaModel>();

    /**
     * The argument is dereferenced without a null check, so a null argument throws
     * NullPointerException. A child entry that is not an object makes getJSONObject throw
     * JSONException.
     */
    public static AreaModel fromJson(JSONObject json) throws JSONException {
        AreaModel model = new AreaModel();
        model.id = json.optInt("id");
        model.name = json.optString("name");
        model.parentId = json.optInt("parent_id");
        JSONArray list = json.optJSONArray("children");
        // A missing "children" array leaves the list empty. Each level recurses, so depth is
        // bounded only by how deeply the JSON nests.
        for (int i = 0; list != null && i < list.length(); i++) {
            model.children.add(fromJson(list.getJSONObject(i)));
        }
        return model;
    }

    /**
     * "children" is always written, as an empty array for a leaf, and fromJson reads that back as
     * an empty list.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("name", name);
        json.put("parent_id", parentId);
        JSONArray list = new JSONArray();
        for (AreaModel child : children) {
            list.put(child.toJson());
        }
        json.put("children", list);
        return json;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    /**
     * Returns the live list, so additions made by callers appear in later toJson output.
     */
    public ArrayList<AreaModel> getChildren() {
        return children;
    }
}
