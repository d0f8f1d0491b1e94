package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The figures shown in the statistics tab: the views and images of the application and the memory of
 * the program.
 */
public class StatsSource {
	private static final StatsSource INSTANCE = new StatsSource();
	private static final long MB = 1024L * 1024L;

	public static StatsSource getInstance() {
		return INSTANCE;
	}

	/** @return the figures by name, in display order */
	public Map<String, String> getStatistics() {
		Map<String, String> stats = new LinkedHashMap<>();
		AppContext context = AppContext.getInstance();
		stats.put("Views", String.valueOf(context == null ? 0 : context.getNodes().size()));
		Runtime rt = Runtime.getRuntime();
		stats.put("Memory used (MB)", String.valueOf((rt.totalMemory() - rt.freeMemory()) / MB));
		stats.put("Memory free (MB)", String.valueOf(rt.freeMemory() / MB));
		stats.put("Memory max (MB)", String.valueOf(rt.maxMemory() / MB));
		stats.put("Processors", String.valueOf(rt.availableProcessors()));
		return stats;
	}
}
