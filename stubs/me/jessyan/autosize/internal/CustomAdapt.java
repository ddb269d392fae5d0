// Stand-in for AndroidAutoSize (me.jessyan.autosize.internal.CustomAdapt), not served by any registry: an
// activity's own design size for screen adaptation. Nothing applies it in this build; the activities only
// declare it.
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    /**
     * true: getSizeInDp is the design width; false: the design height.
     */
    boolean isBaseOnWidth();

    float getSizeInDp();
}
