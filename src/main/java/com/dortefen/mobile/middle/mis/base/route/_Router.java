/*
 * Central dispatcher of the routing framework, run as one shared instance. init loads generated
 * route and interceptor table classes, either by scanning a package or from a set cached in shared
 * preferences, fills the shared Warehouse and creates the global intercept service. Each go
 * variant first runs any dump interceptors on a pool thread, then builds an Intent through the
 * validator and processor chain, runs the global interceptors unless the request is green-channel,
 * and finally posts the start to the main thread. Providers and fragments are resolved
 * synchronously through their own chains, and outcomes are reported through notifyCallback to the
 * request's callback.
 */
package com.dortefen.mobile.middle.mis.base.route;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.dortefen.mobile.middle.mis.base.route.chain.ContextValidator;
import com.dortefen.mobile.middle.mis.base.route.chain.FragmentProcessor;
import com.dortefen.mobile.middle.mis.base.route.chain.FragmentValidator;
import com.dortefen.mobile.middle.mis.base.route.chain.IntentProcessor;
import com.dortefen.mobile.middle.mis.base.route.chain.IntentValidator;
import com.dortefen.mobile.middle.mis.base.route.chain.ProviderProcessor;
import com.dortefen.mobile.middle.mis.base.route.chain.RealInterceptorsChain;
import com.dortefen.mobile.middle.mis.base.route.table.InterceptorTable;
import com.dortefen.mobile.middle.mis.base.route.table.RouteTable;
import com.dortefen.mobile.middle.mis.base.route.thread.DefaultPoolExecutor;
import com.dortefen.mobile.middle.mis.base.route.util.ClassUtil;
import com.dortefen.mobile.middle.mis.base.route.util.PackageUtil;
import com.dortefen.mobile.middle.mis.base.route.util.RLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 函数入口，整个路由框架的入口调度者
 */
public class _Router extends AbsRouter {
    private static final String TAG = "_Router";
    /**
     * Volatile so that a value set by enableDebugLog on one thread is seen by debuggable on router
     * pool threads; init also reads it to decide whether the package is rescanned.
     */
    private static volatile boolean debugLogEnabled = false;
    /**
     * 上下文检查，判断是否有 Context || Activity等
     */
    private final ContextValidator contextValidator;
    /**
     * Chain steps created once in the constructor and shared by every navigation; createIntent,
     * getFragment and getProvider each put a different subset of them into a new chain per call.
     */
    private final IntentValidator intentValidator;
    private final IntentProcessor intentProcessor;
    private final FragmentValidator fragmentValidator;
    private final FragmentProcessor fragmentProcessor;
    private final ProviderProcessor providerProcessor;
    /**
     * Global interceptor service, assigned only in initInterceptService, so init must have run
     * before go or getProvider is used with a request that is not green-channel.
     */
    private InterceptService<IInterceptor> interceptService;
    /**
     * Dump interceptors set by addDumpInterceptors; when null, doIntercepts continues at once,
     * otherwise the service is destroyed once it reaches a decision.
     */
    private InterceptService<DumpInterceptor> dumpInterceptService;


    /**
     * Private so that the only instance is the one Holder creates.
     */
    private _Router() {
        contextValidator = new ContextValidator();
        intentValidator = new IntentValidator();
        intentProcessor = new IntentProcessor();
        fragmentValidator = new FragmentValidator();
        fragmentProcessor = new FragmentProcessor();
        providerProcessor = new ProviderProcessor();
    }

