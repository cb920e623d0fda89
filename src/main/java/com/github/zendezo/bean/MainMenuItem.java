package com.github.zendezo.bean;

/**
 * One entry of the main menu: its id, icon and title. Inactive entries are greyed and ignore taps.
 */
public class MainMenuItem {
    public int id;
    public int iconTextRes;
    public String title;
    private boolean active = true;

    public MainMenuItem() {
    }

    public MainMenuItem(int id, int iconTextRes, String title) {
        this.id = id;
        this.iconTextRes = iconTextRes;
        this.title = title;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
