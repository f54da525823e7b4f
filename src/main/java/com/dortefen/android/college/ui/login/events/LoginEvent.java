/*
 * Tells the phone-entry screen over EventBus whether the SMS resend countdown ended.
 */
package com.dortefen.android.college.ui.login.events;

public class LoginEvent {

    public boolean countdownFinished;

    public LoginEvent(boolean countdownFinished) {
        this.countdownFinished = countdownFinished;
    }
}
