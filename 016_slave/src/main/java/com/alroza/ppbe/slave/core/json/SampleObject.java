/*
 * Sample InquireHolder whose getObject returns a nested PersonPojo of id, location, names and a
 * string list; pojo is null until setPojo is called.
 */
package com.alroza.ppbe.slave.core.json;

import com.alroza.ppbe.slave.core.request.InquireHolder;

import java.util.ArrayList;

public class SampleObject implements InquireHolder {
	PersonPojo pojo;
	@Override
	public Object getObject() {
		return pojo;
	}
	/**
	 * PersonPojo is an inner, non-static class, so each instance needs an enclosing SampleObject,
	 * for example sample.new PersonPojo().
	 */
	public class PersonPojo {
		private Integer id;
		private String location;
		private String firstName, lastName;
		/**
		 * Starts as an empty list; setLists replaces the reference outright and accepts null.
		 */
		private ArrayList<String> lists = new ArrayList<String>();

		/**
		 * Takes an int that is boxed into the Integer field, so getId returns null only before the
		 * first call.
		 */
		public void setId(int id) {
			this.id = id;
		}
		public void setLocation(String location) {
			this.location = location;
		}
		public void setFirstName(String firstName) {
			this.firstName = firstName;
		}
		public void setLastName(String lastName) {
			this.lastName = lastName;
		}
		public void setLists(ArrayList<String> lists) {
			this.lists = lists;
		}
		public Integer getId() {
			return id;
		}
		public String getLocation() {
			return location;
		}
		public String getFirstName() {
			return firstName;
		}
		public String getLastName() {
			return lastName;
		}
		public ArrayList<String> getLists() {
			return lists;
		}
		/**
		 * The type argument is ignored; this builds the same empty object as the no-argument
		 * constructor.
		 */
		public PersonPojo(String type) {
		}
		public PersonPojo() {
		}
	}
	public PersonPojo getPojo() {
		return pojo;
	}
	public void setPojo(PersonPojo pojo) {
		this.pojo = pojo;
	}
}
