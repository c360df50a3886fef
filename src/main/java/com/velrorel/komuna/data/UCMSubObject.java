/*
 * Serializable headline and description pair kept as a sub-entry of a UCMObject.
 */
package com.velrorel.komuna.data;

import java.io.Serializable;

public class UCMSubObject implements Serializable
{
	private static final long serialVersionUID = 3008700333341189083L;
	public String headline = null;
	public String description = null;
}
