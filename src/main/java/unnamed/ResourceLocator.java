package unnamed;

import annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.logging.log4j.Logger;

/**
 * This class finds and resolves the icon, logo and other resources.
 */
public class ResourceLocator
{
    /**
     * The decoded string table used by this class.
     */
    private static final String[] strings;

    private static final String resourceFolder;
    private static final String bundleName;
    private static final String defaultSuffix;
    private static final String defaultFileName;
    private static final String fallbackName;
    private static final String iconName;
    private static final String logoName;
    private static final String configName;
    private static final String errorPrefix;
    private static String baseDir;
    private static String currentName;

    static {
        String[] decoded = new String[37];
        int count = 0;

        setCurrentName("");

        // Two packed sections; each chunk is preceded by its length, except the
        // first one whose length is given here. Each section uses its own key.
        String[] sections = { "", "" };
        int[] firstLengths = { '-', '\u0013' };
        int[] mask = { 22, 40, 49, 2, 113, 43, 53 };

        for (int section = 0; section < sections.length; section++) {
            String data = sections[section];
            int key = 30 + section;
            int pos = 0;
            int chunkLength = firstLengths[section];

            while (true) {
                char[] chars = data.substring(pos, pos + chunkLength).toCharArray();

                for (int n = 0; n < chars.length; n++) {
                    chars[n] = (char) (chars[n] ^ (key ^ mask[n % 7]));
                }

                decoded[count++] = new String(chars).intern();

                pos += chunkLength;
                if (pos >= data.length()) {
                    break;
                }
                chunkLength = data.charAt(pos);
                pos++;
            }
        }

        strings = decoded;

        defaultFileName = strings[26];
        errorPrefix = strings[33];
        resourceFolder = strings[23];
        baseDir = strings[30];
        configName = strings[25];
        defaultSuffix = strings[24];
        iconName = strings[4];
        logoName = strings[29];
        fallbackName = strings[9];
        bundleName = strings[36];
    }

    /**
     * Returns the base directory in which the resource files are looked up.
     * 
     * @return the base directory
     */
    public static String getBaseDir() {
        return baseDir;
    }

    /**
     * Sets the base directory in which the resource files are located.
     * 
     * @param name
     *            the base directory
     */
    public static void setBaseDir(String name) {
        baseDir = name;
    }

    /**
     * Resolves the URL of the application icon.
     * 
     * @return the icon's URL, or {@code null}
     * @see #resolvePathUrl(String)
     */
    public static URL getIconUrl() {

        final Application2 ba = Application2.getInstance();

        if (ba == null) {
            return resolvePathUrl(strings[6]);
        }

        return ba.isActive() ? resolvePathUrl(strings[7])
                : resolvePathUrl(strings[35]);
    }

    /**
     * Calls getIconUrl() and creates an {@link ImageIcon} from the result.
     * 
     * @return the icon
     * @see #getIconUrl()
     */
    public static Icon getIcon() {
        return new ImageIcon(getIconUrl());
    }

    /**
     * Resolves the URL of one of two icon variants.
     * 
     * @param isJar
     *            selects the icon variant
     * @return the icon's URL
     * @see #resolvePathUrl(String)
     */
    public static URL getIconUrl(boolean isJar) {
        final Application2 ba = Application2.getInstance();

        if (ba != null && ba.isActive()) {
            return isJar ? resolvePathUrl(strings[20])
                    : resolvePathUrl(strings[19]);
        }

        return isJar ? resolvePathUrl(strings[21])
                : resolvePathUrl(strings[28]);
    }

    /**
     * Invokes {@link #getIconUrl(boolean)} and creates an {@link ImageIcon} from the
     * URL returned.
     * 
     * @return the icon
     * @see #getIconUrl(boolean)
     */
    public static Icon getIcon(boolean isJar) {
        return new ImageIcon(getIconUrl(isJar));
    }

    /**
     * Resolves the URL of the logo.
     * 
     * @return the URL of the logo
     * @see #resolvePathUrl(String)
     */
    public static URL loadLogoUrl() {
        return resolvePathUrl(strings[11]);
    }

