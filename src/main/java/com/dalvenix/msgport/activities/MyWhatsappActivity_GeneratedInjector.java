/*
 * Declares the member-injection method for MyWhatsappActivity, implemented by ActivityC.
 */
package com.dalvenix.msgport.activities;

public interface MyWhatsappActivity_GeneratedInjector {
  void injectMyWhatsappActivity(MyWhatsappActivity myWhatsappActivity);
}
