/*
 * Mutable holder pairing a nullable Long id with a name; both stay null until set.
 */
package com.dravonia.myopeninghours.model;

public class NamedId {

	private Long id;
	private String name;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
}
