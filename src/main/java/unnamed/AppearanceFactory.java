package unnamed;

import annotations.NonNull;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import model.Point3;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TransparencyAttributes;

/**
 * Creates, stores and caches the colors, attributes and appearances used for
 * displaying items
 *
 */
public class AppearanceFactory {

	/**
	 * Lookup keys and messages, stored encoded
	 */
	private static final String[] strings;

	static {
		final String[] decoded = new String[106];
		final int count = AppearanceFactory.decodeStrings("", 11, 27, decoded, 0);
		AppearanceFactory.decodeStrings("", 13, 105, decoded, count);
		strings = decoded;
	}

	/**
	 * Decodes a packed block of strings into the table, starting at the given
	 * index. Every entry after the first one is preceded by its length.
	 * 
	 * @return the next free index of the table
	 */
	private static int decodeStrings(final String packed, int entryLength, final int key, final String[] table,
			int index) {
		int position = 0;
		while (true) {
			final char[] chars = packed.substring(position, position + entryLength).toCharArray();
			int k = 0;
			do {
				chars[k] = (char) (chars[k] ^ (key ^ AppearanceFactory.maskFor(k)));
				k++;
			} while (k < chars.length);
			table[index++] = new String(chars).intern();
			position += entryLength;
			if (position >= packed.length()) {
				return index;
			}
			entryLength = packed.charAt(position);
			position++;
		}
	}

	/**
	 * Mask applied to a character depending on its position
	 */
	private static int maskFor(final int position) {
		switch (position % 7) {
		case 0:
			return 107;
		case 1:
			return 103;
		case 2:
			return 120;
		case 3:
			return 17;
		case 4:
			return 59;
		case 5:
			return 8;
		default:
			return 11;
		}
	}

	/**
	 * Standard colors, both as color and as vector.
	 */
	public static final Color whiteColor = StandardColor.COLOR_WHITE.toColor();
	public static final Point3 whiteVector = StandardColor.COLOR_WHITE.toVector();
	public static final Color redColor = StandardColor.COLOR_RED.toColor();
	public static final Point3 redVector = StandardColor.COLOR_RED.toVector();
	public static final Color greenColor = StandardColor.COLOR_GREEN.toColor();
	public static final Point3 greenVector = StandardColor.COLOR_GREEN.toVector();
	public static final Color darkGreenColor = StandardColor.COLOR_DARK_GREEN.toColor();
	public static final Point3 darkGreenVector = StandardColor.COLOR_DARK_GREEN.toVector();
	public static final Color blueColor = StandardColor.COLOR_BLUE.toColor();
	public static final Point3 blueVector = StandardColor.COLOR_BLUE.toVector();
	public static final Color yellowColor = StandardColor.COLOR_YELLOW.toColor();
	public static final Point3 yellowVector = StandardColor.COLOR_YELLOW.toVector();
	public static final Color lightGrayColor = StandardColor.COLOR_LIGHT_GRAY.toColor();
	public static final Point3 lightGrayVector = StandardColor.COLOR_LIGHT_GRAY.toVector();
	public static final Color darkGrayColor = StandardColor.COLOR_DARK_GRAY.toColor();
	public static final Point3 darkGrayVector = StandardColor.COLOR_DARK_GRAY.toVector();
	public static final Color blackColor = StandardColor.COLOR_BLACK.toColor();
	public static final Point3 blackVector = StandardColor.COLOR_BLACK.toVector();

	/**
	 * Appearance created when the factory is built
	 */
	public Appearance defaultAppearance;

	/**
	 * Text attributes
	 */
	public static final Hashtable<TextAttribute, Object> textAttributes = new Hashtable<TextAttribute, Object>();

	public static final int TEXTURE_MODE = 5;
	public static final int DEFAULT_MODE = 0;

	static {
		AppearanceFactory.textAttributes.put(TextAttribute.FAMILY, strings[46]);
		AppearanceFactory.textAttributes.put(TextAttribute.FOREGROUND, Color.WHITE);
		AppearanceFactory.textAttributes.put(TextAttribute.SIZE, new Float(15));
	}

