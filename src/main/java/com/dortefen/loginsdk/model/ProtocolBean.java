package com.dortefen.loginsdk.model;

/**
 * A protocol shown in the consent dialog: its name and either a link or a page class to open.
 */
public class ProtocolBean {
    public Class<?> protocolPage;
    public String protocolName;
    public String protocolLink;
}
