package com.elsania.eyehealth.common.utils;

import android.widget.EditText;

import com.elsania.eyehealth.common.entity.CheckEntity;

/**
 * 单选组结果：记录选中项，选中“其他”时带上输入框里的异常描述
 */
public class SelectGetResultUtil {

    /**
     * @param checkedId 组内选中的 RadioButton id（未选为 -1）
     * @param otherId   该组“其他”选项的 id
     * @param etOther   “其他”对应的输入框
     */
    public static CheckEntity getCheckEntity(int checkedId, int otherId, EditText etOther) {
        CheckEntity entity = new CheckEntity();
        entity.setCheckId(checkedId);
        if (checkedId == otherId) {
            entity.setCheckIdIsOther(true);
            entity.setException(etOther.getText().toString().trim());
        }
        return entity;
    }
}
