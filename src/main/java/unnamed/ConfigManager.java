package unnamed;

import annotations.Nullable;

import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import patch.PatchManager;

public class ConfigManager {

   private static final String MODE_KEY;
   private static final String NAME_KEY;
   private static final String STRICT_KEY;
   private static final String ACTIVE_KEY;
   private static final String ENABLED_KEY;
   private static final String OVERWRITE_KEY;
   private static final String FOLDER_KEY;
   private static final String PATHS_KEY;
   @Deprecated
   private static final String LEGACY_KEY;
   private static final String OUTPUT_PATH_KEY;
   private static final String DESCRIPTION_KEY;
   private static final String VALUE_KEY;
   private static final String DIRECTORY_KEY;
   private static final List<String> keysToIgnore;
   public static final String DEMO_PATH_KEY;
   private PropertyMap settings = new PropertyMap();
   private List<String> whitelist = new ArrayList<>(50);
   private List<String> blacklist = new ArrayList<>(50);
   private PropertyMap fileOptionValues = new PropertyMap();
   public static final String CONFIG_FILE_NAME;
   public static final String ALTERNATE_NAME;
   private String lastPathFileName = STRINGS[55];
   private WorkspaceFolder source;
   private boolean loaded;
   private Boolean cachedLoadResult;
   // appended to a key to mark that setting as locked
   private static String propSkipPrefix;
   static final Pattern wildcardSplitter;
   static final Pattern finalPattern;
   static final Pattern starPattern;
   static final Pattern questionPattern;
   static final String separatorKey;
   private static final String[] STRINGS;

   static {
      String[] strings = new String[99];
      int count = 0;
      // two packed blocks; every part is followed by the length of the next one
      String packed = "";
      int length = packed.length();
      char partLength = '\u0003';
      int pos = -1;
      while (true) {
         pos++;
         strings[count++] = decode(packed.substring(pos, pos + partLength), 54);
         if ((pos += partLength) >= length) {
            break;
         }
         partLength = packed.charAt(pos);
      }

      packed = "";
      length = packed.length();
      partLength = ')';
      pos = -1;
      while (true) {
         pos++;
         strings[count++] = decode(packed.substring(pos, pos + partLength), 48);
         if ((pos += partLength) >= length) {
            break;
         }
         partLength = packed.charAt(pos);
      }

      STRINGS = strings;
      NAME_KEY = STRINGS[5];
      STRICT_KEY = STRINGS[86];
      ALTERNATE_NAME = STRINGS[47];
      VALUE_KEY = STRINGS[6];
      DEMO_PATH_KEY = STRINGS[77];
      FOLDER_KEY = STRINGS[29];
      DESCRIPTION_KEY = STRINGS[46];
      OUTPUT_PATH_KEY = STRINGS[95];
      CONFIG_FILE_NAME = STRINGS[75];
      PATHS_KEY = STRINGS[27];
      DIRECTORY_KEY = STRINGS[3];
      separatorKey = STRINGS[22];
      ENABLED_KEY = STRINGS[17];
      OVERWRITE_KEY = STRINGS[11];
      LEGACY_KEY = STRINGS[89];
      MODE_KEY = STRINGS[64];
      ACTIVE_KEY = STRINGS[49];
      keysToIgnore = Arrays.asList(STRINGS[18]);
      propSkipPrefix = STRINGS[91];
      wildcardSplitter = Pattern.compile("", 24);
      finalPattern = Pattern.compile(STRINGS[14]);
      starPattern = Pattern.compile(STRINGS[53]);
      questionPattern = Pattern.compile(STRINGS[28]);
   }

   // XORs every char with the block key and a repeating mask of seven values
   private static String decode(String part, int key) {
      char[] chars = part.toCharArray();
      int i = 0;
      do {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 118;
               break;
            case 1:
               mask = 61;
               break;
            case 2:
               mask = 22;
               break;
            case 3:
               mask = 40;
               break;
            case 4:
               mask = 114;
               break;
            case 5:
               mask = 43;
               break;
            default:
               mask = 4;
               break;
         }

         chars[i] = (char)(chars[i] ^ (key ^ mask));
         i++;
      } while (i < chars.length);

