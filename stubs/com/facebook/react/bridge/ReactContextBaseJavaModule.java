// Stand-in for React Native's base of Java modules: JS calls its @ReactMethod methods by name.
package com.facebook.react.bridge;

import java.lang.reflect.Method;

public abstract class ReactContextBaseJavaModule implements NativeModule {
  private final ReactApplicationContext reactContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    this.reactContext = reactContext;
  }

  public final ReactApplicationContext getReactApplicationContext() {
    return reactContext;
  }

  @Override
  public Object call(String method, Object... args) throws Exception {
    for (Method m : getClass().getMethods()) {
      if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class)) return m.invoke(this, args);
    }
    throw new NoSuchMethodException(method);
  }
}
