package com.amap.api.services.route;

import java.util.List;

/** Stand-in for a bus path: walk to a stop, ride one line, walk from the last stop. */
public class BusPath extends RoutePath<BusStep> {
	BusPath(List<BusStep> steps) {
		super(steps);
	}

	/** Metres walked, both walking legs together. */
	public float getWalkDistance() {
		float d = 0;
		for (BusStep s : getSteps()) {
			if (s.getBusLineName() == null) {
				d += s.getDistance();
			}
		}
		return d;
	}
}
