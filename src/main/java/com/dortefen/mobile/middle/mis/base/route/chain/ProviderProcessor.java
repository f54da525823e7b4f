/*
 * Terminal chain step that turns a request uri into a provider instance using the registered
 * provider matchers and the provider class map from the Warehouse. It ends the chain itself
 * without calling process, returning SUCCED with the new instance or NOT_FOUND with a message
 * naming the uri.
 */
package com.dortefen.mobile.middle.mis.base.route.chain;

import com.dortefen.mobile.middle.mis.base.route.MatcherRegistry;
import com.dortefen.mobile.middle.mis.base.route.RouteResponse;
import com.dortefen.mobile.middle.mis.base.route.RouteStatus;
import com.dortefen.mobile.middle.mis.base.route.RouterInterceptor;
import com.dortefen.mobile.middle.mis.base.route.Warehouse;
import com.dortefen.mobile.middle.mis.base.route._Router;
import com.dortefen.mobile.middle.mis.base.route.matcher.AbsProviderMatcher;

import java.util.Map;

/**
 * 根据service对应的classimpl负责生成实例
 */
public class ProviderProcessor implements RouterInterceptor {
    private static final String TAG = "ProviderProcessor";

    @Override
    public RouteResponse intercept(Chain chain) {
        RealInterceptorsChain realChain = (RealInterceptorsChain) chain;
        Map<String, Class<?>> providerMap = Warehouse.providers;
        // Matchers are tried in registry order and, for each, every provider key; the first key a
        // matcher accepts wins, so with overlapping keys the chosen provider depends on matcher
        // order and the map's iteration order.
        for (AbsProviderMatcher matcher : MatcherRegistry.getProviderMathcer()) {
            for (Map.Entry<String, Class<?>> entry : providerMap.entrySet()) {
                if (matcher.match(chain.getContext(), chain.getRequest().getUri(), entry.getKey(), null)) {
                    Object provider = matcher.generate(chain.getContext(), null, entry.getValue());
                    realChain.setTargetObject(provider);
                    RouteResponse response = RouteResponse.assemble(RouteStatus.SUCCED, "");
                    response.setResult(provider);
                    return response;
                }
            }
        }
        String msg = String.format("服务地址未找到%s:", chain.getRequest().getUri());
        RouteResponse response = RouteResponse.assemble(RouteStatus.NOT_FOUND, msg);
        _Router.debuggable();
        return response;
    }
}
