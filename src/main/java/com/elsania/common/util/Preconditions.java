package com.elsania.common.util;

public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Returns reference; if it is null, throws NullPointerException with
     * String.format(errorMessageTemplate, errorMessageArg).
     */
    public static <T> T checkNotNull(T reference, String errorMessageTemplate, String errorMessageArg) {
        if (reference == null) {
            throw new NullPointerException(String.format(errorMessageTemplate, errorMessageArg));
        }
        return reference;
    }
}
