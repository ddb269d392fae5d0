/*
 * Adapts a title and list of ChildEyeSight items into the expandable recycler library's
 * ExpandableGroup base.
 */
package com.elsania.eyehealth.common.entity;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class GroupEyeSight  extends ExpandableGroup<ChildEyeSight> {

    public GroupEyeSight(String title, List<ChildEyeSight> items) {
        super(title, items);
    }
}
