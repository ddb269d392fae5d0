/*
 * Adapts VisualPerformanceInfo to a sectioned list entity, with headers told apart by an int type.
 */
package com.elsania.eyehealth.common.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class VisualPerformanceList extends SectionEntity<VisualPerformanceInfo> {

    private int headType;

    /**
     * Header text is always empty, so headType is the header's only data. Item entries from the
     * other constructor keep headType 0.
     */
    public VisualPerformanceList(boolean isHeader, int type) {
        super(isHeader, "");
        this.headType = type;
    }

    public VisualPerformanceList(VisualPerformanceInfo viewAdviceData) {
        super(viewAdviceData);
    }

    public int getHeadType() {
        return headType;
    }

    public void setHeadType(int headType) {
        this.headType = headType;
    }


}
