package com.android.laidianyi.model;

/**
 * One step of a route: what to do.
 */
public class StepInfo {

	private String instruction;

	public String getInstruction() { return instruction; }
	public void setInstruction(String instruction) { this.instruction = instruction; }
}
