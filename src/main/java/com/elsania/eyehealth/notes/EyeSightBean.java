package com.elsania.eyehealth.notes;

/**
 * One student row of the notes list (DiopterFragment/DiopterAdapter): name and class name.
 * notes.child.EyeSightBean is a different record (the readings of one check).
 */
public class EyeSightBean {

    private String name;

    private String className;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
