package com.dortefen.mobile.plugin.sharesdk.crypt;

import com.dortefen.mobile.plugin.sharesdk.crypt.encryptEnum.AseEnum;
import com.dortefen.mobile.plugin.sharesdk.crypt.encryptEnum.Des3Enum;
import com.dortefen.mobile.plugin.sharesdk.crypt.encryptEnum.DesEnum;
import com.dortefen.mobile.plugin.sharesdk.crypt.encryptImp.ICipherEncrypt;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.InvalidKeyException;

/**
 * The ciphers that ShareSDKApi reads the share keys with. The keys and IVs are not part of this
 * source, so every call of these ciphers fails with an InvalidKeyException, which ShareSDKApi's
 * own catch handles.
 */
public class EncryptUtil {

    public static final ICipherEncrypt<AseEnum> AES_ENCRYPT = withoutKey();
    public static final ICipherEncrypt<DesEnum> DES_ENCRYPT = withoutKey();
    public static final ICipherEncrypt<Des3Enum> DES3_ENCRYPT = withoutKey();

    @SuppressWarnings("unchecked")
    private static <E extends Enum<?>> ICipherEncrypt<E> withoutKey() {
        return (ICipherEncrypt<E>) Proxy.newProxyInstance(ICipherEncrypt.class.getClassLoader(),
                new Class<?>[]{ICipherEncrypt.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        throw new InvalidKeyException("no key for " + method.getName());
                    }
                });
    }
}
