/*
 * Serializable customer configuration: an id, a community name and two email addresses.
 */
package com.velrorel.komuna.data;

import java.io.Serializable;

public class CustomerObject implements Serializable
{
	private static final long serialVersionUID = 3378784285936301470L;
	public int id;
	public String community;
	public String contactEmail;
	public String errorEmail;
}
