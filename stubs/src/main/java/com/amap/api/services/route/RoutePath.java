package com.amap.api.services.route;

import java.util.List;

/** Stand-in for the map service's route paths: the steps of one way from start to target. */
public class RoutePath<S extends RouteStep> {
	private final List<S> steps;

	RoutePath(List<S> steps) {
		this.steps = steps;
	}

	public List<S> getSteps() {
		return steps;
	}

	/** Length in metres. */
	public float getDistance() {
		float d = 0;
		for (S s : steps) {
			d += s.getDistance();
		}
		return d;
	}

	/** Time in seconds. */
	public long getDuration() {
		long t = 0;
		for (S s : steps) {
			t += s.getDuration();
		}
		return t;
	}
}
