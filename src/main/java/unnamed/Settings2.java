/*
 * Holds the program's view and rendering settings as static fields, and moves them between those
 * fields, several other classes' static state and a key/value store that is read from and written
 * to settings files. Keys come from a string table that the static initializer fills before any
 * field default is set. A Settings2 instance snapshots the current values into its store when
 * constructed, and load reads files or a stream into that store and then writes parsed values back
 * into the fields. Slider-style values are kept on disk as integer steps and turned into floats by
 * the paired step/scale, step/gain and step/zoom converters. The adjust methods move those steps
 * by fixed amounts.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.Objects;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Most state is static and shared by the whole program, while each instance owns only its own
 * store and file flags.
 */
public class Settings2 {

  public static boolean autoRotate;
  public static boolean debugMode;
  public static boolean smoothing;
  public static boolean invertX;
  public static boolean autoSave;
  public static boolean showGrid;
  public static boolean showAxes;
  public static boolean showHud;
  public static boolean fullscreen;
  public static boolean vsync;
  public static boolean antialias;
  public static boolean wireframe;
  public static boolean depthTest;
  public static boolean lighting;
  public static boolean cullFaces;
  public static boolean textures;
  public static boolean fog;
  public static boolean blend;
  public static boolean sound;
  public static boolean animate;
  public static boolean particles;
  public static boolean shadows;
  public static boolean reflections;
  public static boolean glow;
  public static boolean outline;
  public static boolean bloom;
  public static boolean compact;
  public static boolean highQuality;
  public static boolean persistent;
  /**
   * Never null once the static initializer has run, because that initializer sets it to HIGH and
   * setLevel rejects null.
   */
  @NonNull
  private static GraphicsLevel graphicsLevel;
  public static boolean dynamicLoad;
  public static boolean cacheEnabled;
  public static boolean smoothCamera;
  public static boolean invertMouse;
  public static boolean showTooltips;
  public static boolean snapToGrid;
  public static boolean clampZoom;
  public static boolean lockAspect;
  public static boolean keepRatio;
  public static boolean slowMotion;
  public static boolean debugOverlay;
  public static boolean hideCursor;
  public static int normalSize;
  public static int normalDetail;
  public static int altSize;
  public static int altDetail;
  public static boolean logEnabled;
  public static boolean hasOverride;
  public static boolean trailEnabled;
  public static boolean wrapAround;
  public static boolean edgeFade;
  public static float haloSize;
  public static Color backgroundColor;
  public static boolean mirrorX;
  public static int rangeMinA;
  public static int rangeMaxA;
  public static int rangeMinB;
  public static int rangeMaxB;
  public static float zoomA;
  public static float scaleA;
  public static float zoomB;
  public static float scaleB;
  public static final float SCALE_FACTOR = 2.0F;
  public static float zoomC;
  public static final float ZOOM_MAX = 5.0F;
  public static LookAtMode lookAtMode;
  /**
   * Snapshot arrays refreshed at the end of a successful load and read back by restoreFromArrays,
   * so the range, zoom and scale fields can be reset to their loaded values. The index order must
   * match in all three places.
   */
  private static final int[] intValues;
  private static final float[] floatValues;
  private static final float[] pairValues;

  private static final int FLAG_ONE = 1;
  private static final int FLAG_THREE = 3;
  public static final boolean DEBUG_FLAG = false;
  public static boolean legacyMode;
  public static int maxItems;
  public static float ratioX;
  public static float distance;
  public static boolean hasExtra;


  /**
   * The autoRotate flag picks the alternate pair over the normal pair. With the defaults this
   * returns 100 when autoRotate is on and 50 when it is off.
   */
  public static int getActiveSize() {
    if (autoRotate) return altSize;
    return normalSize;
  }

  /**
   * Uses the same autoRotate choice as getActiveSize, so the size and detail returned always come
   * from the same pair: 20 or 12 with the defaults.
   */
  public static int getActiveDetail() {
    if (autoRotate) return altDetail;
    return normalDetail;
  }

  /**
   * With SCALE_FACTOR 2 this works out to step / 100, so step 50 gives 0.5 and step -100 gives
   * -1.0.
   */
  public static float scaleFromStep(int step) {
    return step * SCALE_FACTOR / 200.0F;
  }

  /**
   * Inverse of scaleFromStep, rounded to the nearest step. For example, 0.5 * 200 / 2 = 50, and
   * 0.504 also rounds to 50.
   */
  public static int stepFromScale(float scale) {
    return Math.round(scale * 200.0F / SCALE_FACTOR);
  }

  /**
   * Maps step -100..100 to gain 0..2 around 1.0 at step 0; step 50 gives 1.5. Step -100 would give
   * exactly 0, so it returns 0.001 instead, and the gain is never zero.
   */
  public static float gainFromStep(int step) {
    float gain = 1.0F * (step / 100.0F) + 1.0F;
    if (gain == 0.0F) {
      return 0.001F;
    }
    return gain;
  }

  /**
   * Inverse of gainFromStep. 1.5 gives 50, and the 0.001 floor gives round(-99.9) = -100, so the
   * clamped step round-trips.
   */
  public static int stepFromGain(float gain) {
    return Math.round(100.0F * (gain - 1.0F) / 1.0F);
  }

