// Stand-in for the SMSSDK's EventHandler (the SMS service is not available here).
package cn.smssdk;

/**
 * Receives SMSSDK results on a background thread; override afterEvent.
 */
public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
