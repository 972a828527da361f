/*
 * Serializable record of a sport item with its calorie value, unit and amount; it holds no logic.
 */
package com.veltefen.xuser.model;

import java.io.Serializable;

public class Sport implements Serializable{

	private static final long serialVersionUID = -8992949152190310080L;
	public String name;
	public String imgJasonarray;
	public double calorie;
	public String unit;
	public int amount;
	public String customType;

}
