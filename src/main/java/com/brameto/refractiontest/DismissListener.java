/*
 * Dialog button listener that only dismisses the dialog it was clicked in, whichever button fired
 * it.
 */
package com.brameto.refractiontest;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    public DismissListener(RefractionTriple owner) {
        this.owner = owner;
    }

    private final RefractionTriple owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