	/**
	 * Constant for translucent appearance
	 */
	public static final Composite halfComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
	public static final Composite fifthComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f);
	public static final Composite tenthComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f);

	public static final int MAX_ITEMS = 12;
	public static final int ICON_SIZE = 6;
	public static final int SAMPLE_COUNT = 4;
	public static final int LABEL_SIZE = 12;

	private static final boolean DEBUG = false;

	public static Appearance createAppearance() {
		return new Appearance();
	}

	/**
	 * Returns the color associated with a vector, if any. Otherwise returns the
	 * corresponding RGB values.
	 * 
	 * @param vector
	 * @return
	 */
	public static Color vectorToColor(final Point3 vector) {
		for (final StandardColor iCol : StandardColor.values()) {
			final Point3 col3 = iCol.toVector();
			if (col3.equals(vector)) {
				return iCol.toColor();
			}
		}
		final int r = (int) (vector.x * 255);
		final int g = (int) (vector.y * 255);
		final int b = (int) (vector.z * 255);
		return new Color(r, g, b);
	}

	/**
	 * Returns the vector having the color
	 * 
	 * @param color
	 * @return
	 */
	public static Point3 colorToVector(final Color color) {
		final float r = color.getRed() / 255f;
		final float g = color.getGreen() / 255f;
		final float b = color.getBlue() / 255f;
		return new Point3(r, g, b);
	}

	/**
	 * Apparence for line items
	 */
	private LineAttributes lineAttributes = null;

	/**
	 * Material
	 */
	private Material material = null;

	/**
	 * Coloring
	 */
	private ColoringAttributes coloringAttributes = null;

	/**
	 * Rendering attributes
	 */
	private RenderingAttributes renderingAttributes = null;

	/**
	 * Texture attributes
	 */
	private TextureAttributes textureAttributes = null;

	/**
	 * Default red vector, can be set in settings
	 */
	private static Point3 defaultRedVector;
	/**
	 * Default green vector, can be set in settings
	 */
	private static Point3 defaultGreenVector;
	/**
	 * Default blue vector, can be set in settings
	 */
	private static Point3 defaultBlueVector;

	/**
	 * Selection color
	 */
	public static Color selectedColor = whiteColor;
	/**
	 * Selection vector
	 */
	public static Point3 selectedVector = whiteVector;
	/**
	 * Fall back vector in case nothing else is set
	 */
	public static Point3 fallbackVector = blueVector;

	/**
	 * Default scale
	 */
	private static float defaultScale = 1;

	/**
	 * Scales, can be set in settings
	 */
	private static float scaleX = 1;
	private static float scaleY = 1;
	private static float scaleZ = 1;

	/**
	 * Basic size of elements
	 */
	private static float baseSize = 1;

	/**
	 * Medium size of elements
	 */
	private static float mediumSize = 1;

	/**
	 * Large size of elements
	 */
	private static float largeSize = 1;

	/**
	 * Alpha test function used for appearance
	 */
	private static int alphaTestFunction = 2;

	/**
	 * Alpha test value used for appearance
	 */
	private static float alphaTestValue = 1.0f;

	/**
	 * Shininess of materials
	 */
	private static float shininess = 64.0f;

	public static float unitScale = 1.0f;

	public static float doubleScale = 2.0f;

	public static float highlightScale = 5.0f;

	/**
	 * Main settings
	 */
	private Attributes2 settings = new Attributes2();

	/**
	 * Map of transparency attributes
	 */
	private Map<String, TransparencyAttributes> transparencyAttributesMap = new HashMap<String, TransparencyAttributes>();

	/**
	 * Polygon attributes map
	 */
	private Map<String, PolygonAttributes> polygonAttributesMap = new HashMap<String, PolygonAttributes>();

	/**
	 * Line attributes map
	 */
	private Map<String, LineAttributes> lineAttributesMap = new HashMap<String, LineAttributes>();

	/**
	 * Point attributes map
	 */
	private Map<String, PointAttributes> pointAttributesMap = new HashMap<String, PointAttributes>();

	/**
	 * Map of materials
	 */
	private Map<String, Material> materialMap = new HashMap<String, Material>();

	/**
	 * Map of appearances
	 */
	private Map<String, Appearance> appearanceCache = new HashMap<String, Appearance>();

	@SuppressWarnings("all")
	private void storeMaterial(Material myMaterial, String name) {
		materialMap.put(name, (Material) myMaterial.cloneNodeComponent(true));
	}

	@SuppressWarnings("all")
	private void storePointAttributes(PointAttributes myPointAttributes, String name) {
		pointAttributesMap.put(name, (PointAttributes) myPointAttributes.cloneNodeComponent(true));
	}

	@SuppressWarnings("all")
	private void storeLineAttributes(LineAttributes myLineAttributes, String name) {
		lineAttributesMap.put(name, (LineAttributes) myLineAttributes.cloneNodeComponent(true));
	}

	@SuppressWarnings("all")
	private void storeTransparencyAttributes(TransparencyAttributes myTA, String name) {
		transparencyAttributesMap.put(name, (TransparencyAttributes) myTA.cloneNodeComponent(true));
	}

	@SuppressWarnings("all")
	private void storePolygonAttributes(PolygonAttributes myPA, String name) {
		polygonAttributesMap.put(name, (PolygonAttributes) myPA.cloneNodeComponent(true));
	}

	/**
	 * Set transparency of all components
	 * 
	 * @param value
	 */
	private void setAllTransparency(final float value) {
		for (final Map.Entry<String, TransparencyAttributes> entry : transparencyAttributesMap.entrySet()) {
			final TransparencyAttributes TA = entry.getValue();
			if (TA != null) {
				TA.setTransparency(value);
			}
		}
	}

	/**
	 * Primary colors
	 */
	public static Map<String, Point3> primaryVectors = new HashMap<String, Point3>();

	private static void putPrimaryVector(final Point3 primaryVector, final String key) {
		AppearanceFactory.primaryVectors.put(key, primaryVector);
	}

	/**
	 * Secondary color
	 */
	public static Map<String, Point3> secondaryVectors = new HashMap<String, Point3>();

	public static void putSecondaryVector(final Point3 col, final String key) {
		AppearanceFactory.secondaryVectors.put(key, col);
	}

	/**
	 * Find the main secondary vector for a given element
	 * 
	 * @param target
	 * @return
	 */
	public static Point3 resolveSecondaryVector(final ItemState selectedState, final String target, final Color itemColor,
			final Appearance itemAppearance) {
		if (itemAppearance != null) {
			final Material itemMaterial = itemAppearance.getMaterial();
			if (itemMaterial != null) {
				final Point3 diffuse = new Point3();
				itemMaterial.getDiffuseColor(diffuse);
				return diffuse;
			}
		}
		Point3 result = null;
		if (AppearanceFactory.secondaryVectors.containsKey(target)) {
			result = AppearanceFactory.secondaryVectors.get(target);
		}
		if (result != null) {
			return result;
		}
		result = new Point3(itemColor.getRed() / 255f, itemColor.getGreen() / 255f, itemColor.getBlue() / 255f);
		return result;
	}

	/**
	 * Find the main primary vector for a given element. We look sequentially fo
	 * a vector in a few places
	 * 
	 * 1) If the element is a selected vertex, we return the selection vector
	 * 
	 * 2) If the component has an appearance, then that overrides anything else
	 * 
	 * 3) Otherwise, we return a stored vector, and if none exist, we return the
	 * start vector.
	 * 
	 * @param target
	 * @return
	 */
	public static Point3 resolvePrimaryVector(final ItemState selectedState, final String target, final Color startColor,
			final Appearance itemAppearance) {
		if (selectedState == ItemState.SELECTED_VERTEX) {
			return AppearanceFactory.selectedVector;
		}

		if (itemAppearance != null) {
			final Material itemMaterial = itemAppearance.getMaterial();
			if (itemMaterial != null) {
				final Point3 diffuse = new Point3();
				itemMaterial.getDiffuseColor(diffuse);
				return diffuse;
			}
		}
		Point3 result = null;
		if (AppearanceFactory.primaryVectors.containsKey(target)) {
			result = AppearanceFactory.primaryVectors.get(target);
		}
		if (result != null) {
			return result;
		}
		result = new Point3(startColor.getRed() / 255f, startColor.getGreen() / 255f, startColor.getBlue() / 255f);
		return result;
	}

	/**
	 * Find the primary color for a given element. We look sequentially for a
	 * color in a few places, i.e. similar to the method
	 * resolvePrimaryVector().
	 * 
	 * @param target
	 * @return
	 */
	public static Color resolvePrimaryColor(final ItemState selectedState, final String target, final Color startColor,
			final Appearance itemAppearance) {
		if (selectedState == ItemState.SELECTED_VERTEX) {
			return AppearanceFactory.selectedColor;
		}

		if (itemAppearance != null) {
			final Material itemMaterial = itemAppearance.getMaterial();
			if (itemMaterial != null) {
				final Point3 diffuse = new Point3();
				itemMaterial.getDiffuseColor(diffuse);
				return AppearanceFactory.vectorToColor(diffuse);
			}
		}
		Point3 result = null;
		if (AppearanceFactory.primaryVectors.containsKey(target)) {
			result = AppearanceFactory.primaryVectors.get(target);
		}
		if (result != null) {
			return AppearanceFactory.vectorToColor(result);
		}
		return startColor;
	}

	/**
	 * Tertiary colors
	 */
	public static Map<String, Point3> tertiaryVectors = new HashMap<String, Point3>();

	private static void putTertiaryVector(final Point3 primaryVector, final String key) {
		AppearanceFactory.tertiaryVectors.put(key, primaryVector);
	}

	/**
	 * Transform a vector into a color
	 * 
	 * @param vector
	 * @return
	 */
	public static Color vectorToColor2(final Point3 vector) {
		final int r = (int) (vector.x * 255);
		final int g = (int) (vector.y * 255);
		final int b = (int) (vector.z * 255);
		return new Color(r, g, b);
	}

	/**
	 * Transform a color into a vector
	 * 
	 * @param col
	 * @return
	 */
	public static Point3 colorToVector2(final Color col) {
		final float r = col.getRed() / 255f;
		final float g = col.getGreen() / 255f;
		final float b = col.getBlue() / 255f;
		return new Point3(r, g, b);
	}

	/**
	 * Loads colors, sizes, alpha test and shininess values from the settings of
	 * the application
	 * 
	 * @param application
	 *            the application, may be null
	 */
	public static void loadSettings(final Application2 application) {
		final Attributes2 attributes = application == null ? new Attributes2() : application.getSettings();
		if (attributes.containsKey(strings[32])) {
			AppearanceFactory.shininess = (float) ((Double) attributes.get(strings[40])).doubleValue();
		}
		if (attributes.containsKey(strings[89])) {
			AppearanceFactory.selectedVector = (Point3) attributes.get(strings[13]);
			AppearanceFactory.selectedColor = AppearanceFactory.vectorToColor(AppearanceFactory.selectedVector);
		}
		if (attributes.containsKey(strings[8])) {
			AppearanceFactory.baseSize = (float) ((Double) attributes.get(strings[61])).doubleValue();
			AppearanceFactory.largeSize = AppearanceFactory.baseSize;
			AppearanceFactory.mediumSize = AppearanceFactory.baseSize;
		}
		if (attributes.containsKey(strings[96])) {
			AppearanceFactory.largeSize = (float) ((Double) attributes.get(strings[105])).doubleValue();
			AppearanceFactory.mediumSize = AppearanceFactory.largeSize;
		}
		if (attributes.containsKey(strings[102])) {
			AppearanceFactory.mediumSize = (float) ((Double) attributes.get(strings[88])).doubleValue();
		}
		AppearanceFactory.largeSize = 2.0f * AppearanceFactory.mediumSize;
		if (attributes.containsKey(strings[77])) {
			AppearanceFactory.defaultScale = (float) ((Double) attributes.get(strings[64])).doubleValue();
			AppearanceFactory.scaleY = AppearanceFactory.defaultScale;
			AppearanceFactory.scaleX = AppearanceFactory.defaultScale;
			AppearanceFactory.scaleZ = AppearanceFactory.defaultScale;
		}
		if (attributes.containsKey(strings[84])) {
			AppearanceFactory.scaleY = (float) ((Double) attributes.get(strings[83])).doubleValue();
			AppearanceFactory.scaleX = AppearanceFactory.scaleY;
			AppearanceFactory.scaleZ = AppearanceFactory.scaleY;
		}
		if (attributes.containsKey(strings[6])) {
			AppearanceFactory.scaleX = (float) ((Double) attributes.get(strings[27])).doubleValue();
		}
		if (attributes.containsKey(strings[31])) {
			AppearanceFactory.scaleZ = (float) ((Double) attributes.get(strings[28])).doubleValue();
		}
		if (attributes.containsKey(strings[58])) {
			AppearanceFactory.alphaTestFunction = (Integer) attributes.get(strings[7]);
		}
		if (attributes.containsKey(strings[94])) {
			AppearanceFactory.alphaTestValue = (float) ((Double) attributes.get(strings[33])).doubleValue();
		}
		AppearanceFactory.defaultRedVector = (Point3) attributes.get(strings[97]);
		AppearanceFactory.defaultGreenVector = (Point3) attributes.get(strings[16]);
		AppearanceFactory.defaultBlueVector = (Point3) attributes.get(strings[41]);
		if (AppearanceFactory.defaultRedVector == null) {
			AppearanceFactory.defaultRedVector = new Point3(Color.red);
		}
		if (AppearanceFactory.defaultGreenVector == null) {
			AppearanceFactory.defaultGreenVector = new Point3(Color.green);
		}
		if (AppearanceFactory.defaultBlueVector == null) {
			AppearanceFactory.defaultBlueVector = new Point3(Color.blue);
		}
	}

	// ------------------------------------------------------
	/**
	 * Creates the shared attributes, the stored attributes and colors, and the
	 * default appearance
	 */
	// ------------------------------------------------------
	public AppearanceFactory() {
		// Create the line attributes
		this.lineAttributes = new LineAttributes(1.0f, 0, true);
		this.lineAttributes.setLineAntialiasingEnable(true);
		this.lineAttributes.setCapability(1);

		// Create the material
		this.material = new Material();

		this.material.setCapability(0);
		this.material.setCapability(1);

		this.material.setLightingEnable(true);
		this.material.setShininess(AppearanceFactory.shininess);

		// Create coloring attributes
		this.coloringAttributes = new ColoringAttributes();
		this.coloringAttributes.setShadeModel(1);

		// Create rendering attributes
		this.renderingAttributes = new RenderingAttributes();
		this.renderingAttributes.setCapability(3);
		this.renderingAttributes.setCapability(11);
		this.renderingAttributes.setCapability(1);
		this.renderingAttributes.setCapability(13);
		this.renderingAttributes.setCapability(10);
		// Set up the alpha test of the rendering attributes
		this.renderingAttributes.setAlphaTestFunction(AppearanceFactory.alphaTestFunction);
		this.renderingAttributes.setAlphaTestValue(AppearanceFactory.alphaTestValue);

		// Create texture attributes
		this.textureAttributes = new TextureAttributes();
		this.textureAttributes.setTextureMode(AppearanceFactory.TEXTURE_MODE);

		// Define default point attributes for points and vertices
		PointAttributes pointAttributes = new PointAttributes();
		// Define point size
		pointAttributes.setPointSize(20.0f);
		// With antialising enabled, the points appear round. Without
		// antialising,
		// the points appear squarish.
		pointAttributes.setPointAntialiasingEnable(false);
		// Store
		storePointAttributes(pointAttributes, strings[80]);

		// Common primaries
		AppearanceFactory.putPrimaryVector(AppearanceFactory.redVector, strings[42]);

		LineAttributes myLineAttributes = new LineAttributes();
		myLineAttributes.setLineAntialiasingEnable(true);
		myLineAttributes.setLineWidth(2.0f);
		myLineAttributes.setLinePattern(2);
		storeLineAttributes(myLineAttributes, strings[101]);

		myLineAttributes = new LineAttributes();
		myLineAttributes.setLineAntialiasingEnable(true);
		myLineAttributes.setLineWidth(1.5f);
		storeLineAttributes(myLineAttributes, strings[76]);
		storeLineAttributes(myLineAttributes, strings[91]);
		storeLineAttributes(myLineAttributes, strings[10]);

		myLineAttributes = new LineAttributes();
		myLineAttributes.setLineAntialiasingEnable(true);
		myLineAttributes.setLineWidth(1.0f);
		myLineAttributes.setLinePattern(0);
		storeLineAttributes(myLineAttributes, strings[0]);
		storeLineAttributes(myLineAttributes, strings[65]);
		storeLineAttributes(myLineAttributes, strings[66]);
		storeLineAttributes(myLineAttributes, strings[25]);

		myLineAttributes = new LineAttributes();
		myLineAttributes.setLineAntialiasingEnable(true);
		myLineAttributes.setLineWidth(2.0f);
		myLineAttributes.setLinePattern(0);
		storeLineAttributes(myLineAttributes, strings[74]);

		myLineAttributes = new LineAttributes();
		myLineAttributes.setLineAntialiasingEnable(true);
		myLineAttributes.setLineWidth(2.0f);
		myLineAttributes.setLinePattern(2);
		storeLineAttributes(myLineAttributes, strings[48]);
		storeLineAttributes(myLineAttributes, strings[73]);

		myLineAttributes = new LineAttributes();
		myLineAttributes.setLineAntialiasingEnable(true);
		myLineAttributes.setLineWidth(1.0f);
		myLineAttributes.setLinePattern(2);
		storeLineAttributes(myLineAttributes, strings[98]);
		storeLineAttributes(myLineAttributes, strings[47]);

		myLineAttributes = new LineAttributes();
		myLineAttributes.setLineAntialiasingEnable(true);
		myLineAttributes.setLineWidth(3.0f);
		storeLineAttributes(myLineAttributes, strings[82]);
		storeLineAttributes(myLineAttributes, strings[36]);
		storeLineAttributes(myLineAttributes, strings[78]);
		storeLineAttributes(myLineAttributes, strings[20]);

		myLineAttributes = new LineAttributes();
		myLineAttributes.setLineAntialiasingEnable(true);
		myLineAttributes.setLineWidth(3.0f);
		storeLineAttributes(myLineAttributes, strings[59]);
		storeLineAttributes(myLineAttributes, strings[39]);
		storeLineAttributes(myLineAttributes, strings[11]);
		storeLineAttributes(myLineAttributes, strings[26]);

		myLineAttributes = new LineAttributes();
		myLineAttributes.setLineAntialiasingEnable(true);
		myLineAttributes.setLineWidth(2.0f);
		storeLineAttributes(myLineAttributes, strings[60]);

		myLineAttributes = new LineAttributes();
		myLineAttributes.setLineAntialiasingEnable(true);
		myLineAttributes.setLineWidth(6.0f);
		storeLineAttributes(myLineAttributes, strings[51]);

		myLineAttributes = new LineAttributes();
		myLineAttributes.setLineAntialiasingEnable(true);
		myLineAttributes.setLineWidth(2.0f);
		storeLineAttributes(myLineAttributes, strings[92]);
		storeLineAttributes(myLineAttributes, strings[38]);

		// Store polygon attributes
		PolygonAttributes myPolygonAttributes = new PolygonAttributes();
		myPolygonAttributes.setPolygonMode(2);
		myPolygonAttributes.setCullFace(0);
		myPolygonAttributes.setBackFaceNormalFlip(true);

		storePolygonAttributes(myPolygonAttributes, strings[17]);
		storePolygonAttributes(myPolygonAttributes, strings[103]);
		storePolygonAttributes(myPolygonAttributes, strings[104]);
		storePolygonAttributes(myPolygonAttributes, strings[81]);
		storePolygonAttributes(myPolygonAttributes, strings[15]);
		storePolygonAttributes(myPolygonAttributes, strings[9]);
		storePolygonAttributes(myPolygonAttributes, strings[24]);
		storePolygonAttributes(myPolygonAttributes, strings[54]);

		myPolygonAttributes = new PolygonAttributes();
		myPolygonAttributes.setPolygonMode(2);
		myPolygonAttributes.setCullFace(1);
		storePolygonAttributes(myPolygonAttributes, strings[29]);
		storePolygonAttributes(myPolygonAttributes, strings[71]);
		storePolygonAttributes(myPolygonAttributes, strings[67]);

		myPolygonAttributes = new PolygonAttributes();
		myPolygonAttributes.setPolygonMode(1);
		myPolygonAttributes.setCullFace(0);
		storePolygonAttributes(myPolygonAttributes, strings[45]);

		// Store TransparencyAttributes
		TransparencyAttributes myTA = new TransparencyAttributes();
		myTA.setTransparencyMode(0);
		myTA.setTransparency(0.1f);
		// Place TransparencyAttributes into the HashMap
		storeTransparencyAttributes(myTA, strings[50]);

		myTA = new TransparencyAttributes();
		myTA.setTransparencyMode(0);
		myTA.setTransparency(0.3f);
		storeTransparencyAttributes(myTA, strings[85]);
		storeTransparencyAttributes(myTA, strings[62]);
		storeTransparencyAttributes(myTA, strings[3]);
		storeTransparencyAttributes(myTA, strings[44]);
		storeTransparencyAttributes(myTA, strings[49]);
		storeTransparencyAttributes(myTA, strings[56]);
		storeTransparencyAttributes(myTA, strings[5]);
		storeTransparencyAttributes(myTA, strings[21]);
		storeTransparencyAttributes(myTA, strings[81]);
		storeTransparencyAttributes(myTA, strings[15]);
		storeTransparencyAttributes(myTA, strings[9]);
		storeTransparencyAttributes(myTA, strings[100]);
		storeTransparencyAttributes(myTA, strings[57]);
		storeTransparencyAttributes(myTA, strings[69]);
		storeTransparencyAttributes(myTA, strings[95]);
		storeTransparencyAttributes(myTA, strings[14]);
		storeTransparencyAttributes(myTA, strings[72]);
		storeTransparencyAttributes(myTA, strings[35]);
		storeTransparencyAttributes(myTA, strings[70]);
		storeTransparencyAttributes(myTA, strings[18]);
		storeTransparencyAttributes(myTA, strings[34]);
		storeTransparencyAttributes(myTA, strings[12]);

		myTA = new TransparencyAttributes();
		myTA.setTransparencyMode(0);
		myTA.setTransparency(0.7f);
		storeTransparencyAttributes(myTA, strings[86]);

		myTA = new TransparencyAttributes();
		myTA.setTransparencyMode(0);
		myTA.setTransparency(1.0f);
		storeTransparencyAttributes(myTA, strings[87]);
		storeTransparencyAttributes(myTA, strings[103]);
		storeTransparencyAttributes(myTA, strings[23]);
		storeTransparencyAttributes(myTA, strings[30]);

		// color mapping
		AppearanceFactory.putTertiaryVector(AppearanceFactory.whiteVector, strings[50]);
		AppearanceFactory.putTertiaryVector(AppearanceFactory.whiteVector, strings[79]);
		AppearanceFactory.putTertiaryVector(AppearanceFactory.whiteVector, strings[99]);
		AppearanceFactory.putTertiaryVector(AppearanceFactory.defaultRedVector, strings[2]);
		AppearanceFactory.putTertiaryVector(AppearanceFactory.defaultGreenVector, strings[68]);
		AppearanceFactory.putTertiaryVector(AppearanceFactory.defaultBlueVector, strings[1]);
		AppearanceFactory.putTertiaryVector(AppearanceFactory.redVector, strings[52]);
		AppearanceFactory.putTertiaryVector(AppearanceFactory.blueVector, strings[4]);
		AppearanceFactory.putTertiaryVector(AppearanceFactory.greenVector, strings[90]);
		AppearanceFactory.putTertiaryVector(AppearanceFactory.redVector, strings[55]);
		AppearanceFactory.putTertiaryVector(AppearanceFactory.yellowVector, strings[19]);
		AppearanceFactory.putTertiaryVector(AppearanceFactory.yellowVector, strings[63]);
		AppearanceFactory.putTertiaryVector(AppearanceFactory.yellowVector, strings[103]);
		AppearanceFactory.putTertiaryVector(AppearanceFactory.darkGreenVector, strings[81]);
		AppearanceFactory.putTertiaryVector(AppearanceFactory.greenVector, strings[15]);
		AppearanceFactory.putTertiaryVector(AppearanceFactory.redVector, strings[9]);
		AppearanceFactory.putTertiaryVector(AppearanceFactory.whiteVector, strings[22]);
		AppearanceFactory.putTertiaryVector(AppearanceFactory.redVector, strings[43]);

		this.defaultAppearance = this.buildAppearance(this.buildAppearanceKey(ItemState.UNSELECTED, strings[75], "", false,
				"", AppearanceFactory.yellowColor, null, false));
	}

	/**
	 * Determine tertiary color for a component
	 * 
	 * @return
	 */
	public static Point3 resolveTertiaryVector(final ItemState selectedState, final boolean hovered, final String target,
			final Color startColor, final Filter itemFilter) {

		if (selectedState == ItemState.SELECTED_VERTEX) {
			return AppearanceFactory.selectedVector;
		}

		// Use the background color for selected items when mirroring
		final boolean backFace = (itemFilter == null) || itemFilter.isEnabled() ? true : false;
		final boolean mirror = backFace && Settings2.mirrorX && selectedState == ItemState.SELECTED;
		if (mirror) {
			final Point3 backGroundColor = AppearanceFactory.colorToVector(Settings2.backgroundColor);
			return backGroundColor;
		}

		Point3 result = null;
		if (AppearanceFactory.tertiaryVectors.containsKey(target)) {
			result = AppearanceFactory.tertiaryVectors.get(target);
		}
		if (result != null) {
			return result;
		}

		// Fall back result
		result = startColor != null ? AppearanceFactory.colorToVector(startColor) : AppearanceFactory.fallbackVector;

		return result;
	}

	/**
	 * Get the key.
	 * 
	 * @param target
	 * @param itemFilter
	 * @return
	 */
	private String buildAppearanceKey(final ItemState selectedState, final String target, final String view,
			final boolean partOfSelectedItem, final String precedence, final Color startColor, final Filter itemFilter,
			final boolean frozen) {
		return AppearanceBuilder.buildKey(selectedState, target, view, partOfSelectedItem, precedence, startColor,
				itemFilter, frozen, transparencyAttributesMap, polygonAttributesMap, lineAttributesMap,
				pointAttributesMap, materialMap);
	}

	/**
	 * Build an appearance based on a key
	 * 
	 * @param key
	 * @return Appearance corresponding to key
	 */
	private Appearance buildAppearance(final String key) {
		return AppearanceBuilder.buildAppearance(key, transparencyAttributesMap, polygonAttributesMap,
				lineAttributesMap, pointAttributesMap, materialMap, this.lineAttributes, this.renderingAttributes,
				AppearanceFactory.baseSize, AppearanceFactory.mediumSize, AppearanceFactory.largeSize,
				AppearanceFactory.shininess);
	}

	// ------------------------------------------------------
	/**
	 * Creates a material based on an RGB color.
	 * 
	 * @param r
	 *            the red value, between 0 and 255 inclusive
	 * @param g
	 *            the green value, between 0 and 255 inclusive
	 * @param b
	 *            the blue value, between 0 and 255 inclusive.
	 * @param s
	 *            the shininess
	 * 
	 */
	// ------------------------------------------------------
	public static Material createRgbMaterialWithShininess(final int r, final int g, final int b, final float s) {
		final float red = r / 255f;
		final float green = g / 255f;
		final float blue = b / 255f;
		final Point3 col = new Point3(red, green, blue);
		return createMaterialWithShininess(col, s);
	}

	/**
	 * Creates a default material based on an RGB color
	 * 
	 * @param r
	 *            the red value, between 0 and 255 inclusive
	 * @param g
	 *            the green value, between 0 and 255 inclusive
	 * @param b
	 *            the blue value, between 0 and 255 inclusive.
	 * 
	 */
	// ------------------------------------------------------
	public static Material createRgbMaterial(final int r, final int g, final int b) {
		final float red = r / 255f;
		final float green = g / 255f;
		final float blue = b / 255f;
		final Point3 col = new Point3(red, green, blue);
		return createMaterialWithShininess(col, AppearanceFactory.shininess);
	}

	/**
	 * Creates a material based on a diffuse color.
	 * 
	 * @param col
	 *            the diffuse color
	 * 
	 * @param shininess
	 *            the shininess
	 * 
	 */
	// ------------------------------------------------------
	public static Material createMaterialWithShininess(@NonNull final Point3 col, final float shininess) {
		final Material result = new Material();

		result.setCapability(0);
		result.setCapability(1);

		// Setting the lighting attibute to true does not automatically switch
		// on the lights.
		// You still have to insert a light source manually.
		result.setLightingEnable(true);
		result.setShininess(shininess);

		AppearanceFactory.applyMaterialColors(result, col);

		return result;
	}

	/**
	 * Creates a material with the default shininess
	 * 
	 * @param col
	 * @return
	 */
	public static Material createMaterial(@NonNull final Point3 col) {
		return AppearanceFactory.createMaterialWithShininess(col, AppearanceFactory.shininess);
	}

	/**
	 * Sets the diffuse, ambient and specular colors of a material
	 * 
	 * @param col
	 */
	public static void applyMaterialColors(@NonNull final Material mat, final Point3 col) {
		// This is the material diffuse color
		mat.setDiffuseColor(col);

		// This is the material ambient color, black so that no ambient light
		// is present
		final float ambient = 0.0f;
		mat.setAmbientColor(ambient, ambient, ambient);

		// This is the material specular color
		final float spec = 0.5f;
		mat.setSpecularColor(spec, spec, spec);
	}

	// ------------------------------------------------------
	/**
	 * Gets the appearance associated with an item.
	 * 
	 * @param target
	 * 
	 * @param itemFilter
	 * @param view
	 *            name of the view where the appearance will be displayed
	 * 
	 * @param partOfSelectedItem
	 *            a flag indicating if the item is part of a selected item or is
	 *            the item itself
	 * @return the appearance
	 */
	// ------------------------------------------------------
	public Appearance getAppearance(final ItemState selectedState, final String target, final String view,
			final boolean partOfSelectedItem, final String precedence, final Color startColor, final Filter itemFilter,
			final boolean frozen) {
		if (itemFilter == null) {
			Log.logger.debug(strings[93]);
			return AppearanceFactory.createPlainAppearance();
		}

		/*
		 * Check if this appearance has already been created. If this is not the
		 * case, then it is time to do it.
		 */
		final String appearanceKey = this.buildAppearanceKey(selectedState, target, view, partOfSelectedItem, precedence,
				startColor, itemFilter, frozen);

		Appearance result = this.appearanceCache.get(appearanceKey);
		if (result == null) {
			result = this.buildAppearance(appearanceKey);
			this.appearanceCache.put(appearanceKey, result);
			if (this.appearanceCache.size() % 10 == 0) {
				Log.logger.debug(strings[37] + this.appearanceCache.size());
			}
		}

		return result;
	}

	// ------------------------------------------------------
	/**
	 * Creates a plain appearance with no material or transparency
	 * 
	 * @return the plain appearance
	 */
	// ------------------------------------------------------
	public static Appearance createPlainAppearance() {
		return AppearanceFactory.createAppearance();
	}

	/**
	 * Appearance for a state.
	 * 
	 * 
	 * @param state
	 *            state
	 * @return
	 */
	public Appearance appearanceForState(@NonNull final DisplayState state) {
		// Selection or hovering prevails
		ItemState selectedState = ItemState.UNSELECTED;
		if (state.selected) {
			selectedState = ItemState.SELECTED;
		} else if (state.hovered) {
			selectedState = ItemState.HOVERED;
		}

		Appearance res = this.getAppearance(selectedState, state.target, state.view, state.partOfSelectedItem, null,
				state.color, state.filter, state.frozen);

		// Set transparency if value defined
		if (!(strings[53].equals(state.view)) && !(state.selected) && !(state.hovered) && state.opacity != -1) {
			final Appearance newApp = (Appearance) res.cloneNodeComponent(true);
			final TransparencyAttributes TA = new TransparencyAttributes();
			TA.setTransparencyMode(0);
			TA.setTransparency(state.opacity);
			newApp.setTransparencyAttributes(TA);
			res = newApp;
		}

		// Use line polygon mode when the application asks for it
		if (Application2.getInstance() != null && Application2.getInstance().isWireframe()) {
			final Appearance newApp = (Appearance) res.cloneNodeComponent(true);
			final PolygonAttributes PA = new PolygonAttributes();
			PA.setPolygonMode(1);
			newApp.setPolygonAttributes(PA);
			res = newApp;
		}
		return res;
	}

	// ------------------------------------------------------
	/**
	 * Method that handles opacity in selection
	 * 
	 * @param target
	 * @param selectedState
	 * @param partOfSelectedItem
	 * @param objectOpacity
	 * @param view
	 * @param precedence
	 * @param startColor
	 * @param filter
	 * @param frozen
	 * @return
	 */
	// ------------------------------------------------------
	public Appearance appearanceWithOpacity(final String target, final ItemState selectedState,
			final boolean partOfSelectedItem, final float objectOpacity, final String view, final String precedence,
			final Color startColor, final Filter filter, final boolean frozen) {
		Appearance res = this.getAppearance(selectedState, target, view, partOfSelectedItem, null, startColor,
				filter, frozen);

		// Set transparency if value defined
		if (!(strings[14].equals(view)) && selectedState != ItemState.SELECTED && selectedState != ItemState.HOVERED
				&& objectOpacity != -1) {
			final Appearance newApp = (Appearance) res.cloneNodeComponent(true);
			final TransparencyAttributes TA = new TransparencyAttributes();
			TA.setTransparencyMode(0);
			TA.setTransparency(objectOpacity);
			newApp.setTransparencyAttributes(TA);
			res = newApp;
		}

		// Use line polygon mode when the application asks for it
		if (Application2.getInstance() != null && Application2.getInstance().isWireframe()) {
			final Appearance newApp = (Appearance) res.cloneNodeComponent(true);
			final PolygonAttributes PA = new PolygonAttributes();
			PA.setPolygonMode(1);
			newApp.setPolygonAttributes(PA);
			res = newApp;
		}
		return res;
	}

	/** specular colour uniform of a point cloud drawn without material */
	public static final Point3 DEFAULT_UNIFORM = new Point3(0f, 0f, 0f);

	/** the shader program of a factory made by {@link #forShader}, else null */
	private ShaderSupport shaders;

	/** A factory of the shader appearances of the named GLSL program. */
	public static AppearanceFactory forShader(final String shaderName) {
		final AppearanceFactory factory = new AppearanceFactory();
		factory.shaders = new ShaderSupport(shaderName);
		return factory;
	}

	public ShaderAppearance createAppearance(final Canvas3D canvas) {
		return this.shaders.createAppearance(canvas);
	}

	public AttributeBinding bind(final ShaderAppearance appearance, final String name, final Class<?> type) {
		return this.shaders.bind(appearance, name, type);
	}

	public void setUniform(final ShaderAppearance appearance, final String name, final Object value) {
		this.shaders.setUniform(appearance, name, value);
	}

	public void reset(final ShaderAppearance appearance) {
		this.shaders.reset(appearance);
	}

	/** A value (colour, double, boolean ...) as a shader uniform takes it. */
	public static Object toUniform(final Object value) {
		return ShaderSupport.toUniform(value);
	}
}
