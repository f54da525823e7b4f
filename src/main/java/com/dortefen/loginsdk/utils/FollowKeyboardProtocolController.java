package com.dortefen.loginsdk.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Asks for consent to the login protocols (ProtocolDialogTipManager) when a login screen opens,
 * and closes that dialog with the screen.
 */
public class FollowKeyboardProtocolController {

    public FollowKeyboardProtocolController(Activity activity, Bundle arguments, int tipType) {
        ProtocolDialogTipManager.getInstance().show(activity, arguments, tipType);
    }

    public void destroy() {
        ProtocolDialogTipManager.getInstance().dismissDialogs();
    }
}