    /**
     * Creates an {@link ImageIcon} from {@link #loadLogoUrl()}.
     * 
     * @return the logo
     */
    public static Icon getLogo() {
        return new ImageIcon(loadLogoUrl());
    }

    /**
     * @return the default resource name
     */
    public static final String getDefaultName() {
        return strings[36];
    }

    /**
     * @return the class whose class loader is used to find resources
     */
    public static Class<ResourceLocator> getOwnerClass() {
        return ResourceLocator.class;
    }

    public static URL resolveJoinedUrl(final String dirName, final String imgName) {
        return resolvePathUrl(dirName + imgName);
    }

    /**
     * Looks the given resource up through the class loader of
     * {@link #getOwnerClass()}. The first character of the name is dropped.
     * 
     * @param resourceName
     *            the name of the resource
     * @return a {@link URL} or {@code null}
     */
    @Nullable
    public static URL findResourceUrl(final String resourceName) {
        if (resourceName == null) {
            return null;
        }

        if (DebugSupport.isEnabled()) {
            if (resourceName.contains(strings[5])) {
                Log.logger.error(strings[10] + resourceName);
            }
        }

        String resPath = resourceName;

        if (resPath.startsWith("")) {
            resPath = resPath.substring(1);
        }

        return getOwnerClass().getClassLoader().getResource(resPath);
    }

    /**
     * Returns the URL of the given path if such a file exists, otherwise looks the
     * resource up below the base directory on the class path.
     * 
     * @param resourceName
     *            the full name of the resource
     * @return the URL to the resource
     */
    @Nullable
    public static URL resolvePathUrl(final String resourceName) {
        if (resourceName == null) {
            return null;
        }

        if (Paths.get(resourceName).toFile().exists()) {
            try {
                return Paths.get(resourceName).toUri().toURL();
            } catch (MalformedURLException ex) {
                Log.report(ex, strings[1]);
            }
        }

        return findResourceUrl(getBaseDir() + resourceName);
    }

    @Nullable
    public static URL resolvePathUrl(final Path aPath) {
         return resolvePathUrl(AppDirectories.toPathString(aPath));
    }

    @Nullable
    public static URL findResourceUrl(final Path aPath) {
        return findResourceUrl(AppDirectories.toPathString(aPath));
    }

    @Deprecated
    public static URL locate(String name) {
        return locateUrl(name, true);
    }

    @Deprecated
    public static URL locateUrl(final String name,
            final boolean traceOnFailure) {

        String current = getCurrentName();
        URL url = resolvePathUrl(name);

        resolved:
        {
            // something found already?
            if (url != null) {
                url = normalizeUrl(getBaseDir(), name, url, traceOnFailure);

                if (current != null) {
                    break resolved;
                }
            }

            try {
                if (name != null) {
                    url = new File(name).toURI().toURL();
                }
            } catch (MalformedURLException ex1) {
                Log.logger.debug(Log.describe(ex1));
            }

            if (url != null) {
                if (!strings[14].equals(url.getProtocol())) {
                    break resolved;
                }

                url = normalizeUrl(getBaseDir(), name, url, true);

                if (current != null) {
                    break resolved;
                }
            }

            url = getBaseUrl();

            if (traceOnFailure) {
                if (name != null) {
                    Log.logger.error(strings[18] + getBaseDir() + name);
                }
                if (name == null || current == null) {
                    Log.logger.error(strings[12] + getBaseDir());
                }
            }

            final StackTraceElement[] ars = Thread.currentThread()
                    .getStackTrace();

            // without a current name the first frame is printed without a bounds check
            for (int i = 0; (i == 0 && current == null) || i < ars.length; ++i) {
                String logbook = ars[i].toString();

                if (logbook.indexOf("") > -1) {
                    logbook = logbook.substring(logbook.indexOf(""),
                            logbook.length());
                }

                if (Log.logger != null) {
                    Log.logger.log(Log.traceLevel, strings[2] + logbook);
                }
                if (Log.logger == null || current == null) {
                    System.err.println(strings[17] + logbook);
                }
            }
        }

        if (Checks.isEnabled()) {
            setCurrentName("");
        }

        return url;
    }