  // Negative steps shrink linearly towards 0, positive steps grow linearly up to ZOOM_MAX
  public static float zoomFromStep(int step) {
    // The slope differs on each side of 1.0. Step -50 gives 1 - 0.5 = 0.5, and step 50 gives 1 + 4
    // * 0.5 = 3.0. Steps outside -100..100 are pinned to 0 or ZOOM_MAX.
    if (step >= 100) return ZOOM_MAX;
    if (step <= -100) return 0.0F;
    if (step == 0) return 1.0F;
    if (step < 0) {
      return 1.0F + step / 100.0F;
    } else {
      return 1.0F + (ZOOM_MAX - 1.0F) * (step / 100.0F);
    }
  }

  /**
   * Applies the inverse of each branch of zoomFromStep, so 0.5 gives round(-50) = -50 and 3.0
   * gives round(100 * 2 / 4) = 50. Values at or beyond the ends give -100 or 100.
   */
  public static int stepFromZoom(float zoom) {
    if (zoom >= ZOOM_MAX) return 100;
    if (zoom <= 0.0F) return -100;
    if (zoom < 1.0F) return Math.round(100.0F * (zoom - 1.0F));
    return Math.round(100.0F * (zoom - 1.0F) / (ZOOM_MAX - 1.0F));
  }

  /** Largest value of the minimum distance slider of the view settings, in metres. */
  public static int getMinimumLimit() {
    return minimumLimit;
  }

  /** Largest value of the maximum distance slider of the view settings, in metres. */
  public static int getMaximumLimit() {
    return maximumLimit;
  }

  /**
   * Returned as-is by getMinimumLimit and getMaximumLimit. Nothing in this class assigns them
   * after initialization.
   */
  private static int minimumLimit = 100;
  private static int maximumLimit = 1000;

  /**
   * Delegates the comparison to GraphicsLevel.matches rather than comparing with ==.
   */
  public static boolean isLevelNone() {
    return getLevel().matches(GraphicsLevel.NONE);
  }
  /**
   * Kept for the older two-flag form of the level. load still calls it, and the choice is then
   * overwritten by setHighOrNone.
   */
  @Deprecated
  public static void setMediumOrHigh(boolean isMedium) {
    setLevel(isMedium ? GraphicsLevel.MEDIUM : GraphicsLevel.HIGH);
  }
  @Deprecated
  public static void setHighOrNone(boolean isHigh) {
    setLevel(isHigh ? GraphicsLevel.HIGH : GraphicsLevel.NONE);
  }
  @NonNull
  public static GraphicsLevel getLevel() {
    return graphicsLevel;
  }

  /**
   * Throws NullPointerException with a message from the string table when given null. Otherwise it
   * replaces the level and returns true.
   */
  public static boolean setLevel(@NonNull GraphicsLevel newValue) {
    graphicsLevel = Objects.requireNonNull(newValue, strings[9]);
    return true;
  }

  /**
   * Tests the level's base mode, while isZMode tests its current mode, so the two checks can read
   * different properties of the same level.
   */
  public static boolean isOrigMode() {
    return getLevel().getBaseMode() == ViewMode.ORIG;
  }

  public static boolean isZMode() {
    return getLevel().getMode() == ViewMode.Z;
  }

