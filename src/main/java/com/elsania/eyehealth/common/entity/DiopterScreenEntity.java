/*
 * Holds three Android TextView references, given together in the constructor and exposed as
 * public, reassignable fields.
 */
package com.elsania.eyehealth.common.entity;

import android.widget.TextView;

public class DiopterScreenEntity {
    public TextView tvS;
    public TextView tvC;
    public TextView tvA;

    public DiopterScreenEntity(TextView tvS, TextView tvC, TextView tvA) {
        this.tvS = tvS;
        this.tvC = tvC;
        this.tvA = tvA;
    }
}
