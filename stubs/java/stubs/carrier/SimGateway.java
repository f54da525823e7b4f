// Part of the carrier SDK stand-ins (CMCC, CTCC, CUCC one-tap login): what the carrier's gateway knows of this device, read from its SIM.
package stubs.carrier;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * The carrier comes from the SIM operator (MCC+MNC), the number from the SIM's line 1. A login
 * token names the carrier and the number; the carrier's server (here the passport stand-in) reads
 * it back.
 */
public final class SimGateway {

    public static final int CMCC = 1;
    public static final int CUCC = 2;
    public static final int CTCC = 3;

    private static final SecureRandom RANDOM = new SecureRandom();

    private SimGateway() {
    }

    /** CMCC, CUCC, CTCC, or 0 without a ready SIM of one of them. */
    public static int carrier(Context context) {
        TelephonyManager tm = telephony(context);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return 0;
        }
        String op = tm.getSimOperator();
        if (op == null || !op.startsWith("460") || op.length() < 5) {
            return 0;
        }
        switch (op.substring(3)) {
            case "00": case "02": case "04": case "07": case "08": case "13":
                return CMCC;
            case "01": case "06": case "09": case "10":
                return CUCC;
            case "03": case "05": case "11": case "12":
                return CTCC;
            default:
                return 0;
        }
    }

    /** The SIM's number when the SIM belongs to carrier, else null. */
    public static String phone(Context context, int carrier) {
        if (carrier == 0 || carrier(context) != carrier) {
            return null;
        }
        try {
            String number = telephony(context).getLine1Number();
            if (TextUtils.isEmpty(number)) {
                return null;
            }
            number = number.replaceAll("[^0-9]", "");
            if (number.startsWith("86") && number.length() == 13) {
                number = number.substring(2);
            }
            return number.matches("1\\d{10}") ? number : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    /** 138****5678 for 13812345678. */
    public static String mask(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** A one-time login token for phone on carrier. */
    public static String token(int carrier, String phone) {
        byte[] nonce = new byte[8];
        RANDOM.nextBytes(nonce);
        String plain = carrier + ":" + phone + ":" + Base64.encodeToString(nonce, Base64.NO_WRAP | Base64.URL_SAFE);
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    private static TelephonyManager telephony(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
