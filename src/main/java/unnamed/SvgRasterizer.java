/*
 * Rasterizes SVG documents into ARGB BufferedImage objects using Apache Batik. The public
 * renderUrl overloads all funnel into the five-argument version, which parses from a URL, rewrites
 * the text of one element based on the application language, and passes the document to
 * paintDocument. renderElement instead loads a bundled SVG resource through resourceLocator and
 * parseDocument, edits attributes on the element found by id, and paints it the same way. Every
 * message, tag and attribute name comes from the strings array, so the static initializer must
 * finish before any method runs; caught failures are logged and returned as null.
 */
package unnamed;

import app.storage.AppInfo;
import app.storage.FileEntry;
import app.storage.FileSource;
import app.storage.FileStore2;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.util.XMLResourceDescriptor;
import org.apache.logging.log4j.util.Supplier;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * SVG rendering support for the application
 */
public class SvgRasterizer {
    /**
     * Built in the static initializer from a decoded entry; renderElement uses it to resolve the
     * path of the bundled SVG resource.
     */
    private static final ExtensionFilter resourceLocator;
    private static final String[] strings;

    // Decodes the string table in two parts
    static {
        String[] decoded = new String[31];
        int count = 0;
        String data = "";
        int chunkLength = 5;
        int key = 1;
        boolean secondPart = false;
        int pos = -1;
        while (true) {
            pos++;
            // pos++ skips the length character that precedes each chunk. The chunk is then XORed
            // with key ^ mask, where the mask cycles on index % 7: for example, index 8 gives 8 %
            // 7 = 1, mask 61, and with key 1 each char is XORed with 60.
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 4;
                        break;
                    case 1:
                        mask = 61;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 87;
                        break;
                    case 4:
                        mask = 122;
                        break;
                    case 5:
                        mask = 87;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            // The character right after a chunk gives the next chunk's length. Once the first data
            // is used up, decoding restarts on the second data with key 70 and a first length of
            // '3' (51); the loop ends after the second part runs out.
            if (pos < data.length()) {
                chunkLength = data.charAt(pos);
            } else if (!secondPart) {
                data = "";
                chunkLength = '3';
                key = 70;
                secondPart = true;
                pos = -1;
            } else {
                break;
            }
        }
        strings = decoded;
        // This must come after strings is assigned, because the filter's argument is read from the
        // table.
        resourceLocator = new ExtensionFilter(strings[26]);
    }

    /**
     * Static methods only
     */
    private SvgRasterizer() {}

    public static BufferedImage renderUrl(URL url, int width, int height, Color backgroundColor, String tag) {
        if (url == null) {
            return null;
        }

        try {
            // The Supplier array lets log4j fetch the system property only when the message is
            // actually logged at info level.
            Log.logger.info(strings[24], new Supplier<?>[]{() -> System.getProperty(strings[17])});

            // The property is set before createFactory so the parser built next can pick it up.
            System.setProperty(strings[1], strings[20]);

            SAXSVGDocumentFactory factory = createFactory();
            if (factory == null) {
                return null;
            }

            Document document = factory.createDocument(url.toString());
            Node node = null;
            String s = "";

            // Only the first matching element is used; if it is absent, s stays empty and no text
            // is written back.
            node = document.getElementsByTagName(strings[11]).item(0);
            if (node != null) {
                s = document.getElementsByTagName(strings[8]).item(0).getTextContent();
            }

            // The tag argument is always replaced by the application's language, and a fixed
            // default is used when no language is set.
            tag = AppPaths.getLanguage();
            if (tag == null) {
                tag = strings[23];
            }

            // The replacement pair is chosen by whether the language tag contains either of two
            // substrings; each branch chains two String.replace calls on the text.
            if (tag.contains(strings[12]) || tag.contains(strings[7])) {
                s = s.replace(strings[4], strings[21]).replace(strings[5], strings[18]);
            } else {
                s = s.replace(strings[30], strings[9]).replace(strings[16], strings[2]);
            }

            if (node != null) {
                document.getElementsByTagName(strings[8]).item(0).setTextContent(s);
            }

            return paintDocument(width, height, backgroundColor, document);
        } catch (IOException ex) {
            Log.logger.error(strings[3] + url);
            Log.logger.error(ex);

            return null;
        }
    }

    private static SAXSVGDocumentFactory createFactory() {
        String vendor = XMLResourceDescriptor.getXMLParserClassName();
        SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(vendor);

        return factory;
    }

