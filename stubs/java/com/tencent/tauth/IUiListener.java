// Stand-in for the QQ Connect SDK: answer of a login (onComplete gets the JSON answer).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
