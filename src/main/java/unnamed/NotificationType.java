package unnamed;

/**
 * The kinds of notification shown in the notification area.
 */
public enum NotificationType implements LogSession {
	INFONOTIFICATION,
	UPDATENOTIFICATION,
	SUBSCRIPTIONNOTIFICATION
}
