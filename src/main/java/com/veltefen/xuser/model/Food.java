/*
 * Plain serializable record of one food item: name, amount with unit, calories and URL.
 */
package com.veltefen.xuser.model;

import java.io.Serializable;

public class Food implements Serializable {
	private static final long serialVersionUID = -9059806316297407344L;
	public String name;
	public int amount;
	public String unit;
	public double calorie;
	public String url;
}
