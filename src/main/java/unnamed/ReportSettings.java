package unnamed;

import java.net.URL;

/** What a report or activation request dialog sends: the page to open, the text to copy and the report body. */
public interface ReportSettings {

	/** The page that takes the request ({@code activation}: activation, else deactivation). */
	URL getReportUrl(boolean activation);

	/** The text that is copied to the clipboard before the page is opened. */
	String getClipboardText(boolean activation);

	String getProductName();

	/** A description of the computer and program. */
	String getEnvironmentInfo();

	/** Further details of the request. */
	String getDetails();

	static boolean overridesSubject() {
		return Checks.isFlagSet();
	}

	static boolean overridesBody() {
		return Checks.isFlagSet();
	}
}
