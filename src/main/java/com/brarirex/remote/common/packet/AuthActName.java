/*
 * Holds the action name string for logging in.
 */
package com.brarirex.remote.common.packet;

public interface AuthActName {
    String LOGIN = "auth.login";
}
