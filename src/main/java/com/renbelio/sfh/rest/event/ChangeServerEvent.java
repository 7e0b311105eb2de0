/*
 * Holds connection settings for a server switch; the publisher fills the public fields directly.
 */
package com.renbelio.sfh.rest.event;

public class ChangeServerEvent {

    public String hostname;
    public boolean https;
    public String port;
    public String username;
    public String password;

}
