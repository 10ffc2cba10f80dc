// Stand-in for the AMap search SDK: a walk route answer (the app asks for none).
package com.amap.api.services.route;

public class WalkRouteResult extends RouteResult {
}
