/*
 * Field-less marker message; its type is all it carries.
 */
package com.valrivex.a6ysapp.event;

public class StopDownloadFregroundServiceEvent {
    public StopDownloadFregroundServiceEvent(){

    }
}
