/*
 * Carries the outcome of a route: a status that starts as PROCESSING, an optional message and an
 * optional result object. The private constructor means instances come only from assemble. Status
 * and result can still be changed afterwards, while the message is fixed at assembly.
 */
package com.dortefen.mobile.middle.mis.base.route;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RouteResponse {

    @NonNull
    private RouteStatus status = RouteStatus.PROCESSING;


    private String message;

    @Nullable
    private Object result;

    private RouteResponse() {
    }


    public static RouteResponse assemble(@NonNull RouteStatus status, @Nullable String message) {
        RouteResponse response = new RouteResponse();
        response.status = status;
        response.message = message;
        return response;
    }

    @NonNull
    public RouteStatus getStatus() {
        return status;
    }

    public void setStatus(@NonNull RouteStatus status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    @Nullable
    public Object getResult() {
        return result;
    }

    public void setResult(@Nullable Object result) {
        this.result = result;
    }
}
