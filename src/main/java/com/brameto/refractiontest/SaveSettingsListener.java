/*
 * Dialog button listener that saves the trimmed EditText text as RefractionTriple's device id,
 * both in the owner's field and in SharedPreferences under a fixed key, then closes the dialog.
 */
package com.brameto.refractiontest;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

class SaveSettingsListener implements DialogInterface.OnClickListener {

    public SaveSettingsListener(RefractionTriple owner, EditText editText, SharedPreferences preferences) {
        this.owner = owner;
        this.text = editText;
        this.preferences = preferences;
    }

    private final RefractionTriple owner;
    private final EditText text;
    private final SharedPreferences preferences;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.deviceId = text.getText().toString().trim();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("P25446V3141", owner.deviceId);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the click returns without waiting.
        editor.apply();
        dialog.dismiss();
    }
}
