package com.android.laidianyi.model;

/**
 * One step of a route: what to do and how far (metres).
 */
public class StepInfo {

	private String instruction;
	private float distance;

	public String getInstruction() { return instruction; }
	public void setInstruction(String instruction) { this.instruction = instruction; }
	public float getDistance() { return distance; }
	public void setDistance(float distance) { this.distance = distance; }
}
