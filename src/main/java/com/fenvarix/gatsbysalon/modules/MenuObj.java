/*
 * Holds one service's title, description, price, file and external link as strings.
 */
package com.fenvarix.gatsbysalon.modules;

public class MenuObj {
	public String title, desc, price, file, link;
}
