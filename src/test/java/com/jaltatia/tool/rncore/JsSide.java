package com.jaltatia.tool.rncore;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactBridge;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.soloader.SoLoader;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * What React Native's bridge does for the app's modules, in plain Java: a ReactApplicationContext
 * over the running Application whose JavaScript side prints (and keeps) each event sent to it, and
 * calls of a module's @ReactMethod by name with JSON arguments, settling into a {@link Result}.
 */
public class JsSide {

    /** Events that JavaScript received, as "name data". */
    public static final List<String> events = new ArrayList<>();

    public static ReactApplicationContext context() {
        // React Native's native libraries can't load on the JVM; its Java side runs in test mode.
        SoLoader.setInTestMode();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.initializeWithInstance(proxy(CatalystInstance.class));
        // Loading the proxy's class ran NativeArray's static init, which marks React Native's native
        // bridge as loaded (its loadLibrary does nothing here); unmarked, nothing calls into it.
        try {
            Field didInit = ReactBridge.class.getDeclaredField("sDidInit");
            didInit.setAccessible(true);
            didInit.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return context;
    }

    /** The bridge's queues run each task at once; JS modules print what they are sent. */
    private static <T> T proxy(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            switch (m.getName()) {
                case "getReactQueueConfiguration":
                    return proxy(ReactQueueConfiguration.class);
                case "getUIQueueThread":
                case "getNativeModulesQueueThread":
                case "getJSQueueThread":
                    return proxy(MessageQueueThread.class);
                case "runOnQueue":
                    ((Runnable) args[0]).run();
                    return true;
                case "isOnThread":
                    return true;
                case "getJSModule":
                    return proxy((Class<?>) args[0]);
                case "emit":
                    String event = args[0] + " " + args[1];
                    System.out.println("JS event: " + event);
                    events.add(event);
                    return null;
                case "hashCode":
                    return System.identityHashCode(p);
                case "equals":
                    return p == args[0];
                case "toString":
                    return type.getSimpleName();
                default:
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        }));
    }

    /**
     * Calls module.method as JavaScript would: jsonArgs is a JSON array, one element per argument
     * before the Promise (a JSON string gives a String its text, any other value its JSON text).
     */
    public static Result call(NativeModule module, String method, String jsonArgs) throws Exception {
        JsonNode args = new ObjectMapper().readTree(jsonArgs);
        for (Method m : module.getClass().getMethods()) {
            if (!m.getName().equals(method) || !m.isAnnotationPresent(ReactMethod.class)) {
                continue;
            }
            Result result = new Result();
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0, a = 0; i < types.length; i++) {
                values[i] = types[i] == Promise.class ? result : value(types[i], args.get(a++));
            }
            m.invoke(module, values);
            return result;
        }
        throw new NoSuchMethodException(module.getName() + "." + method);
    }

    private static Object value(Class<?> type, JsonNode node) throws Exception {
        if (node == null || node.isNull()) {
            return null;
        } else if (type == String.class) {
            return node.isTextual() ? node.asText() : node.toString();
        } else if (type == boolean.class || type == Boolean.class) {
            return node.asBoolean();
        } else if (type == int.class || type == Integer.class) {
            return node.asInt();
        } else if (type == double.class || type == Double.class) {
            return node.asDouble();
        } else if (type == ReadableMap.class) {
            return JavaOnlyMap.from(new ObjectMapper().convertValue(node, java.util.Map.class));
        } else if (type == ReadableArray.class) {
            return JavaOnlyArray.from(new ObjectMapper().convertValue(node, List.class));
        }
        throw new IllegalArgumentException("no JSON form for " + type);
    }

    /** The Promise handed to a module: it keeps what the module resolves or rejects. */
    public static class Result implements Promise {
        public boolean settled;
        public Object value;
        public String code;
        public String message;

        /** Runs the main looper until the module has settled the promise, for up to 5 s. */
        public Result await() throws InterruptedException {
            for (int i = 0; i < 500 && !settled; i++) {
                ShadowLooper.idleMainLooper();
                if (!settled) {
                    Thread.sleep(10);
                }
            }
            return this;
        }

        @Override
        public String toString() {
            return !settled ? "(not settled)" : code == null ? "resolved " + value : "rejected " + code + ": " + message;
        }

        @Override
        public void resolve(Object value) {
            this.value = value;
            settled = true;
        }

        @Override
        public void reject(String code, String message) {
            this.code = code;
            this.message = message;
            settled = true;
        }

        @Override
        public void reject(String code, Throwable throwable) {
            reject(code, throwable.getMessage());
        }

        @Override
        public void reject(String code, String message, Throwable throwable) {
            reject(code, message);
        }

        @Override
        public void reject(Throwable throwable) {
            reject("EUNSPECIFIED", throwable.getMessage());
        }

        @Override
        public void reject(Throwable throwable, WritableMap userInfo) {
            reject(throwable);
        }

        @Override
        public void reject(String code, WritableMap userInfo) {
            reject(code, (String) null);
        }

        @Override
        public void reject(String code, Throwable throwable, WritableMap userInfo) {
            reject(code, throwable);
        }

        @Override
        public void reject(String code, String message, WritableMap userInfo) {
            reject(code, message);
        }

        @Override
        public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
            reject(code, message);
        }

        @Override
        public void reject(String message) {
            reject("EUNSPECIFIED", message);
        }
    }
}
