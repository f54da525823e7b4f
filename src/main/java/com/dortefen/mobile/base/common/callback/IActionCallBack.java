/*
 * Generic callback that receives an action code, a result object and an extra map.
 */
package com.dortefen.mobile.base.common.callback;

import java.util.HashMap;

public interface IActionCallBack {
	void onActionCallBack(int action, Object result, HashMap extra);

}
