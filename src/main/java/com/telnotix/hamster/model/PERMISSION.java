/*
 * A plain mutable holder with no parsing of its own: each field is set one at a time through its
 * setter and read back through its getter.
 */
package com.telnotix.hamster.model;

/**
 * One entry of the home screen's grids: the privilege key it needs, its grid (TYPE), icon, text,
 * the action code that opens its screen, and whether the signed-in user may use it (toggle).
 */
public class PERMISSION {

    private String key;
    private String TYPE;
    /**
     * icon and text are int values, not strings, and stay 0 until they are set.
     */
    private int icon;
    private int text;
    private int action;
    /**
     * toggle starts false, so an entry counts as not usable until setToggle(true) is called.
     */
    private boolean toggle;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getText() {
        return text;
    }

    public void setText(int text) {
        this.text = text;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public boolean isToggle() {
        return toggle;
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }
}
