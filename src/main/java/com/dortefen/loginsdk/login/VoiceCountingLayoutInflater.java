package com.dortefen.loginsdk.login;

/**
 * The voice-code part of the code screen. The screen shows and hides that part itself; this
 * holds nothing that has to be released when the screen goes.
 */
public class VoiceCountingLayoutInflater {

    public void detach() {
    }
}
