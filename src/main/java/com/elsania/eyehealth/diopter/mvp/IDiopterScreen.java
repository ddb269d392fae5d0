/*
 * View contract for the refraction result screen, which its presenter drives. The presenter pushes
 * readings as OlEyes values for the left side and OrEyes values for the right. These arrive as
 * Integer-keyed entry sets, single values or lists, along with per-eye strings, the pd text and
 * reminder messages. The screen also answers the presenter's queries about its mode and eye style.
 */
package com.elsania.eyehealth.diopter.mvp;

import com.elsania.common.base.mvp.IView;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IDiopterScreen extends IView {
    void setValueForLeft(Set<Map.Entry<Integer, OlEyes>> entrySet, boolean checkSE);
    void setValueForRight(Set<Map.Entry<Integer, OrEyes>> entrySet, boolean checkSE);
    void finishActivity();
    void remindWillCheck3Times(String msg);
    boolean isShortModel();
    void setLeftSe(String lse);
    void setRightSe(String rse);
    void setPd(String pd);
    void showRemind(String msg);
    void setValueForOal(OlEyes oleyes);
    void setValueForOar(OrEyes oreyes);
    void setValueForLeftList(List<OlEyes> oleyes);
    void setValueForRightList(List<OrEyes> oreyes);
    void setEmptyValueForLeft();
    void setEmptyValueForRight();
    void saveDiopterData();
    void setAvgTestEye();
    /**
     * These three setters, together with setAvgTestEye, each fill one right-eye slot from a single
     * OrEyes reading.
     */
    void setOneRightTestEye(OrEyes orEyes);
    void setTwoRightTestEye(OrEyes orEyes);
    void setThreeRightTestEye(OrEyes orEyes);

    void setIsMinusCyl(boolean isMinusCyl);

    String getEyeStyle();

    boolean isEyeTest();

    void saveInvalidDataReminder();
}
