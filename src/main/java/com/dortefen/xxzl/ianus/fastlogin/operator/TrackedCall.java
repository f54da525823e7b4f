package com.dortefen.xxzl.ianus.fastlogin.operator;

/**
 * A timed carrier call of the CUCC operator; start() starts the clock.
 */
public class TrackedCall extends OperatorInfo {

    public void start() {
        begin();
    }
}