    /**
     * Returns the given URL if its file name is already canonical, otherwise the
     * default resource below the given directory.
     * 
     * @param dir
     *            the directory in the class path at which the default resource is
     *            loaded
     * @param rawResourceFile
     *            the resource file name, used in the log messages
     * @param recompile
     *            the URL to check
     * @param traceOnFailure
     *            whether to log an error when the URL is replaced
     * @return a {@link URL} or {@code null}
     */
    @Deprecated
    private static URL normalizeUrl(final String dir,
            final String rawResourceFile, final URL recompile,
            final boolean traceOnFailure) {

        URL resultUrl;

        try {
            File dirFil = new File(recompile.getFile());
            File cnlFil = new File(recompile.getFile()).getCanonicalFile();

            if (dirFil.getName().equals(cnlFil.getName())) {
                resultUrl = recompile;

            } else if (traceOnFailure) {
                Logger logger = Log.logger;
                String canonicalName = cnlFil.getName();
                String dirName = dir;
                String string = rawResourceFile;

                logger.error(strings[8] + dirName + string + strings[31]
                        + canonicalName);

                resultUrl = getOwnerClass().getClassLoader().getResource(dirName
                        + strings[36]);
            } else {
                resultUrl = getOwnerClass().getClassLoader().getResource(dir
                        + strings[36]);
            }

        } catch (IOException ex) {
            if (traceOnFailure) {
                Log.logger.error(strings[32] + dir + rawResourceFile
                        + strings[27] + ex.getMessage());
            }

            resultUrl = getOwnerClass().getClassLoader().getResource(dir
                    + strings[36]);
        }

        return resultUrl;
    }

    /**
     * @return the URL of the default resource below the base directory, or
     *         {@code null}
     */
    public static URL getBaseUrl() {
        return getOwnerClass().getClassLoader().getResource(baseDir
                + strings[36]);
    }

    @Deprecated
    public static URL resolveFileUrl(String fileName) {
        String current = getCurrentName();
        URL fileUrl = null;

        try {
            if (fileName != null) {
                fileUrl = new File(fileName).toURI().toURL();
            }

        } catch (MalformedURLException ex1) {
            Log.logger.debug(Log.describe(ex1));
        }

        if (fileUrl != null) {
            if (!strings[22].equals(fileUrl.getProtocol())) {
                return fileUrl;
            }

            try {
                File dirFil = new File(fileUrl.getFile());
                File cnlFil = new File(fileUrl.getFile()).getCanonicalFile();

                if (!dirFil.getName().equals(cnlFil.getName())) {
                    Logger logger = Log.logger;
                    String canonicalName = cnlFil.getName();

                    String fileNametmp = fileName;
                    logger.error(strings[0] + fileNametmp + strings[13]
                            + canonicalName);

                    fileUrl = resolvePathUrl(getBaseDir() + strings[15]);
                }

                return fileUrl;

            } catch (IOException ex) {
                String fileNametmp = fileName;

                Logger logger = Log.logger;
                String message = ex.getMessage();

                logger.error(strings[16] + fileNametmp + strings[3]
                        + message);

                fileUrl = resolvePathUrl(getBaseDir() + strings[36]);

                if (current != null) {
                    return fileUrl;
                }

                Checks.setEnabled(!Checks.isEnabled());
            }
        }

        // fall back to the default resource
        fileUrl = resolvePathUrl(getBaseDir() + strings[36]);

        if (fileName != null) {
            Logger logger = Log.logger;
            String dirName = getBaseDir();

            logger.error(strings[34] + dirName + fileName);
        }

        return fileUrl;
    }

    /**
     * @param currentName
     *            the currentName to set
     */
    public static void setCurrentName(final String currentName) {
        ResourceLocator.currentName = currentName;
    }

    /**
     * @return the currentName
     */
    public static String getCurrentName() {
        return currentName;
    }
}
