/*
 * A minimal pair of id and name strings.
 */
package com.priterex.esports.bean;

public class JLItem {
	public String id;
	public String name;
}
