// Stand-in for the Baidu map search SDK (not served by the registry): an address-to-location result.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