  /**
   * One store per instance. fillStore writes current values into it, readFileText and NumberParser
   * add file or stream entries to it, and load reads the parsed values out of it.
   */
  private Attributes2 store = new Attributes2();
  /**
   * Reset at the start of each readFileText call, so after load it only reports whether the last
   * file tried existed.
   */
  private boolean fileLoaded = false;
  private boolean settingsChanged = false;
  public static final String FILE_NAME;
  private static final String[] strings;
  static {
    // Decodes the string table: two packed parts, each entry preceded by its length
    String[] decoded = new String[209];
    // Number of entries decoded so far, which is also the index of the next slot in the 209-entry
    // table.
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '&';
    int index = -1;
    // XOR key for the first part. The second part switches to a different key, and the
    // per-position masks are the same for both parts.
    int key = 66;
    boolean lastPart = false;
    while (true) {
      index++;
      // The first entry starts just past the initial index, with its length taken from partLength.
      // Each later entry's length is the character stored right before it in the data.
      String part = data.substring(index, index + partLength);
      char[] chars = part.toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the position inside the entry, so the effective XOR
        // value for each character is key ^ mask for that position.
        switch (pos % 7) {
          case 0:
            mask = 23;
            break;
          case 1:
            mask = 28;
            break;
          case 2:
            mask = 121;
            break;
          case 3:
            mask = 19;
            break;
          case 4:
            mask = 23;
            break;
          case 5:
            mask = 43;
            break;
          default:
            mask = 54;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      // Interned so that string constants elsewhere that are equal to a table entry share the same
      // instance.
      decoded[count++] = new String(chars).intern();
      // Steps past the entry. If data remains, the next character is the next entry's length;
      // otherwise control falls through to the end-of-part handling.
      if ((index += partLength) < dataLength) {
        partLength = data.charAt(index);
        continue;
      }
      // Ends the loop after the second part. After the first part, the decoder state is reset with
      // a new key and a new initial length.
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = '\u001f';
      index = -1;
      key = 41;
      lastPart = true;
    }
    strings = decoded;
    FILE_NAME = strings[42];
    // Field defaults are set only after the table is decoded, because FILE_NAME and later code
    // read entries from it.
    autoRotate = false;
    debugMode = false;
    smoothing = false;
    invertX = false;
    autoSave = true;
    // These defaults are copied from Application2's static flags, and load later writes both
    // copies with the same parsed value so they stay equal.
    showGrid = Application2.showGrid;
    showAxes = Application2.showAxes;
    showHud = Application2.showHud;
    fullscreen = Application2.fullscreen;
    vsync = Application2.vsync;
    antialias = Application2.antialias;
    wireframe = Application2.wireframe;
    depthTest = Application2.depthTest;
    lighting = Application2.lighting;
    cullFaces = Application2.cullFaces;
    textures = Application2.textures;
    fog = Application2.fog;
    blend = Application2.blend;
    sound = Application2.sound;
    animate = Application2.animate;
    particles = Application2.particles;
    shadows = Application2.shadows;
    reflections = Application2.reflections;
    glow = Application2.glow;
    outline = Application2.outline;
    bloom = Application2.bloom;
    compact = true;
    highQuality = true;
    persistent = true;
    graphicsLevel = GraphicsLevel.HIGH;
    dynamicLoad = true;
    cacheEnabled = true;
    smoothCamera = ZoomConfig.smooth;
    invertMouse = true;
    showTooltips = false;
    snapToGrid = true;
    clampZoom = true;
    lockAspect = true;
    keepRatio = true;
    slowMotion = false;
    debugOverlay = false;
    hideCursor = true;
    normalSize = 50;
    normalDetail = 12;
    altSize = 100;
    altDetail = 20;
    logEnabled = false;
    hasOverride = false;
    trailEnabled = true;
    wrapAround = true;
    edgeFade = false;
    haloSize = 0.0F;
    backgroundColor = Color.GREEN;
    mirrorX = false;
    rangeMinA = 0;
    rangeMaxA = 255;
    rangeMinB = 0;
    rangeMaxB = 255;
    zoomA = 0.0F;
    scaleA = 0.0F;
    zoomB = 1.0F;
    scaleB = 1.0F;
    zoomC = 1.0F;
    lookAtMode = LookAtMode.LOOKAT;
    // Snapshot taken from the defaults just assigned above, so restoreFromArrays before any load
    // resets to these values.
    intValues = new int[] { rangeMinA, rangeMaxA, rangeMinB, rangeMaxB };
    floatValues = new float[] { zoomA, zoomB, zoomC };
    pairValues = new float[] { scaleA, scaleB };
    legacyMode = false;
    maxItems = 500;
    ratioX = 1.6F;
    distance = 25.0F;
    hasExtra = false;
  }
  
  /**
   * Building an instance only fills its store from the current static values. Reading files
   * happens separately in load.
   */
  public Settings2(final Application2 app) {
    this.fillStore(app);
  }
  
  /**
   * Copies the current static settings and related static state from other classes into the store
   * under table keys, overwriting any entries already stored under those keys. Booleans and
   * numbers are mostly stored as strings, but some are stored as boxed objects, which load reads
   * back with typed getOrDefault calls.
   */
  public void fillStore(final Application2 app) {
    final String[] flags = Environment.getFlags();
    this.store.put(strings[176], "");
    this.store.put(strings[81], String.valueOf(debugMode));
    this.store.put(strings[2], String.valueOf(compact));
    this.store.put(strings[68], String.valueOf(dynamicLoad));
    this.store.put(strings[93], String.valueOf(persistent));
    this.store.put(strings[131], String.valueOf(showGrid));
    this.store.put(strings[52], String.valueOf(showAxes));
    this.store.put(strings[166], String.valueOf(showHud));
    this.store.put(strings[57], String.valueOf(fullscreen));
    this.store.put(strings[186], String.valueOf(vsync));
    this.store.put(strings[78], String.valueOf(antialias));
    this.store.put(strings[116], String.valueOf(wireframe));
    this.store.put(strings[192], String.valueOf(depthTest));
    this.store.put(strings[31], String.valueOf(cacheEnabled));
    this.store.put(strings[47], String.valueOf(lighting));
    this.store.put(strings[149], String.valueOf(cullFaces));
    this.store.put(strings[136], String.valueOf(textures));
    this.store.put(strings[29], String.valueOf(fog));
    this.store.put(strings[64], String.valueOf(blend));
    this.store.put(strings[73], String.valueOf(sound));
    this.store.put(strings[107], String.valueOf(animate));
    this.store.put(strings[55], String.valueOf(particles));
    this.store.put(strings[16], String.valueOf(shadows));
    this.store.put(strings[150], String.valueOf(outline));
    this.store.put(strings[128], String.valueOf(bloom));
    this.store.put(strings[40], String.valueOf(reflections));
    this.store.put(strings[105], String.valueOf(glow));
    this.store.put(strings[90], String.valueOf(smoothCamera));
    this.store.put(strings[103], String.valueOf(showTooltips));
    this.store.put(strings[165], String.valueOf(slowMotion));
    this.store.put(strings[175], String.valueOf(debugOverlay));
    this.store.put(strings[108], String.valueOf(hideCursor));
    this.store.put(strings[195], String.valueOf(highQuality));
    // The level is stored by its enum name, which load parses back with parseEnum.
    this.store.put(strings[41], String.valueOf(getLevel().name()));
    this.store.put(strings[181], String.valueOf(snapToGrid));
    this.store.put(strings[97], String.valueOf(clampZoom));
    this.store.put(strings[171], String.valueOf(lockAspect));
    this.store.put(strings[6], String.valueOf(keepRatio));
    this.store.put(strings[169], String.valueOf(ZoomConfig.level));
    this.store.put(strings[160], String.valueOf(ScaleConfig.getScale(false)));
    this.store.put(strings[203], String.valueOf(ScaleConfig.getScale(true)));
    this.store.put(strings[113], String.valueOf(normalSize));
    this.store.put(strings[85], String.valueOf(normalDetail));
    this.store.put(strings[99], String.valueOf(altSize));
    this.store.put(strings[33], String.valueOf(altDetail));
    this.store.put(strings[139], String.valueOf(rangeMinA));
    this.store.put(strings[119], String.valueOf(rangeMaxA));
    // Scales and gains are stored as integer steps rather than floats. For example, scaleA 0.5 is
    // stored as 50 and scaleB 1.5 as 50.
    this.store.put(strings[196], String.valueOf(stepFromScale(scaleA)));
    this.store.put(strings[158], String.valueOf(stepFromGain(scaleB)));
    this.store.put(strings[189], String.valueOf(rangeMinB));
    this.store.put(strings[127], String.valueOf(rangeMaxB));
    this.store.put(strings[62], String.valueOf(stepFromScale(zoomA)));
    this.store.put(strings[60], String.valueOf(stepFromGain(zoomB)));
    this.store.put(strings[30], String.valueOf(stepFromGain(zoomC)));
    this.store.put(strings[154], Boolean.valueOf(logEnabled));
    this.store.put(strings[173], Boolean.valueOf(hasOverride));
    this.store.put(strings[130], Defaults.label);
    this.store.put(strings[21], String.valueOf(wrapAround));
    // These four bounds come from the application's config map, falling back to 0.1 for the
    // minimums and 10.0 for the maximums when a key is absent.
    this.store.put(strings[98], Double.valueOf(app.getConfig().getOrDefault(strings[104], 0.1)));
    this.store.put(strings[71], Double.valueOf(app.getConfig().getOrDefault(strings[53], 0.1)));
    this.store.put(strings[191], Double.valueOf(app.getConfig().getOrDefault(strings[155], 10.0)));
    this.store.put(strings[207], Double.valueOf(app.getConfig().getOrDefault(strings[87], 10.0)));
    this.store.put(strings[66], Integer.valueOf(Counters.count));
    this.store.put(strings[201], Float.valueOf(ChangeNotifier.ratio));
    this.store.put(strings[23], Integer.valueOf(ChangeNotifier.lower));
    this.store.put(strings[56], Integer.valueOf(ChangeNotifier.upper));
    this.store.put(strings[95], Integer.valueOf(ClipFilter.size));
    this.store.put(strings[7], Integer.valueOf(ClipFilter.count));
    this.store.put(strings[129], Double.valueOf(ClipFilter.threshold));
    this.store.put(strings[24], Boolean.valueOf(Editor.enabled));
    this.store.put(strings[162], String.valueOf(trailEnabled));
    this.store.put(strings[188], String.valueOf(edgeFade));
    this.store.put(strings[152], String.valueOf(haloSize));
    // Stored as three space-separated decimals, which load splits on spaces and parses back into a
    // Color.
    this.store.put(strings[187], String.valueOf(backgroundColor.getRed() + " " + backgroundColor.getGreen() + " " + backgroundColor.getBlue()));
    this.store.put(strings[17], String.valueOf(mirrorX));
    if (flags == null) {
      Checks.setEnabled(!Checks.isEnabled());
    }
  }
  
  /**
   * Reads settings into the store from the config-dir file, the project-root file, and then either
   * the user-dir file or the given stream. It then parses the values into static fields and other
   * classes' state. Any exception stops parsing at that point, leaves the remaining fields
   * unchanged, and reports the failure in a dialog and the log.
   */
  public void load(final Application2 app, @Nullable final InputStream inputStream) {
    String fileText = null;
    final String[] flags = Environment.getFlags();
    int lineNumber = 0;
    // path is reassigned before each read, so if an exception occurs the error message shows the
    // source being handled at that point.
    Path path = AppPaths.getInstance().getConfigDir().resolve(strings[65]);
    try {
      this.readFileText(path, strings[132], strings[204]);
      // The project-root file uses the same name as the user-dir file that saveToFile writes.
      path = AppContext.getInstance().getProject().getRootPath().resolve(strings[42]);
      Log.debug(strings[4] + path);
      this.readFileText(path, strings[80], strings[178]);
      // A non-null stream takes the place of the user-dir file. It is read after the config-dir
      // and project-root files.
      if (inputStream == null) {
        path = AppPaths.getInstance().getUserDir().resolve(strings[42]);
        Log.logger.info(strings[39] + path);
        this.readFileText(path, strings[199], strings[59]);
        if (flags == null) {
          Log.debug(strings[25]);
          NumberParser.readInto(inputStream, this.store, strings[18]);
        }
      }
      else {
        Log.debug(strings[25]);
        NumberParser.readInto(inputStream, this.store, strings[18]);
      }
      // Read without a forced cast, so a missing or non-string entry yields null and leads to the
      // legacy handling below. An unknown name falls back to MEDIUM.
      final String levelName = CollectionUtils.cast(this.store.getValue(strings[145]), String.class, false);
      if (levelName != null) {
        setLevel(CollectionUtils.parseEnum(GraphicsLevel.class, levelName, GraphicsLevel.MEDIUM));
      }
      if (levelName == null || flags == null) {
        // Older files store the level as two flags
        Log.info(strings[205]);
        setMediumOrHigh(Boolean.parseBoolean((String) this.store.getValue(strings[32])));
        setHighOrNone(Boolean.parseBoolean((String) this.store.getValue(strings[61])));
        final Object legacyValue = this.store.getValue(strings[44]);
        if (legacyValue instanceof String) {
          Log.error(strings[164] + legacyValue);
        }
      }
      // Boolean.parseBoolean returns false for null, so a missing key sets these flags to false
      // without throwing. A value that is not a String throws ClassCastException and ends parsing.
      debugMode = Boolean.parseBoolean((String) this.store.getValue(strings[193]));
      compact = Boolean.parseBoolean((String) this.store.getValue(strings[146]));
      dynamicLoad = Boolean.parseBoolean((String) this.store.getValue(strings[202]));
      persistent = Boolean.parseBoolean((String) this.store.getValue(strings[163]));
      cacheEnabled = Boolean.parseBoolean((String) this.store.getValue(strings[0]));
      debugMode = Boolean.parseBoolean((String) this.store.getValue(strings[81]));
      // The chained assignment keeps the local copy and the Application2 copy equal.
      showGrid = Application2.showGrid = Boolean.parseBoolean((String) this.store.getValue(strings[109]));
      showAxes = Application2.showAxes = Boolean.parseBoolean((String) this.store.getValue(strings[159]));
      showHud = Application2.showHud = Boolean.parseBoolean((String) this.store.getValue(strings[92]));
      fullscreen = Application2.fullscreen = Boolean.parseBoolean((String) this.store.getValue(strings[49]));
      vsync = Application2.vsync = Boolean.parseBoolean((String) this.store.getValue(strings[198]));
      antialias = Application2.antialias = Boolean.parseBoolean((String) this.store.getValue(strings[8]));
      wireframe = Application2.wireframe = Boolean.parseBoolean((String) this.store.getValue(strings[19]));
      // Depth test is always switched on
      Application2.depthTest = true;
      depthTest = true;
      lighting = Application2.lighting = Boolean.parseBoolean((String) this.store.getValue(strings[35]));
      cullFaces = Application2.cullFaces = Boolean.parseBoolean((String) this.store.getValue(strings[38]));
      textures = Application2.textures = Boolean.parseBoolean((String) this.store.getValue(strings[184]));
      fog = Application2.fog = Boolean.parseBoolean((String) this.store.getValue(strings[10]));
      blend = Application2.blend = Boolean.parseBoolean((String) this.store.getValue(strings[194]));
      sound = Application2.sound = Boolean.parseBoolean((String) this.store.getValue(strings[84]));
      animate = Application2.animate = Boolean.parseBoolean((String) this.store.getValue(strings[34]));
      particles = Application2.particles = Boolean.parseBoolean((String) this.store.getValue(strings[126]));
      shadows = Application2.shadows = Boolean.parseBoolean((String) this.store.getValue(strings[20]));
      outline = Application2.outline = Boolean.parseBoolean((String) this.store.getValue(strings[124]));
      bloom = Application2.bloom = Boolean.parseBoolean((String) this.store.getValue(strings[36]));
      reflections = Application2.reflections = Boolean.parseBoolean((String) this.store.getValue(strings[28]));
      glow = Application2.glow = Boolean.parseBoolean((String) this.store.getValue(strings[58]));
      smoothCamera = ZoomConfig.smooth = Boolean.parseBoolean((String) this.store.getValue(strings[151]));
      showTooltips = Boolean.parseBoolean((String) this.store.getValue(strings[89]));
      slowMotion = Boolean.parseBoolean((String) this.store.getValue(strings[117]));
      debugOverlay = Boolean.parseBoolean((String) this.store.getValue(strings[197]));
      hideCursor = Boolean.parseBoolean((String) this.store.getValue(strings[69]));
      logEnabled = Boolean.parseBoolean((String) this.store.getValue(strings[15]));
      // hasOverride is only updated when the store contains the checked key. Otherwise it keeps
      // its previous value.
      if (this.store.contains(strings[147])) {
        hasOverride = Boolean.parseBoolean((String) this.store.getValue(strings[173]));
      }
      highQuality = Boolean.parseBoolean((String) this.store.getValue(strings[185]));
      // These getOrDefault calls supply a table string as the default, so a missing key yields
      // that default instead of false.
      snapToGrid = Boolean.parseBoolean(this.store.getOrDefault(strings[182], strings[200]));
      clampZoom = Boolean.parseBoolean(this.store.getOrDefault(strings[140], strings[13]));
      lockAspect = Boolean.parseBoolean(this.store.getOrDefault(strings[45], strings[13]));
      keepRatio = Boolean.parseBoolean(this.store.getOrDefault(strings[135], strings[123]));
      // Missing keys fall back to the current value. A non-numeric value throws
      // NumberFormatException and aborts the rest of loading.
      normalSize = Integer.parseInt(this.store.getOrDefault(strings[63], String.valueOf(normalSize)));
      normalDetail = Integer.parseInt(this.store.getOrDefault(strings[72], String.valueOf(normalDetail)));
      altSize = Integer.parseInt(this.store.getOrDefault(strings[22], String.valueOf(altSize)));
      altDetail = Integer.parseInt(this.store.getOrDefault(strings[148], String.valueOf(altDetail)));
      // There is no default here: a missing key passes null to parseInt, which throws. As a result
      // ZoomConfig, ScaleConfig and every later field keep their old values.
      ZoomConfig.level = Integer.parseInt((String) this.store.getValue(strings[137]));
      ScaleConfig.setScale(false, Integer.parseInt((String) this.store.getValue(strings[179])));
      ScaleConfig.setScale(true, Integer.parseInt((String) this.store.getValue(strings[26])));
      // LookAtMode.valueOf throws on an unknown name. The stored mode is taken only under an IDE
      // run and when it is not NOP, and LOOKAT is used whenever it was not applied.
      final String modeName = this.store.getOrDefault(strings[114], (String) null);
      if (modeName != null) {
        final LookAtMode mode = LookAtMode.valueOf(modeName);
        Log.info(strings[75], modeName);
        boolean applied = false;
        if (DebugSupport.isIdeRun() && mode != LookAtMode.NOP) {
          Log.debug(strings[5]);
          lookAtMode = mode;
          applied = flags != null;
        }
        if (!applied) {
          Log.debug(strings[133]);
          lookAtMode = LookAtMode.LOOKAT;
        }
      }
      Defaults.label = this.store.getOrDefault(strings[172], Defaults.label);
      wrapAround = Boolean.parseBoolean((String) this.store.getValue(strings[43]));
      rangeMinA = Integer.parseInt((String) this.store.getValue(strings[141]));
      rangeMaxA = Integer.parseInt((String) this.store.getValue(strings[174]));
      // Steps are converted back with the same converters that fillStore used to write scaleA and
      // scaleB. For example, step 50 gives scaleA 0.5 and scaleB 1.5.
      final int scaleStep = Integer.parseInt((String) this.store.getValue(strings[76]));
      final int scaleGainStep = Integer.parseInt((String) this.store.getValue(strings[161]));
      scaleA = scaleFromStep(scaleStep);
      scaleB = gainFromStep(scaleGainStep);
      rangeMinB = Integer.parseInt((String) this.store.getValue(strings[177]));
      rangeMaxB = Integer.parseInt((String) this.store.getValue(strings[120]));
      final int zoomStep = Integer.parseInt((String) this.store.getValue(strings[83]));
      final int zoomGainStep = Integer.parseInt((String) this.store.getValue(strings[91]));
      final int zoomMaxStep = Integer.parseInt((String) this.store.getValue(strings[3]));
      zoomA = scaleFromStep(zoomStep);
      zoomB = gainFromStep(zoomGainStep);
      // zoomC uses the two-slope zoom mapping, so a stored 50 becomes 3.0 rather than 0.5 or 1.5.
      zoomC = zoomFromStep(zoomMaxStep);
      // Refreshes the snapshot that restoreFromArrays reads, so the snapshot only changes when
      // parsing reaches this point.
      intValues[0] = rangeMinA;
      intValues[1] = rangeMaxA;
      intValues[2] = rangeMinB;
      intValues[3] = rangeMaxB;
      floatValues[0] = zoomA;
      floatValues[1] = zoomB;
      floatValues[2] = zoomC;
      pairValues[0] = scaleA;
      pairValues[1] = scaleB;
      // The false argument is passed on to every Application2 bound setter. Defaults match the
      // fallbacks fillStore uses for the config map.
      app.setMaxX(this.store.getOrDefault(strings[110], 10.0), false);
      app.setMaxY(this.store.getOrDefault(strings[27], 10.0), false);
      app.setMinX(this.store.getOrDefault(strings[46], 0.1), false);
      app.setMinY(this.store.getOrDefault(strings[82], 0.1), false);
      Counters.count = this.store.getOrDefault(strings[50], Counters.count);
      ChangeNotifier.ratio = this.store.getOrDefault(strings[51], ChangeNotifier.ratio);
      ChangeNotifier.lower = this.store.getOrDefault(strings[94], ChangeNotifier.lower);
      ChangeNotifier.upper = this.store.getOrDefault(strings[144], ChangeNotifier.upper);
      ClipFilter.size = this.store.getOrDefault(strings[118], ClipFilter.size);
      ClipFilter.count = this.store.getOrDefault(strings[170], ClipFilter.count);
      ClipFilter.threshold = this.store.getOrDefault(strings[111], ClipFilter.threshold);
      // Each preset keeps its current component value when its key is missing.
      Presets.POWERFUL.setFirst(this.store.getOrDefault(strings[14], Presets.POWERFUL.getFirst()));
      Presets.POWERFUL.setSecond(this.store.getOrDefault(strings[112], Presets.POWERFUL.getSecond()));
      Presets.POWERFUL.setThird(this.store.getOrDefault(strings[183], Presets.POWERFUL.getThird()));
      Presets.MEDIUM.setFirst(this.store.getOrDefault(strings[96], Presets.MEDIUM.getFirst()));
      Presets.MEDIUM.setSecond(this.store.getOrDefault(strings[67], Presets.MEDIUM.getSecond()));
      Presets.MEDIUM.setThird(this.store.getOrDefault(strings[208], Presets.MEDIUM.getThird()));
      Presets.SMALL.setFirst(this.store.getOrDefault(strings[153], Presets.SMALL.getFirst()));
      Presets.SMALL.setSecond(this.store.getOrDefault(strings[142], Presets.SMALL.getSecond()));
      Presets.SMALL.setThird(this.store.getOrDefault(strings[106], Presets.SMALL.getThird()));
      Editor.enabled = this.store.getOrDefault(strings[88], Editor.enabled);
      trailEnabled = this.store.getOrDefault(strings[115], trailEnabled);
      edgeFade = Boolean.parseBoolean((String) this.store.getValue(strings[70]));
      // The stored text is parsed by NumberParser, and a missing key passes an empty string to it.
      haloSize = NumberParser.parse(this.store.getOrDefault(strings[100], "")).floatValue();
      // Blank text or anything other than exactly three tokens leaves the background color
      // unchanged. A token that fails to parse becomes 0, so "10 x 30" gives red 10, green 0, blue
      // 30.
      final String colorText = this.store.getText(strings[138]);
      if (!CollectionUtils.isBlank(colorText)) {
        final String[] split = colorText.trim().split(" ");
        if (split.length == 3) {
          final int red = NumberParser.parseInt(split[0].trim(), Integer.valueOf(0)).intValue();
          final int green = NumberParser.parseInt(split[1].trim(), Integer.valueOf(0)).intValue();
          final int blue = NumberParser.parseInt(split[2].trim(), Integer.valueOf(0)).intValue();
          backgroundColor = new Color(red, green, blue);
        }
      }
      maxItems = this.store.getOrDefault(strings[74], maxItems);
      ratioX = this.store.getOrDefault(strings[167], ratioX);
      distance = this.store.getOrDefault(strings[48], distance);
      hasExtra = this.store.getOrDefault(strings[101], false);
      mirrorX = Boolean.parseBoolean((String) this.store.getValue(strings[79]));
      Sliders.setInterval(this.store.getOrDefault(strings[12], 250));
    }
    catch (Exception ex) {
      final String message = Messages.get(strings[190]) + path + strings[180] + lineNumber + strings[134] + fileText + "";
      final String title = Messages.get(strings[102]);
      JFrame frame = null;
      if (Application2.getInstance() != null) {
        frame = Application2.getInstance().getFrame();
      }
      JOptionPane.showMessageDialog(frame, message, title, 0);
      Log.error(strings[122] + path + strings[125] + lineNumber + strings[54] + fileText + "");
      Log.error(Log.stackTraceOf(ex));
    }
    Log.debug(strings[143]);
    Log.debug(strings[1]);
    // Runs whether or not parsing failed, logging every stored key and value at debug level.
    final Object[] keys = this.store.keys();
    for (int index = 0; (flags == null && index == 0) || index < keys.length; index++) {
      final Object key = keys[index];
      Log.debug(String.format(strings[77], key, this.store.getValue(key)));
      if (key.equals(strings[11])) {
        if (this.store.getValue(key).equals(strings[13])) {
          Log.debug(strings[157]);
        }
      }
    }
    if (Checks.isActive()) {
      Environment.setFlags(new String[5]);
    }
  }
  
  /**
   * Reads one optional file into the store and returns its text, or null when the file does not
   * exist. Whether the file exists is recorded in fileLoaded, and the matching log message is
   * chosen by that existence check.
   */
  private String readFileText(final Path path, final String foundMessage, final String missingMessage) {
    String fileText = null;
    this.fileLoaded = false;
    final File file = path.toFile();
    if (file.exists()) {
      this.fileLoaded = true;
      Log.debug(foundMessage + path);
      fileText = NumberParser.readFile(file, this.store);
    }
    else {
      Log.error(missingMessage + path);
    }
    return fileText;
  }
  
  /**
   * The try-with-resources closes the writer a second time after writeEntries has closed it.
   * PrintWriter.close is idempotent, and both closes also close the given stream.
   */
  public static void writeTo(final Application2 application2, final OutputStream out) {
    try (PrintWriter printWriter = new PrintWriter(out)) {
      writeEntries(application2, printWriter);
    }
  }
  
  /**
   * Writes to the user-dir settings file, replacing its contents. PrintWriter does not throw
   * IOException on println, so the catch only sees failures while opening the file, and those are
   * logged rather than rethrown.
   */
  public static void saveToFile(final Application2 application2) {
    final Path resolve = AppPaths.getInstance().getUserDir().resolve(strings[42]);
    try (FileWriter fileWriter = new FileWriter(resolve.toFile());
         PrintWriter printWriter = new PrintWriter(fileWriter)) {
      writeEntries(application2, printWriter);
    }
    catch (IOException ex) {
      final String trace = Log.stackTraceOf(ex);
      Log.error(strings[156] + trace);
    }
  }
  
  /**
   * Writes five key/value lines from the application's config map, joining each key and value with
   * a separator from the table. It closes the writer when done, so callers cannot write to it
   * afterwards.
   */
  public static void writeEntries(final Application2 application2, final PrintWriter printWriter) {
    final String separator = strings[168];
    final double maxX = application2.getConfig().getOrDefault(strings[121], 10.0);
    printWriter.println(strings[191] + separator + maxX);
    final double maxY = application2.getConfig().getOrDefault(strings[206], 10.0);
    printWriter.println(strings[207] + separator + maxY);
    final double minX = application2.getConfig().getOrDefault(strings[86], 0.1);
    printWriter.println(strings[71] + separator + minX);
    final double minY = application2.getConfig().getOrDefault(strings[37], 0.1);
    printWriter.println(strings[98] + separator + minY);
    final boolean trail = application2.getConfig().getOrDefault(strings[162], true);
    printWriter.println(strings[162] + separator + trail);
    printWriter.close();
  }
  
  /**
   * Resets the range, zoom and scale fields to the last loaded values, or to the defaults if no
   * load has finished.
   */
  public static void restoreFromArrays() {
    rangeMinA = intValues[0];
    rangeMaxA = intValues[1];
    rangeMinB = intValues[2];
    rangeMaxB = intValues[3];
    zoomA = floatValues[0];
    zoomB = floatValues[1];
    zoomC = floatValues[2];
    scaleA = pairValues[0];
    scaleB = pairValues[1];
  }
  
  /**
   * Moves a scale or zoom step by one and clamps it to -100..100. It then shifts the matching gain
   * step by the actual change, clamped the same way. For example, scaleA 0.5 (step 50) increased
   * becomes step 51, or 0.51, and a gain step of 20 becomes 21.
   */
  public static void adjustLevel(final boolean increase, final boolean forZoom) {
    final String[] flags = Environment.getFlags();
    int previous;
    if (forZoom) {
      previous = stepFromScale(zoomA);
      if (flags == null) {
        previous = stepFromScale(scaleA);
      }
    }
    else {
      previous = stepFromScale(scaleA);
    }
    int step = previous;
    if (increase) {
      ++step;
      if (flags == null) {
        --step;
      }
    }
    else {
      --step;
    }
    if (step < -100) {
      step = -100;
    }
    if (step > 100) {
      step = 100;
    }
    if (forZoom) {
      zoomA = scaleFromStep(step);
      if (flags == null) {
        scaleA = scaleFromStep(step);
      }
    }
    else {
      scaleA = scaleFromStep(step);
    }
    // delta is zero when the step was already at a bound, and then the gain is left unchanged.
    final int delta = step - previous;
    if (delta != 0) {
      int gainStep = (forZoom ? stepFromGain(zoomB) : stepFromGain(scaleB)) + delta;
      if (gainStep < -100) {
        gainStep = -100;
      }
      if (gainStep > 100) {
        gainStep = 100;
      }
      // A gain step that lands on 0 is replaced by delta, so stepping skips gain 1.0. For example,
      // -1 + 1 = 0 becomes 1, giving gain 1.01.
      if (gainStep == 0) {
        gainStep = delta;
      }
      if (forZoom) {
        zoomB = gainFromStep(gainStep);
        if (flags != null) {
          return;
        }
      }
      scaleB = gainFromStep(gainStep);
    }
  }
  
  /**
   * Moves the zoom step by 3 and clamps it to -100..100. For example, zoomC 1.0 is step 0, which
   * becomes 3, giving 1 + 4 * 0.03 = 1.12.
   */
  public static void adjustZoom(final boolean increase) {
    final String[] flags = Environment.getFlags();
    // Because the step is rounded from zoomC, a zoom between step values snaps to the nearest step
    // before the move is applied.
    int step = stepFromZoom(zoomC);
    if (increase) {
      step += 3;
      if (flags == null) {
        step -= 3;
      }
    }
    else {
      step -= 3;
    }
    if (step > 100) {
      step = 100;
    }
    if (step < -100) {
      step = -100;
    }
    zoomC = zoomFromStep(step);
  }
}
