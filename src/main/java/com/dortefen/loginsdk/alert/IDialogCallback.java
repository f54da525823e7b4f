package com.dortefen.loginsdk.alert;

/**
 * Button presses of an AlertBusiness dialog.
 */
public interface IDialogCallback {
    void onPositiveBtnClick();

    void onNegativeBtnClick();

    void onBackClick();
}
