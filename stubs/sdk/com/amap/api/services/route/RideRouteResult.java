// Stand-in for the AMap search SDK: a ride route answer (the app asks for none).
package com.amap.api.services.route;

public class RideRouteResult extends RouteResult {
}