    /**
     * Must run before any navigation; any exception from scanning, reflection or instantiation is
     * caught and printed, so a failed init can leave the Warehouse cleared or half filled and the
     * intercept service unset.
     */
    public void init(Context context) {
        try {
            // Cleared first so that calling init again does not mix in entries from an earlier
            // load.
            Warehouse.clear();
            Set<String> routerMap;
            // Rescan on debug logging or when PackageUtil reports a new app version; otherwise the
            // class names cached by an earlier scan are reused and the package scan is skipped.
            if (debuggable() || PackageUtil.isNewVersion(context)) {
                routerMap = ClassUtil.getFileNameByPackageName(context, "com.dortefen.mis.router.apt");
                // An empty scan result is not written, so a previously cached set stays in
                // preferences; the empty set is still what this run uses.
                if (!routerMap.isEmpty()) {
                    context.getSharedPreferences("SP_ROUTER_CACHE", Context.MODE_PRIVATE).edit().putStringSet("sp_router_map", routerMap).apply();
                }
                PackageUtil.updateVersion(context);
            } else {
                // On a first run with nothing cached, the default empty set means no tables are
                // loaded and no routes are registered.
                routerMap = new HashSet<>(context.getSharedPreferences("SP_ROUTER_CACHE", Context.MODE_PRIVATE).getStringSet("sp_router_map", new HashSet<String>()));
            }
            for (String className : routerMap) {
                // Tables are told apart only by name suffix: names ending in RouteTable fill the
                // route table, names ending in InterceptorTable fill the interceptor class list,
                // and any other name is ignored. Each class needs an accessible no-argument
                // constructor for newInstance.
                if (className.endsWith("RouteTable")) {
                    ((RouteTable) (Class.forName(className).newInstance())).handle(Warehouse.routeTable);
                } else if (className.endsWith("InterceptorTable")) {
                    ((InterceptorTable) (Class.forName(className).newInstance())).handle(Warehouse.interceptorClasses);
                }
            }
            // Runs after every table has been handled so the classification sees all loaded
            // routes.
            Warehouse.classifyRoutes();
            // Created last, after the interceptor classes are registered in the Warehouse.
            initInterceptService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initInterceptService() {
        interceptService = new InterceptServiceImp();
        // Initialised with null, unlike the dump service, which is given an explicit interceptor
        // list.
        interceptService.init(null);
    }

    public static boolean debuggable() {
        return debugLogEnabled;
    }

    /**
     * Synchronized on the class; logging can only be switched on here, never off.
     */
    protected synchronized static void enableDebugLog() {
        debugLogEnabled = true;
        RLog.i(TAG, "MRouer openLog");
    }

    /**
     * Holder's static field is set when Holder is first initialised, which gives a lazily created
     * single instance under the JVM's class-initialisation rules.
     */
    protected static _Router getInstance() {
        return Holder.instance;
    }

    @Override
    public void go(final Context context) {
        this.doIntercepts(new InterceptorCallback() {
            @Override
            public void onContinue(RouteRequest mRouteRequest) {
                Intent intent = createIntent(context);
                if (intent == null) {
                    return;
                }
                interceptAndStart(context, intent);
            }

            @Override
            public void onIntercept(RouteRequest mRouteRequest, String message) {
                // A dump interceptor stopped the route, so it is reported as INTERCEPT and nothing
                // is started.
                notifyCallback(RouteResponse.assemble(RouteStatus.INTERCEPT, message));
            }
        });
    }

    /**
     * Posted to the main looper because every caller reaches this from a pool thread.
     */
    private void startActivityOnMainThread(final Context context, final Intent intent) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (intent != null) {
                    Bundle activityOptionsBundle = request.getActivityOptionsBundle();
                    // An Activity can receive a result, so the request code is forwarded; with a
                    // negative code startActivityForResult acts as a plain start and no result is
                    // delivered.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, request.getRequestCode(), activityOptionsBundle);
                        // The transition is overridden only when both animation ids are zero or
                        // more, so a negative value in either keeps the default animation.
                        if (request.getEnterAnim() >= 0 && request.getExitAnim() >= 0) {
                            ((Activity) context).overridePendingTransition(request.getEnterAnim(), request.getExitAnim());
                        }
                    } else {
                        // A context that is not an Activity, such as the application, has no task
                        // of its own, so NEW_TASK is required to start an activity from it; the
                        // request code and animations are ignored on this path.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The startActivity overload that takes an options Bundle exists from API
                        // 16; older devices start without the options.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, activityOptionsBundle);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void go(final Fragment fragment) {
        this.doIntercepts(new InterceptorCallback() {
            @Override
            public void onContinue(RouteRequest mRouteRequest) {
                final Intent intent = createIntent(fragment);
                if (intent == null) {
                    return;
                }
                runGlobalInterceptors(new Runnable() {
                    @Override
                    public void run() {
                        startAndroidxFragmentOnMainThread(fragment, intent);
                    }
                });
            }

            @Override
            public void onIntercept(RouteRequest mRouteRequest, String message) {
                notifyCallback(RouteResponse.assemble(RouteStatus.INTERCEPT, message));
            }
        });
    }

    private void startAndroidxFragmentOnMainThread(final Fragment fragment, final Intent intent) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (intent != null) {
                    Bundle activityOptionsBundle = request.getActivityOptionsBundle();
                    // A negative request code means no result is wanted, so the plain start is
                    // used; otherwise the fragment later receives onActivityResult with that code.
                    if (request.getRequestCode() < 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            fragment.startActivity(intent, activityOptionsBundle);
                        } else {
                            fragment.startActivity(intent);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            fragment.startActivityForResult(intent, request.getRequestCode(), activityOptionsBundle);
                        } else {
                            fragment.startActivityForResult(intent, request.getRequestCode());
                        }
                    }
                    if (request.getEnterAnim() >= 0 && request.getExitAnim() >= 0) {
                        // getActivity is null while the fragment is detached, and the animation is
                        // then skipped.
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().overridePendingTransition(request.getEnterAnim(), request.getExitAnim());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void go(final androidx.fragment.app.Fragment fragment) {
        this.doIntercepts(new InterceptorCallback() {
            @Override
            public void onContinue(RouteRequest mRouteRequest) {
                final Intent intent = createIntent(fragment);
                if (intent == null) {
                    return;
                }
                runGlobalInterceptors(new Runnable() {
                    @Override
                    public void run() {
                        startSupportFragmentOnMainThread(fragment, intent);
                    }
                });
            }

            @Override
            public void onIntercept(RouteRequest mRouteRequest, String message) {
                notifyCallback(RouteResponse.assemble(RouteStatus.INTERCEPT, message));
            }
        });
    }

    /**
     * The androidx Fragment offers the options-Bundle overloads directly, so unlike the
     * platform-fragment path there is no SDK check.
     */
    private void startSupportFragmentOnMainThread(final androidx.fragment.app.Fragment fragment, final Intent intent) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (intent != null) {
                    Bundle activityOptionsBundle = request.getActivityOptionsBundle();
                    if (request.getRequestCode() < 0) {
                        fragment.startActivity(intent, activityOptionsBundle);
                    } else {
                        fragment.startActivityForResult(intent, request.getRequestCode(), activityOptionsBundle);
                    }
                    if (request.getEnterAnim() >= 0 && request.getExitAnim() >= 0) {
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().overridePendingTransition(request.getEnterAnim(), request.getExitAnim());
                        }
                    }
                }
            }
        });
    }


    @Override
    public <T> T navigation(Context context) {
        return getProvider(context);
    }

    @Override
    public <T> T getProvider(Object source) {
        List<RouterInterceptor> interceptors = new ArrayList<>();
        Collections.addAll(interceptors, providerProcessor);
        RouterInterceptor.Chain chain = new RealInterceptorsChain(source, request, interceptors);
        final RouteResponse response = chain.process();

        if (!request.isGreenChannel()) {
            interceptService.doIntercepts(request, new InterceptorCallback() {
                @Override
                public void onContinue(RouteRequest routeRequest) {
                    notifyCallback(RouteResponse.assemble(RouteStatus.SUCCED, "success"));
                }

                @Override
                public void onIntercept(RouteRequest routeRequest, String message) {
                    notifyCallback(RouteResponse.assemble(RouteStatus.INTERCEPT, message));
                    response.setResult(null);
                }
            });
        }
        // A null result, from NOT_FOUND or an interception, is reported and returned as null; a
        // found provider is cast unchecked to the caller's T, so a mismatched type fails with
        // ClassCastException where the caller assigns it.
        if (response.getResult() == null) {
            notifyCallback(response);
            return null;
        }
        return (T) response.getResult();
    }

    @Override
    public Object getFragment(@NonNull Object source) {
        List<RouterInterceptor> interceptors = new ArrayList<>();
        Collections.addAll(interceptors, contextValidator, fragmentValidator, fragmentProcessor);
        RouterInterceptor.Chain chain = new RealInterceptorsChain(source, request, interceptors);
        final RouteResponse response = chain.process();
        notifyCallback(response);
        return response.getResult();
    }

    /**
     * Returns null when the chain ends without a target; the failure status is then reported
     * through the callback from here.
     */
    private Intent createIntent(@NonNull Object source) {
        List<RouterInterceptor> interceptors = new ArrayList<>();
        // Chain order: context check first, then validation of the target, then creation of the
        // Intent.
        Collections.addAll(interceptors, contextValidator, intentValidator, intentProcessor);
        RouterInterceptor.Chain chain = new RealInterceptorsChain(source, request, interceptors);
        final RouteResponse response = chain.process();
        Intent intent = (Intent) response.getResult();
        if (intent == null) {
            notifyCallback(response);
        }
        return intent;
    }

    /**
     * Always hands off to a pool thread, so the callback and everything after it, including
     * createIntent, runs off the calling thread.
     */
    private void doIntercepts(final InterceptorCallback callback) {
        DefaultPoolExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (null == dumpInterceptService) {
                    callback.onContinue(request);
                    return;
                }
                dumpInterceptService.doIntercepts(request, new InterceptorCallback() {
                    @Override
                    public void onContinue(RouteRequest routeRequest) {
                        callback.onContinue(routeRequest);
                        // Destroyed only after the caller's callback returns, so the service ends
                        // once per decision.
                        dumpInterceptService.destory();
                    }

                    @Override
                    public void onIntercept(RouteRequest routeRequest, String message) {
                        callback.onIntercept(routeRequest, message);
                        dumpInterceptService.destory();
                    }
                });

            }
        });

    }

    @Override
    public IRouter addDumpInterceptors(List<DumpInterceptor> interceptors) {
        dumpInterceptService = new DumpInterceptorServiceImp();
        dumpInterceptService.init(interceptors);
        return this;
    }

    /**
     * Submits another pool task, so on the Context path the global interceptors run on a fresh
     * pool thread rather than on the dump-interceptor thread.
     */
    private void interceptAndStart(final Context context, final Intent intent) {
        DefaultPoolExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                runGlobalInterceptors(new Runnable() {
                    @Override
                    public void run() {
                        startActivityOnMainThread(context, intent);
                    }
                });
            }
        });
    }

    /**
     * Green-channel requests skip the global interceptors entirely; on both paths SUCCED is
     * reported before start runs, so the callback sees success while the actual start is still
     * queued for the main thread.
     */
    private void runGlobalInterceptors(final Runnable start) {
        if (!request.isGreenChannel()) {
            interceptService.doIntercepts(request, new InterceptorCallback() {
                @Override
                public void onContinue(RouteRequest routeRequest) {
                    notifyCallback(RouteResponse.assemble(RouteStatus.SUCCED, "success"));
                    start.run();
                }

                @Override
                public void onIntercept(RouteRequest routeRequest, String message) {
                    notifyCallback(RouteResponse.assemble(RouteStatus.INTERCEPT, message));
                }
            });
        } else {
            notifyCallback(RouteResponse.assemble(RouteStatus.SUCCED, "success"));
            start.run();
        }
    }

    private void notifyCallback(@NonNull RouteResponse response) {
        // Statuses other than SUCCED are logged as warnings; the callback is optional and receives
        // the status, the request uri and the message.
        if (response.getStatus() != RouteStatus.SUCCED) {
            RLog.w(response.getMessage());
        }
        if (request.getCallBack() != null)
            request.getCallBack().callback(response.getStatus(), request.getUri(), response.getMessage());
    }

    /**
     * Holds the single router instance; getInstance reads it.
     */
    protected static class Holder {
        static _Router instance = new _Router();
    }
}
