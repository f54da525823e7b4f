package com.dortefen.xxzl.ianus.fastlogin.operator;

/**
 * A timed carrier call of the CMCC and CTCC operators; markStart() starts the clock.
 */
public abstract class LoginTask extends OperatorInfo {

    public void markStart() {
        begin();
    }
}