    /**
     * Render the provided document to the provided graphics context
     * @param width width of the rendered image
     * @param height height of the rendered image
     * @param backgroundColor color to fill the background image (if not null)
     * @param document the document to render
     * @return the rendered image
     */
    private static BufferedImage paintDocument(int width, int height,
            Color backgroundColor, Document document) {
        UserAgentAdapter userAgent = new UserAgentAdapter();
        BridgeContext ctx = new BridgeContext(userAgent);
        GraphicsNode rootNode3 = new GVTBuilder().build(ctx, document);

        // Get the height/width of the SVG document
        double svgHeight = ctx.getDocumentSize().getHeight();
        double svgWidth = ctx.getDocumentSize().getWidth();

        // Create a Java2D image with appropriate size
        BufferedImage image = new BufferedImage(width, height,
                BufferedImage.TYPE_INT_ARGB);

        // Get the 2D Graphics that draws directly into the image
        Graphics2D graphics = (Graphics2D) image.getGraphics();

        // The fill happens before graphics.scale, so it covers the whole width by height image and
        // not only the scaled drawing.
        if (backgroundColor != null) {
            graphics.setColor(backgroundColor);
            graphics.fillRect(0, 0, width, height);
        }

        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        graphics.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);

        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                RenderingHints.VALUE_STROKE_PURE);

        // Uniform fit: for a 200x100 target and a 400x400 document, xScale is 0.5 and yScale is
        // 0.25, so the scale is 0.25. The drawing is 100x100 at the top-left, and the rest of the
        // image stays transparent unless a background was filled.
        double xScale = width / svgWidth;
        double yScale = height / svgHeight;

        double scale = Math.min(xScale, yScale);

        graphics.scale(scale, scale);
        graphics.translate(0, 0);

        // graphics end up on the image
        rootNode3.paint(graphics);

        // The graphics context is released once painting is done; the pixels remain in image.
        graphics.dispose();

        return image;
    }

    /**
     * Render an SVG document from the provided URL
     * @param url the url to render
     * @param width width of the rendered image
     * @param height height of the rendered image
     * @return the rendered image
     */
    public static BufferedImage renderUrl(URL url, int width, int height) {
        return renderUrl(url, width, height, null, null);
    }

    /**
     * Render an SVG document from the provided URL
     * @param url the url to render
     * @param size the width and height of the rendered image
     * @return the rendered image
     */
    public static BufferedImage renderUrl(URL url, int size) {
        return renderUrl(url, size, size, null, null);
    }

    public static BufferedImage renderUrl(String url, int size) {
        URL url2 = null;
        try {
            url2 = new URL(url);
            // Reaches the full overload with a null background and a null tag; the tag is
            // recomputed there anyway.
            return renderUrl(url2, size, size);
        } catch (MalformedURLException ex) {
            Log.logger.error(strings[15]);
            return null;
        }
    }

    /**
     * Render an element from the default SVG document
     */
    public static BufferedImage renderElement(String id, Color color, String text) {
        return renderElement(id, color, text, 200, 200);
    }

    /**
     * Render an element from the default SVG document
     */
    public static BufferedImage renderElement(String id, Color color, String text, int width, int height) {
        // Read once before loading; a null result makes the element below get the fallback
        // attributes and an error log entry.
        StyleEntry[] styles = StyleRegistry.getEntries();
        try {
            // Load the default SVG resource
            Path path = Paths.get(resourceLocator.filename(strings[10], false));
            // The path is resolved inside the application package, so the resource is found by the
            // filter's filename and not as an absolute file.
            FileEntry source = FileStore2.INSTANCE.load(FileSource.of(AppInfo.APP_PACKAGE, path));
            Document document = parseDocument(source);
            if (document == null) {
                Log.logger.error(strings[29], source);
                return null;
            }

            // Apply the attributes to the matching element
            Element rootElement = document.getDocumentElement();
            // Searches under the root element for the given id; when nothing matches, the document
            // is painted unchanged after the error is logged.
            Element element = ElementFinder.findElement(rootElement, id);
            if (element != null) {
                element.setAttribute(strings[25], strings[19]);
                if (color != null) {
                    String cssColor = CollectionUtils.toColorString(color);
                    element.setAttribute(strings[6], cssColor);
                }
                // The fallback attribute is set when either no color was given or no styles are
                // registered, even if a color was applied just above.
                if (color == null || styles == null) {
                    element.setAttribute(strings[28], strings[14]);
                }

                if (text != null) {
                    element.setAttribute(strings[13], text);
                }
                // An empty value replaces the text attribute when no text was supplied or styles
                // are missing.
                if (text == null || styles == null) {
                    element.setAttribute(strings[0], "");
                    if (styles == null) {
                        Log.logger.error(strings[22], id);
                    }
                }
            } else {
                Log.logger.error(strings[22], id);
            }

            // No background is passed, so unpainted areas of the returned image keep alpha zero.
            return paintDocument(width, height, null, document);
        } catch (Exception ex) {
            // Any exception, including a failed load or paint, is logged in formatted form and
            // becomes a null result.
            Log.logger.error(Log.format(ex));
            return null;
        }
    }

    private static Document parseDocument(FileEntry resource) {
        try {
            SAXSVGDocumentFactory factory = createFactory();
            // A missing resource yields null without logging here; renderElement then logs the
            // error with the source.
            if (factory == null || !resource.exists()) {
                return null;
            }

            // The document is parsed from the resource's text with a null URI, so relative
            // references inside it have no base to resolve against.
            Document doc = factory.createDocument(null, new StringReader(resource.readText()));
            // normalize merges adjacent text nodes, so the later attribute edits and rendering see
            // a consistent tree.
            doc.normalize();
            return doc;
        } catch (Exception ex) {
            Log.logger.error(strings[27]);
            Log.logger.error(Log.format(ex));

            return null;
        }
    }
}
