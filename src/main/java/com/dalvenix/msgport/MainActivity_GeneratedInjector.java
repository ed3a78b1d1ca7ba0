/*
 * Declares a single method that accepts a MainActivity instance for injection.
 */
package com.dalvenix.msgport;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
