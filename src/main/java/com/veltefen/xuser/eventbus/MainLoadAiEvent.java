/*
 * Has no constructor and one public int position, which is 0 until it is assigned.
 */
package com.veltefen.xuser.eventbus;

public class MainLoadAiEvent {
    public int position;

}
