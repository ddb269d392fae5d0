/*
 * Wraps a list of unchecked item strings; the list is null until set, and the getter hands back
 * the same list object that was stored.
 */
package com.elsania.eyehealth.common.entity;

import java.util.ArrayList;

public class CheckAllData {
    private ArrayList<String> unCheckItems;

    public ArrayList<String> getUnCheckItems() {
        return unCheckItems;
    }

    public void setUnCheckItems(ArrayList<String> unCheckItems) {
        this.unCheckItems = unCheckItems;
    }
}
