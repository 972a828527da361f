/*
 * Dagger members-injection method; SingletonC implements it to fill HostApp's injected fields.
 */
package com.veltefen.xuser.host;

public interface HostApp_GeneratedInjector {
  public void injectHostApp(
      HostApp hostApp);
}
