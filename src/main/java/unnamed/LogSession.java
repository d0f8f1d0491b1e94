package unnamed;

/**
 * The kind of a log or notification session: the type that a reporter or a notification view
 * answers when asked which session it belongs to ({@code Reporter.getSession()},
 * {@code NotificationView.getType()}); the kinds themselves (e.g. {@code NotificationType})
 * implement it.
 */
public interface LogSession {
}
