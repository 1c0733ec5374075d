/*
 * Application startup: runs the parent setup, publishes the instance and starts the Easemob chat
 * client.
 */
package com.valmerix.app;

import android.app.Activity;

import com.easemob.chat.EMChat;
import com.peldezo.model.ModelApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: ModelApp's setup (domain, logger, image loader), then the chat client.
 */
public class UserApp extends ModelApp {

	private static UserApp instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static UserApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set after super.onCreate; getInstance returns null until this runs.
		instance = this;
		EMChat.getInstance().init(this);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
