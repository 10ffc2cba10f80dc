// Stand-in for the AMap search SDK: a driving route answer.
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult extends RouteResult {
    private List<DrivePath> paths;

    public List<DrivePath> getPaths() { return paths; }

    public void setPaths(List<DrivePath> paths) { this.paths = paths; }
}
