/*
 * Sends a ticket-exchange request through RequestManager2 and reports the outcome only through
 * Dispatcher under OP_AJK_SWAP_TICKET; nothing is returned to the caller. Each call first cancels
 * the request this instance still holds and then replaces it. Success, a server-side failure, an
 * empty response and a transport error each end in one notifyCallback call, with a LoginBean built
 * from the response or from a locally made error bean.
 */
package com.dortefen.loginsdk.login;

import android.text.TextUtils;

import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.LoginBeanConverter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.network.RequestManager2;
import com.dortefen.loginsdk.network.ResponseCallback;
import com.dortefen.loginsdk.network.WuBaRequest;
import com.dortefen.loginsdk.utils.ErrorCode;

public class SwapTicketRequester {
    private final String TAG = SwapTicketRequester.class.getName();
    private WuBaRequest request;

    public void requestSwapTicket(String appTicket, String params, String signature, String version, String appName, String alg) {
        LOGGER.d(TAG,"requestAjkSwapTicket: start");
        // Cancels the earlier request so that only the newest exchange from this instance stays
        // active.
        cancelRequest();
        request = RequestManager2.requestTicketExchange(appTicket, params, signature, version, appName, alg, new ResponseCallback<PassportCommonBean>() {
            @Override
            public void onSuccess(PassportCommonBean passportCommonBean) {
                if (passportCommonBean != null) {
                    String msg = passportCommonBean.getMsg();
                    // isSucc decides the outcome. The server's msg is used when present, and the
                    // local success or failure text when it is empty.
                    if (passportCommonBean.isSucc()) {
                        Dispatcher.notifyCallback(Dispatcher.OP_AJK_SWAP_TICKET, true, TextUtils.isEmpty(msg) ? ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_AJK_SWAP_TICKET_SUCCESS) : msg, LoginBeanConverter.toLoginBean(passportCommonBean, null));
                    } else {
                        Dispatcher.notifyCallback(Dispatcher.OP_AJK_SWAP_TICKET, false, TextUtils.isEmpty(msg) ?  ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_AJK_SWAP_TICKET_FAILED) : msg, LoginBeanConverter.toLoginBean(passportCommonBean, null));
                    }


                } else {
                    // A null response counts as a failure and is reported with a null bean.
                    Dispatcher.notifyCallback(Dispatcher.OP_AJK_SWAP_TICKET, false, ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_AJK_SWAP_TICKET_FAILED), null);
                }

            }

            @Override
            public void onError(Exception e) {
                if (e != null) {
                    String message = e.getMessage();
                    LOGGER.d(SwapTicketRequester.this.TAG, "doRequestWithException:" + message);
                }
                String errorMessage = ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_AJK_SWAP_TICKET_FAILED);
                // Builds a bean with the local failure code so listeners get a LoginBean on this
                // path as well.
                PassportCommonBean errorBean = new PassportCommonBean();
                errorBean.setCode(ErrorCode.EC_LOCAL_AJK_SWAP_TICKET_FAILED);
                errorBean.setMsg(errorMessage);
                Dispatcher.notifyCallback(Dispatcher.OP_AJK_SWAP_TICKET, false, errorMessage, LoginBeanConverter.toLoginBean(errorBean,null));
                // The request field is not cleared here or in cancelRequest, so a later cancel
                // still calls cancel on this finished request.
                SwapTicketRequester.this.cancelRequest();
            }
        }).execute();
    }

    public void cancelRequest() {
        if (request != null) {
            LOGGER.d(TAG,"cancelLoginRequest: request is not null");
            request.cancel();
        } else {
            LOGGER.d(TAG,"cancelLoginRequest: request is  null");
        }
    }
}
