package com.elsania.eyehealth.physique;

/**
 * Save-type codes sent with physique data, plus messages for out-of-range measurements.
 */
public interface ConstantPhysique {

    int SAVE_TYPE_1_HW = 1; //HW = HeightWeight 身高体重
    int SAVE_TYPE_2_BP = 2; //BP =Blood Pressure  血压
    int SAVE_TYPE_3_SP = 3; //SP = Spinal 脊柱
    int SAVE_TYPE_4_CA = 4; //CA = Caries 龋齿
    int SAVE_TYPE_5_MH = 5; //MH = Medical History 既往史

    String DBP_OVERRUN = "舒张压超过范围";

    String SBP_OVERRUN = "收缩压超过范围";

    String WEIGHT_OVERRUN = "体重数值超出范围";

    String HEIGHT_OVERRUN = "身高数值超出范围";

}
