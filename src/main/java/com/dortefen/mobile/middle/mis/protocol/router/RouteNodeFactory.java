/*
 * Creates route nodes by reflection through a no-argument constructor.
 */
package com.dortefen.mobile.middle.mis.protocol.router;

public class RouteNodeFactory {

    /**
     * Returns null if instantiation fails or the class is not a RouteNode.
     */
    public static  RouteNode creator(Class node) {
        RouteNode targetInstance = null;
        try {
            targetInstance = (RouteNode) node.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  targetInstance;
    }
}
