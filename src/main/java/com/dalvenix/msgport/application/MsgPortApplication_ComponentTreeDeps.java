/*
 * Empty final class with no fields or methods and no behavior.
 */
package com.dalvenix.msgport.application;

public final class MsgPortApplication_ComponentTreeDeps {
}
