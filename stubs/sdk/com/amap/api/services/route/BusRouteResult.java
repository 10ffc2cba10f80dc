// Stand-in for the AMap search SDK: a bus route answer (the app asks for none).
package com.amap.api.services.route;

public class BusRouteResult extends RouteResult {
}
