/*
 * Empty abstract base that RouteNodeFactory casts new nodes to.
 */
package com.dortefen.mobile.middle.mis.protocol.router;

abstract public class RouteNode implements IRouteNode {



}
