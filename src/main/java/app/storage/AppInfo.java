package app.storage;

/**
 * Where the application's bundled resources lie: the package that the {@link FileSource}s of bundled files name.
 */
public final class AppInfo {

	/** The package the application's bundled resources lie in (that of the application classes). */
	public static final String APP_PACKAGE = unnamed.AppInfo.class.getPackageName();

	private AppInfo() {
	}
}