      return new String(chars).intern();
   }

   public boolean isFlagSet(String key) {
      String val = (String)this.settings.get(key + propSkipPrefix);
      return val != null && Boolean.valueOf(val);
   }

   public void putSetting(Object key, Object val, boolean ignoreError) {
      String key2 = key.toString();
      if (!ignoreError && this.isFlagSet(key2.toString())) {
         if (AppPaths.getValueText(this.settings, key2).equals(val.toString())) {
            return;
         }

         if (AppLog.logger != null) {
            AppLog.logger
               .error(
                  STRINGS[24] + key2.toString() + STRINGS[26] + val.toString() + ""
               );
            return;
         }

         System.err
            .println(
               STRINGS[10] + key2.toString() + STRINGS[70] + val.toString() + ""
            );
         return;
      }

      if (val.toString().startsWith("")) {
         this.settings.put(key2 + propSkipPrefix, STRINGS[96]);
         val = val.toString().substring(1, val.toString().length());
      }

      this.settings.put(key2, val);
   }

   public ConfigManager(WorkspaceFolder source) {
      this.source = source;
      this.loadDefaults();
   }

   public void loadDefaults() {
      this.putSetting(MODE_KEY, STRINGS[36], false);
      this.putSetting(NAME_KEY, STRINGS[34], false);
      this.putSetting(FOLDER_KEY, STRINGS[48], false);
      this.putSetting(OVERWRITE_KEY, false, false);
      this.putSetting(PATHS_KEY, new ArrayList(), false);
      this.putSetting(DIRECTORY_KEY, STRINGS[74], false);
      this.putSetting(VALUE_KEY, STRINGS[73], false);
      this.putSetting(DESCRIPTION_KEY, STRINGS[4], false);
      this.putSetting(STRINGS[43], STRINGS[33], false);
      this.putSetting(OUTPUT_PATH_KEY, "", false);
      this.putSetting(ENABLED_KEY, true, false);
      this.putSetting(ACTIVE_KEY, true, false);
      this.putSetting(STRICT_KEY, false, false);
   }

   public boolean isLoaded(boolean monitor) {
      if (this.cachedLoadResult == null) {
         this.cachedLoadResult = this.loadConfig(this.source, monitor);
      }

      return Conditions.isTrue(this.cachedLoadResult);
   }

   private boolean loadConfig(WorkspaceFolder alg, boolean monitor) {
      Path p = Path.of("");

      try {
         p = this.findConfigFile(alg, monitor);
      } catch (Exception e) {
         String msg = Messages.get(STRINGS[65], new Object[0]) + alg;
         String msg2 = Messages.get(STRINGS[60], new Object[0]);
         JOptionPane.showMessageDialog(Application2.getInstance() == null ? null : Application2.getInstance().getFrame(), msg, msg2, 0);
         if (AppLog.logger != null) {
            AppLog.logger.error(msg);
         }
      }

      if (!this.parseFile(monitor, p)) {
         return false;
      } else {
         AppDirectories.setEnabled(this.settings.getBoolean(STRINGS[67], false));
         Settings2.legacyMode = this.settings.getBoolean(STRINGS[32], false);
         boolean disableObf = this.settings.getBoolean(STRINGS[15], false);
         PatchManager.setEnabled(disableObf);
         return !Conditions.isMissing(p);
      }
   }

   private boolean parseFile(boolean ignoreError, Path p) {
      String currentLine = null;
      int flags = 0;
      if (Conditions.isMissing(p)) {
         return true;
      }

      try (BufferedReader br = new BufferedReader(new FileReader(p.toFile()))) {
         // set while inside an allow/deny section and while inside a mapping section
         boolean shouldSkipOnlyOverwrite = false;
         boolean isHTTPMethod = false;

         while ((currentLine = br.readLine()) != null) {
            flags++;
            currentLine = currentLine.trim();
            if (currentLine.isEmpty() || currentLine.startsWith("")) {
               continue;
            }

            String[] currentLineA = currentLine.split(STRINGS[81]);
            if (currentLineA.length == 0) {
               continue;
            }

            String id = currentLineA[0].trim();
            String value;
            if (currentLineA.length == 1) {
               value = "";
            } else {
               String[] fileNameRedirect = ClassNameUtil.splitOnce(currentLineA[1], STRINGS[37], true);
               if (!fileNameRedirect[1].isEmpty()) {
                  currentLineA[1] = fileNameRedirect[1];
               }

               value = currentLineA[1].trim();
            }

            if (id.equals(STRINGS[2])) {
               // opens a section
               if (value.equals(STRINGS[35]) && !isHTTPMethod) {
                  shouldSkipOnlyOverwrite = true;
               } else if (value.equals(STRINGS[30]) && !shouldSkipOnlyOverwrite) {
                  isHTTPMethod = true;
               } else if (AppLog.logger != null) {
                  AppLog.logger.error(STRINGS[82]);
               }
            } else if (id.equals(STRINGS[54])) {
               // closes a section
               if (value.equals(STRINGS[23]) && !isHTTPMethod) {
                  shouldSkipOnlyOverwrite = false;
               } else if (value.equals(STRINGS[93]) && !shouldSkipOnlyOverwrite) {
                  isHTTPMethod = false;
               } else if (AppLog.logger != null) {
                  AppLog.logger.error(STRINGS[16]);
               }
            } else if (id.equals(PATHS_KEY)) {
               if (shouldSkipOnlyOverwrite || isHTTPMethod) {
                  if (AppLog.logger != null) {
                     AppLog.logger.error(STRINGS[84]);
                  }
               } else {
                  TypedValue<Path> path = new TypedValue<>(value, Path.class).resolve(this.settings, this.source);
                  String initialContent = currentLineA.length >= 3 ? currentLineA[2].trim() : null;
                  if (path.isPresent()) {
                     this.addPath(path.get(), null, initialContent);
                  }
               }
            } else if (id.equals(STRINGS[44])
               || id.equals(STRINGS[72])
               || id.equals(STRINGS[87])
               || id.equals(VALUE_KEY)
               || id.equals(STRINGS[61])) {
               if (shouldSkipOnlyOverwrite || isHTTPMethod) {
                  if (AppLog.logger != null) {
                     AppLog.logger.error(id + STRINGS[21]);
                  }
               } else {
                  value = value.replaceAll("", "");
                  this.putSetting(id, value, ignoreError);
               }
            } else if (id.equals(STRINGS[7])) {
               if (shouldSkipOnlyOverwrite || isHTTPMethod) {
                  if (AppLog.logger != null) {
                     AppLog.logger.error(STRINGS[85]);
                  }
               } else {
                  this.lastPathFileName = value;
                  this.putSetting(id, value, ignoreError);
               }
            } else if (id.equals(STRINGS[31])) {
               if (shouldSkipOnlyOverwrite || isHTTPMethod) {
                  if (AppLog.logger != null) {
                     AppLog.logger.error(STRINGS[13]);
                  }
               } else {
                  this.putSetting(STRINGS[56], value, ignoreError);
               }
            } else if (shouldSkipOnlyOverwrite) {
               String[] fileNameRedirect = value.split("");
               if (fileNameRedirect.length > 0) {
                  if (fileNameRedirect[0].trim().toLowerCase().equals(STRINGS[41])) {
                     this.whitelist.add(id);
                  } else {
                     this.blacklist.add(id);
                  }
               }
            } else if (isHTTPMethod) {
               String[] fileNameRedirect = value.split("");
               if (fileNameRedirect.length > 0 && fileNameRedirect[0].trim().toLowerCase().equals(STRINGS[42])) {
                  this.fileOptionValues.put(id, value);
               }
            } else {
               if (id.startsWith("")) {
                  id = id.substring(1, id.length());
               } else if (keysToIgnore.contains(id)) {
                  if (AppLog.logger != null) {
                     AppLog.logger.info(STRINGS[88] + id + STRINGS[0] + value);
                  }
               } else if (!this.settings.containsKey(id)) {
                  if (AppLog.logger != null) {
                     AppLog.logger.warn(STRINGS[98] + id + STRINGS[76] + value);
                  }
               }

               this.putSetting(id, value, ignoreError);
            }
         }
      } catch (Exception e) {
         String loginPage = Messages.get(STRINGS[69], new Object[0]) + p + STRINGS[38] + flags + STRINGS[58] + currentLine + "";
         String failedPage = Messages.get(STRINGS[19], new Object[0]);
         JOptionPane.showMessageDialog(Application2.mapInstance(Application2::getFrame, null), loginPage, failedPage, 0);
         if (AppLog.logger != null) {
            AppLog.logger.error(STRINGS[9] + p + STRINGS[25] + flags + STRINGS[78] + currentLine + "");
            AppLog.logger.error(AppLog.stackTrace(e));
         }

         return false;
      }

      return true;
   }

   public boolean writeContent(@Nullable String prop) {
      if (prop == null) {
         return false;
      } else {
         Path p = this.findConfigFile(this.source, false);
         if (p == null) {
            return false;
         }

         TextFiles.write(p, prop, true);
         return true;
      }
   }

   public static Path getDataDirectory(Path base) {
      return new WorkspaceFolder(null, base, false).getRootPath().resolve(STRINGS[92]);
   }

   @Nullable
   private Path findConfigFile(@Nullable WorkspaceFolder alg, boolean ignoreError) {
      if (alg == null) {
         return null;
      } else {
         if (!ignoreError) {
            Path book = alg.getRootPath();
            if (Conditions.isMissing(book)) {
               return null;
            }

            Path p = book.resolve(CONFIG_FILE_NAME);
            if (p.toFile().exists()) {
               if (AppLog.logger != null) {
                  AppLog.logger.info(STRINGS[50] + p);
               }

               return p;
            }

            if (AppLog.logger != null) {
               AppLog.logger.error(STRINGS[8] + p);
            }

            return null;
         }

         String configDirectory = AppPaths.getInstance().getConfigDirectory();
         Path p = Paths.get(configDirectory, STRINGS[12]);
         if (p.toFile().exists()) {
            System.out.println(STRINGS[71] + p);
            return p;
         }
      }

      return null;
   }

   public boolean isAllowed(String fileNameRedirect) {
      return this.source.isUnrestricted()
         ? true
         : (matchesAny(fileNameRedirect, this.blacklist) ? false : (matchesAny(fileNameRedirect, this.whitelist) ? true : (this.settings.containsKey(STRINGS[63]) ? Boolean.parseBoolean(this.settings.getString(STRINGS[63], STRINGS[90])) : true)));
   }

   private static boolean matchesAny(String text, Iterable<String> list) {
      for (String s : list) {
         if (matchesPattern(s, text)) {
            return true;
         }
      }

      return false;
   }

   static boolean matchesPattern(String patternString, String text) {
      if ("".equals(patternString)) {
         return true;
      } else if (hasWildcard(patternString)) {
         if (patternString.startsWith("") && patternString.endsWith("")) {
            patternString = patternString.substring(1, patternString.length() - 1);
            return hasWildcard(patternString) ? matchesPattern(patternString, text) : text.contains(patternString);
         }

         if (patternString.startsWith("")) {
            patternString = patternString.substring(1, patternString.length());
            return hasWildcard(patternString) ? matchesPattern(patternString, text) : text.endsWith(patternString);
         }

         if (patternString.endsWith("")) {
            patternString = patternString.substring(0, patternString.length() - 1);
            return hasWildcard(patternString) ? matchesPattern(patternString, text) : text.startsWith(patternString);
         }

         if (patternString.contains("")) {
            String[] parts = wildcardSplitter.split(patternString);

            switch (parts.length) {
               case 1:
                  if (patternString.startsWith(parts[0]) && text.startsWith(parts[0])) {
                     return true;
                  }

                  if (patternString.endsWith(parts[0]) && text.endsWith(parts[0])) {
                     return true;
                  }

                  return false;
               case 2:
                  if (patternString.length() <= text.length()) {
                     return matchesPattern(parts[0], text.substring(0, parts[0].length()))
                        && matchesPattern(parts[1], text.substring(text.length() - parts[1].length()));
                  }

                  return false;
               default:
                  AppLog.logger.warn(STRINGS[20] + patternString + STRINGS[66]);
                  break;
            }
         }

         if (text.length() != patternString.length()) {
            return false;
         }

         // '+' needs a digit, '?' takes any char, everything else must match exactly
         for (int i = 0; i < text.length(); i++) {
            char advancedExpressionChar = patternString.charAt(i);
            char additionalChar = text.charAt(i);
            switch (advancedExpressionChar) {
               case '+':
                  if (additionalChar < '0' || additionalChar > '9') {
                     return false;
                  }
                  break;
               case '?':
                  break;
               default:
                  if (additionalChar != advancedExpressionChar) {
                     return false;
                  }
            }
         }

         return true;
      } else {
         return text.equals(patternString);
      }
   }

   static Pattern toPattern(String patternString) {
      Pattern last = finalPattern;
      Pattern question = questionPattern;
      Matcher starMatcher = starPattern.matcher(patternString);
      patternString = starMatcher.replaceAll(STRINGS[40]);
      Matcher questionMatcher = question.matcher(patternString);
      patternString = questionMatcher.replaceAll(STRINGS[94]);
      patternString = last.matcher(patternString).replaceAll(STRINGS[45]);
      patternString = STRINGS[1] + patternString + STRINGS[62];
      return Pattern.compile(patternString, 8);
   }

   private static boolean hasWildcard(String patternString) {
      return patternString.contains("") || patternString.contains("") || patternString.contains("");
   }

   public String findMapping(String input) {
      for (Object item : this.fileOptionValues.entries()) {
         Map.Entry<?, ?> rule = (Map.Entry<?, ?>)item;
         if (matchesPattern(rule.getKey().toString(), input)) {
            return rule.getValue().toString();
         }
      }

      return STRINGS[51];
   }

   public boolean containsPath(@Nullable Path p) {
      for (Path path : this.getPaths()) {
         if (path.equals(p)) {
            return true;
         }
      }

      return false;
   }

   public List<Path> getPaths() {
      return this.settings.getList(PATHS_KEY, Path.class);
   }

   @Nullable
   public Path getFirstPath() {
      List<Path> paths = this.getPaths();
      return paths.isEmpty() ? null : paths.get(0);
   }

   public RemoveResult addPath(@Nullable Path p, @Nullable String fileContent, @Nullable String initialContent) {
      if (this.containsPath(p)) {
         AppLog.logger.error(STRINGS[68], p);
         return RemoveResult.SKIP;
      } else {
         this.source.getPathRegistry().register(p, initialContent);
         this.settings.getList(STRINGS[57], Path.class).add(p);
         if (fileContent != null) {
            return this.writeContent(fileContent) ? RemoveResult.SUCCESS : RemoveResult.FAIL;
         } else {
            return RemoveResult.SUCCESS;
         }
      }
   }

   public Object getLastValue() {
      return this.lastPathFileName;
   }

   public Path getDemoPath(WorkspaceFolder book) {
      return !Feature.DEMOL_VIEW.isEnabled()
         ? null
         : AppPaths.resolvePath(this.settings, DEMO_PATH_KEY, false, book);
   }

   public String getDirectory(WorkspaceFolder book) {
      String dirSearch = this.settings.getString(DIRECTORY_KEY, STRINGS[83]);
      return AppPaths.resolve(this.settings, false, book, dirSearch);
   }

   public String getLabel() {
      return this.settings.getString(STRINGS[80], STRINGS[79]);
   }

   public String getDescription() {
      return this.settings.getString(DESCRIPTION_KEY, STRINGS[39]);
   }

   public Path getOutputPath(WorkspaceFolder book) {
      return AppPaths.resolvePath(this.settings, OUTPUT_PATH_KEY, false, book);
   }

   public boolean shouldSkip() {
      return this.settings.getBoolean(STRINGS[52], true);
   }

   public boolean shouldSkipOthers() {
      return this.settings.getBoolean(STRINGS[59], true);
   }

   public boolean isEnabled() {
      return this.settings.getBoolean(STRINGS[97], false);
   }

   public List<String> getExtraArgs() {
      return Collections.unmodifiableList(Arrays.asList(this.settings.getString(STRINGS[56], "")));
   }

   public String resolveString(String command) {
      return AppPaths.resolve(this.settings, true, this.source, command);
   }
}
