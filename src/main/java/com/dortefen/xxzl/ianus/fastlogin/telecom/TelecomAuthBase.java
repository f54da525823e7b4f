/*
 * Abstract base combining LoginTask with the telecom SDK's ResultListener for one request.
 */
package com.dortefen.xxzl.ianus.fastlogin.telecom;

import cn.com.chinatelecom.account.api.ResultListener;

import com.dortefen.xxzl.ianus.fastlogin.operator.LoginTask;

public abstract class TelecomAuthBase extends LoginTask implements ResultListener
{
}
