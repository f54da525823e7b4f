/*
 * Static logging facade: each d call is forwarded to the SLogBridge most recently passed to
 * inject, and is silently dropped while none has been injected or after null is injected.
 */
package com.dortefen.loginsdk.base.log;

import androidx.annotation.Keep;

@Keep
public class SLog {
    private static SLogBridge sLOGGER;

    public static void inject(SLogBridge logger) {
        sLOGGER = logger;
    }

    public static void d(String tag, String msg) {
        if (sLOGGER != null)
            sLOGGER.d(tag, msg);
    }

    public static void d(String tag, String hint, Throwable ex) {
        if (sLOGGER != null)
            sLOGGER.d(tag, hint, ex);
    }


    @Keep
    public interface SLogBridge {
        void d(String tag, String msg);

        void d(String tag, String hint, Throwable ex);
    }

}
