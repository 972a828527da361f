/*
 * Empty final class with no members; it holds no state or behavior.
 */
package com.veltefen.xuser.host;

public final class HostApp_ComponentTreeDeps {
}
