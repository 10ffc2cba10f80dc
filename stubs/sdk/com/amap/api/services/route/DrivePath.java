// Stand-in for the AMap search SDK: one driving route.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath extends Path {
    private List<DriveStep> steps;

    public List<DriveStep> getSteps() { return steps; }

    public void setSteps(List<DriveStep> steps) { this.steps = steps; }
}
