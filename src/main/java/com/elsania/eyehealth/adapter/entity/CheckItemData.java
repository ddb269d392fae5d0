/*
 * Describes one check item by its label resource id, image resource id, an action tag and a
 * visibility flag. The three-argument constructor delegates to the four-argument one with
 * visibility true, so items are visible unless stated otherwise.
 */
package com.elsania.eyehealth.adapter.entity;

public class CheckItemData {
    private int nameId;
    private int imageId;
    /**
     * Stored and returned unchanged; callers decide what each tag value means.
     */
    private int actionTag;
    private boolean isVisibility;

    public CheckItemData(int nameId, int imageId, int actionTag) {
        this(nameId, imageId, actionTag, true);
    }

    public CheckItemData(int nameId, int imageId, int actionTag, boolean visibility) {
        this.nameId = nameId;
        this.imageId = imageId;
        this.actionTag = actionTag;
        this.isVisibility = visibility;
    }

    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getActionTag() {
        return actionTag;
    }

    public void setActionTag(int actionTag) {
        this.actionTag = actionTag;
    }

    public boolean isVisibility() {
        return isVisibility;
    }

    public void setVisibility(boolean visibility) {
        this.isVisibility = visibility;
    }
}
