package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the folders (relative to the development tree) whose jars a {@link Plugin} class needs; in runs
 * from the development tree {@link PluginLoader} copies those jars into the plug-in folder.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScanDirs {

	/** The folders holding the jars the plug-in needs. */
	String[] dirs();
}
