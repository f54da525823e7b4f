package com.dortefen.mobile.router_base;

/**
 * Marker of the beans that module contracts hand between modules, such as IContact.
 */
public interface ISuperDomain {
}
