/*
 * Returns a new UserManager on every call, with no caching or sharing.
 */
package com.peldezo.model.manager;

public class ManagerFactory {
	
	public static UserManager getUserManager() {
		return new UserManager();
	}

}
