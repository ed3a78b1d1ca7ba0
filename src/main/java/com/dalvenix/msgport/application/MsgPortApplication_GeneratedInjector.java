/*
 * Declares the member-injection method for MsgPortApplication, implemented by SingletonC.
 */
package com.dalvenix.msgport.application;

public interface MsgPortApplication_GeneratedInjector {
  void injectMsgPortApplication(MsgPortApplication msgPortApplication);
}
