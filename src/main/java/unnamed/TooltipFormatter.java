/*
 * Builds an HTML tool tip for a project with one row per property: name, group, version, folder
 * and licence key. Each row shows a bold label and a value, both escaped through
 * ComponentUtil.escape, and a null value is shown as empty text.
 */
package unnamed;

/** The tool tip that describes a project: name, group, version, folder and licence key (masked). */
public final class TooltipFormatter {
	private TooltipFormatter() {
	}

	public static String format(final AppInfo info) {
		// With no info there is no tool tip at all, rather than an empty html body.
		if (info == null) {
			return null;
		}
		final StringBuilder text = new StringBuilder("<html>");
		row(text, Messages2.get("project.name"), info.getDisplayName());
		row(text, Messages2.get("project.group"), info.getGroupName());
		row(text, Messages2.get("project.version"), info.getVersion());
		row(text, Messages2.get("project.folder"), info.getRootPath() == null ? "" : info.getRootPath().toString());
		row(text, Messages2.get("project.licence"), info.getLicenseKey(true));
		return text.append("</html>").toString();
	}

	private static void row(final StringBuilder text, final String label, final String value) {
		text.append("<b>").append(ComponentUtil.escape(label)).append(":</b> ").append(ComponentUtil.escape(value == null ? "" : value)).append("<br>");
	}
}
