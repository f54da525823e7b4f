/*
 * Builds a value with createValue on the first get and caches it.
 */
package com.dortefen.loginsdk.utils;

/**
 * 创建一个只在调用时才进行初始化的变量
 *
 */
public abstract class LazyValue<T> {

    private T cachedValue;

    /**
     * 实例化初始值
     *
     * @return 初始变量引用
     */
    protected abstract T createValue();

    /**
     * 获取初始变量
     *
     * @return 初始变量
     */
    public final T get() {
        // The value is rechecked under the instance lock so concurrent first calls build it once;
        // a null result is built again on the next get.
        if (cachedValue == null) {

            synchronized (LazyValue.this) {
                if (cachedValue == null) {
                    cachedValue = createValue();
                }
            }
        }

        return cachedValue;
    }

}
