package com.tencent.bugly.proguard;

import android.os.IBinder;
import android.os.IInterface;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public class ug {
    public static final String f = "";
    public final b c;
    public IBinder e;
    public IBinder d;
    public final String a_3;
    public final String b;

    public interface b {
        Object a(Object service, Method method, Object[] args) throws Throwable;

        void a(Method method, Object[] args);
    }

    public ug(String service, String interfaceName, b interceptCallback) {
        this.a_3 = service;
        this.b = interfaceName;
        this.c = interceptCallback;
    }

    public boolean a() {
        String taskName = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();

        LogFacade.info(tag, taskName, new Object[]{this.a_3, this.b});

        try {
            a proxyHandler = new a(this.a_3, this.b, this.c);
            IBinder binderProxy = proxyHandler.a();
            Class<?> registryClass = Class.forName(StringDecoder._se_v1("").intern());
            Field binderField = registryClass.getDeclaredField(StringDecoder._se_v1("").intern());
            binderField.setAccessible(true);
            // Put the proxy in place of the registered binder
            Map<String, IBinder> cacheMap = (Map<String, IBinder>) binderField.get(null);
            cacheMap.put(this.a_3, binderProxy);
            this.e = binderProxy;
            this.d = proxyHandler.a;
            return true;
        } catch (Throwable t) {
            LogFacade.error(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(t.getLocalizedMessage()).toString());
            return false;
        }
    }

    public boolean b() {
        String warnTag = StringDecoder._se_v1("").intern();
        if (this.d == null) {
            LogFacade.warn(warnTag, StringDecoder._se_v1("").intern(), new Object[0]);
            return false;
        }
        if (this.e == null) {
            LogFacade.warn(warnTag, StringDecoder._se_v1("").intern(), new Object[0]);
            return false;
        }
        try {
            IBinder currentBinder = a.a(this.a_3);
            // Only restore while our proxy is still the registered binder
            if (this.e != currentBinder) {
                LogFacade.warn(warnTag, StringDecoder._se_v1("").intern());
                return false;
            }
            Class<?> registryClass = Class.forName(StringDecoder._se_v1("").intern());
            Field binderField = registryClass.getDeclaredField(StringDecoder._se_v1("").intern());
            binderField.setAccessible(true);
            Map<String, IBinder> cacheMap = (Map<String, IBinder>) binderField.get(null);
            cacheMap.put(this.a_3, this.d);
            return true;
        } catch (Throwable t) {
            LogFacade.error(warnTag, new StringBuilder(StringDecoder._se_v1("").intern()).append(t.getLocalizedMessage()).toString());
            return false;
        }
    }

    public static final class a implements InvocationHandler {
        public final IBinder a;
        public final Object b;

        public a(String serviceName, String interfaceName, b listener) throws Exception {
            this.a = a(serviceName);
            this.b = a(interfaceName, this.a, listener);
        }

        public static IBinder a(String name) throws Exception {
            Class<?> registryClass = Class.forName(StringDecoder._se_v1("").intern());
            return (IBinder) registryClass.getDeclaredMethod(StringDecoder._se_v1("").intern(), String.class).invoke(null, name);
        }

        public static Object a(String interfaceName, IBinder binder, final b interceptor) throws Exception {
            Class<?> interfaceClass = Class.forName(interfaceName);
            Class<?> factoryClass = Class.forName(interfaceName + StringDecoder._se_v1("").intern());
            ClassLoader classLoader = factoryClass.getClassLoader();
            if (classLoader == null) {
                throw new IllegalStateException(StringDecoder._se_v1("").intern());
            }
            final Object target = factoryClass.getDeclaredMethod(StringDecoder._se_v1("").intern(), IBinder.class).invoke(null, binder);
            return Proxy.newProxyInstance(classLoader, new Class[]{IBinder.class, IInterface.class, interfaceClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (interceptor != null) {
                        interceptor.a(method, args);
                        Object result = interceptor.a(target, method, args);
                        if (result != null) {
                            return result;
                        }
                    }
                    return method.invoke(target, args);
                }
            });
        }

        public IBinder a() throws Exception {
            Class<?> loaderClass = Class.forName(StringDecoder._se_v1("").intern());
            ClassLoader classLoader = loaderClass.getClassLoader();
            if (classLoader == null) {
                throw new IllegalStateException(StringDecoder._se_v1("").intern().concat(loaderClass.getName()));
            }
            return (IBinder) Proxy.newProxyInstance(classLoader, new Class[]{IBinder.class}, this);
        }

        public IBinder b() {
            return this.a;
        }

        // Hands out the wrapped interface for one method, forwards everything else to the real binder
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String methodName = method.getName();
            if (StringDecoder._se_v1("").intern().equals(methodName)) {
                return this.b;
            }
            return method.invoke(this.a, args);
        }
    }
}
