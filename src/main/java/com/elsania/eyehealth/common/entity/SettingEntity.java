/*
 * Pairs an int state code with a SelectView and defines equality by the code alone.
 */
package com.elsania.eyehealth.common.entity;

import com.elsania.common.util.LogUtils;
import com.elsania.eyehealth.common.widget.SelectView;

public class SettingEntity {

    /**
     * 是否设置
     * 10 设置
     * 11 未设置
     */
    int model;

    SelectView selectView;

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    /**
     * Maps the boolean onto the codes in the field comment: true stores 10 and false stores 11.
     * The int overload can store any other value, and a new instance holds 0.
     */
    public void setModel(boolean isModel){
        model = isModel ? 10 : 11;
    }

    public SelectView getSelectView() {
        return selectView;
    }

    public void setSelectView(SelectView selectView) {
        this.selectView = selectView;
    }

    /**
     * Ignores selectView and logs every comparison. Two entities with model 10 are equal even with
     * different views, which is consistent with hashCode returning model.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SettingEntity that = (SettingEntity) o;
        LogUtils.d("equals model : " + model + " that.model : " + that.model + " boolean :  " + (model == that.model));
        if (model != that.model) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return model;
    }

    @Override
    public String toString() {
        return "SettingEntity{" +
                "model=" + model +
                ", selectView=" + selectView +
                '}';
    }
}
