package com.github.zendezo.bean;

/**
 * One entry of the main menu: its id, icon and title. Inactive entries are greyed and ignore taps.
 */
public class MainMenuItem {
    public int id;
    public int iconRes;
    public String title;
    private boolean active = true;

    public MainMenuItem() {
    }

    public MainMenuItem(int id, int iconRes, String title) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
