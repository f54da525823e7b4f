// Stand-in for the CTCC one-tap login SDK: answer of a CtAuth call, as JSON text.
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
