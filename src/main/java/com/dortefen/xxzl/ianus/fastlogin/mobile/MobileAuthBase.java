/*
 * Abstract base that makes one object both a LoginTask and a TokenListener.
 */
package com.dortefen.xxzl.ianus.fastlogin.mobile;

import com.cmic.sso.sdk.auth.TokenListener;
import com.dortefen.xxzl.ianus.fastlogin.operator.LoginTask;

public abstract class MobileAuthBase extends LoginTask implements TokenListener 
{

}
