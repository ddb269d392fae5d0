package com.elsania.eyehealth.physique.hw;

import android.widget.EditText;

import com.elsania.eyehealth.common.widget.VerificationCodeInput;

/** Test support: typing into the four-box height and weight inputs as a person does. */
final class HwBench {
    private HwBench() {
    }

    /** Types four digits, box by box (the value reads as ddd.d). */
    static void type(VerificationCodeInput input, String fourDigits) {
        for (int i = 0; i < 4; i++) {
            EditText box = (EditText) input.getChildAt(i);
            box.requestFocus();
            box.setText(fourDigits.substring(i, i + 1));
        }
    }
}
