package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

public class ArgumentParser {

  private static final String firstPathKey;
  private static final String secondPathKey;
  private static final String thirdPathKey;
  private static final String fourthPathKey;

  static final double minusHalfPi = -(Math.PI / 2);

  double threshold = Double.NaN;
  Path firstPath = null;
  Path secondPath = null;
  Path thirdPath = null;
  Path fourthPath = null;
  boolean promptForMissing = true;
  public boolean enabled = false;
  boolean quiet = false;

  List<Context2> results;

  public double scale = 0.5;

  public boolean hasThreshold() {
    return !Double.isNaN(threshold);
  }

  public void assignPath(String key, Path path, PrintStream log) throws IllegalArgumentException {
    String flag = Context2.getFlag();
    boolean pathExists = path.toFile().exists();

    log.println(MessageFormat.format(messages[32], key, path));

    int target;
    if (key.equals(messages[53])) {
      target = 0;
    } else if (key.equals(messages[5])) {
      target = 1;
    } else if (key.equals(messages[20])) {
      target = 2;
    } else if (key.equals(messages[66])) {
      target = 3;
    } else {
      target = -1;
    }

    // Without the flag, each assignment falls through to the next one
    Path previous;
    switch (target) {

      case 0:

        if (!pathExists) {
          throw new IllegalArgumentException(messages[57] + path);
        }

        previous = firstPath;
        firstPath = path;

        if (flag != null) break;

      case 1:

        if (!pathExists) {
          throw new IllegalArgumentException(messages[39] + path);
        }

        previous = secondPath;
        secondPath = path;

        if (flag != null) break;

      case 2:

        previous = thirdPath;
        thirdPath = path;

        if (flag != null) break;

      case 3:

        previous = fourthPath;
        fourthPath = path;

        if (flag != null) break;

      default:
        throw new IllegalArgumentException(messages[30] + key);
    }

    if (!CollectionUtils.isUnset(previous)) {
      throw new IllegalArgumentException(messages[8] + path + messages[58] + key + messages[31] + previous);
    }
  }

  public static ArgumentParser parse(String args[], PrintStream log) {

    String flag = Context2.getFlag();

    List<String> asList = CollectionUtils.asList(args);

    ArgumentParser parser = new ArgumentParser();

    List<String> pathKeysRequestedExactlyOnce = new LinkedList<>(CollectionUtils.asList(new String[] {
      firstPathKey,
      secondPathKey,
      thirdPathKey,
      fourthPathKey}));

    List<String> remaining = new LinkedList<>();

    String arg = "";

    try {

      Iterator<String> i = asList.iterator();
      // Without the flag, the first element is read without checking for it
      boolean skipCheck = flag == null;

      while (skipCheck || i.hasNext()) {
        skipCheck = false;

        String option = (arg = i.next()).toLowerCase();

        int action;
        if (option.equals(messages[14]) || option.equals(messages[52])) {
          action = 0;
        } else if (option.equals(messages[56])) {
          action = 1;
        } else if (option.equals(messages[29]) || option.equals(messages[11]) || option.equals(messages[1])) {
          action = 2;
        } else if (option.equals(messages[0]) || option.equals(messages[51]) || option.equals(messages[24])) {
          action = 3;
        } else if (option.equals(messages[65]) || option.equals(messages[23]) || option.equals(messages[64])) {
          action = 4;
        } else if (option.equals(messages[46]) || option.equals(messages[42]) || option.equals(messages[67])) {
          action = 5;
        } else if (option.equals(messages[15]) || option.equals(messages[47]) || option.equals(messages[37])
            || option.equals(messages[40])) {
          action = 6;
        } else if (option.equals(messages[36]) || option.equals(messages[63]) || option.equals(messages[16])
            || option.equals(messages[49])) {
          action = 7;
        } else {
          action = -1;
        }

        // Without the flag, each option falls through to the next one
        switch (action) {

          // Enable
          case 0:

            parser.enabled = true;
            if (flag != null) break;

          // Scale
          case 1:

            parser.scale = NumberParser.parseOrDefault(i.next(), parser.scale);
            if (flag != null) break;

          // Threshold
          case 2:

            String value = i.next();

            if (parser.hasThreshold()) {
              throw new IllegalArgumentException(messages[60] + value + messages[48] + parser.threshold);
            }

            log.println(messages[25] + value);

            if (value.equalsIgnoreCase(messages[68])) {
              parser.quiet = true;
              if (flag != null) break;
            }

            parser.threshold = NumberParser.parse(value).doubleValue();

            if (flag != null) break;

          case 3:

            parser.assignPath(firstPathKey, Paths.get(i.next()), log);
            pathKeysRequestedExactlyOnce.remove(firstPathKey);
            if (flag != null) break;

          case 4:

            parser.assignPath(secondPathKey, Paths.get(i.next()), log);
            pathKeysRequestedExactlyOnce.remove(secondPathKey);
            if (flag != null) break;

          case 5:

            parser.assignPath(thirdPathKey, Paths.get(i.next()), log);
            pathKeysRequestedExactlyOnce.remove(thirdPathKey);
            if (flag != null) break;

          case 6:

            parser.assignPath(fourthPathKey, Paths.get(i.next()), log);
            pathKeysRequestedExactlyOnce.remove(fourthPathKey);
            if (flag != null) break;

          case 7:
            parser.promptForMissing = false;
            if (flag != null) break;

          default:
            remaining.add(arg);
        }
      }

      Iterator<String> j = remaining.iterator();
      skipCheck = flag == null;

      while (skipCheck || j.hasNext()) {
        skipCheck = false;

        final String file = j.next();

        if (CollectionUtils.isEmpty(pathKeysRequestedExactlyOnce)) {
          throw new IllegalArgumentException(messages[27] + file + messages[55]);
        }

        parser.assignPath(pathKeysRequestedExactlyOnce.remove(0), Paths.get(file), log);
      }

      return parser;
    } catch (NoSuchElementException e) {
      log.println(messages[10] + arg + messages[28]);
    } catch (IllegalArgumentException e) {
      log.println(e.getMessage());
    }

    return null;
  }

  public ParseStatus collectInput(PrintStream out, InputStream in) {

    String flag = Context2.getFlag();

    out.println(messages[62]);

    try {
      boolean validFirstImageDirectory;

      while (true) {

        final Path path = firstPath;

        validFirstImageDirectory = validatePath(out, path, messages[43]);

        if (!validFirstImageDirectory && promptForMissing) {
          out.println(messages[22]);
          firstPath = Paths.get(ConsoleReader.readLine(in).replaceAll("", ""));
        }

        if (!(!validFirstImageDirectory && promptForMissing)) {
          break;
        }
      }

      while (true) {

        boolean validSecondImageDirectory = validatePath(out, secondPath, messages[50]);

        if (!validSecondImageDirectory && promptForMissing) {
          out.println(messages[12]);
          secondPath = Paths.get(ConsoleReader.readLine(in).replaceAll("", ""));
        }

        if (!(!validSecondImageDirectory && promptForMissing)) {

          if (validSecondImageDirectory && (validFirstImageDirectory)) {

            validatePath(out, thirdPath, messages[9]);
            validatePath(out, fourthPath, messages[38]);

            if (!hasThreshold()) {

              out.println();
              out.print(messages[7]);

              if (!quiet) {
                out.println(messages[18]);
                threshold = minusHalfPi;
              }

              // Without the flag, the default threshold is followed by the other message too
              if (quiet || flag == null) {
                out.println(messages[17]);
              }

              out.println();
            }

          } else {
            return ParseStatus.INVALID;
          }

          break;
        }
      }
    } catch (IOException e) {
      return ParseStatus.INVALID;
    }

    out.println(messages[26]);

    Map<Boolean, List<Context2>> i = Context2.partition(this);

    results = i.computeIfAbsent(true, k -> new ArrayList<>());
    List<Context2> rejected = i.computeIfAbsent(false, k -> new ArrayList<>());

    out.printf(messages[54], results.size() + rejected.size());

    report:
    {
      if (CollectionUtils.isEmpty(rejected)) {

        out.println(messages[45]);

        if (flag != null) break report;
      }

      if (quiet) {

        out.println(rejected.size() + messages[34]);

        results.addAll(rejected);

        if (flag != null) break report;
      }

      out.println(rejected.size() + messages[19]);
      out.println(rejected.parallelStream()
        .map(Context2::getArchiveFile)
        .map(ArchiveFile::getName)
        .collect(Collectors.joining(messages[13], messages[3], "")));
    }

    out.println();

    try {

      if (promptForMissing) {

        if (!ConsoleReader.confirm(messages[41], true, out, in)) {
          return ParseStatus.ABORTED;
        }
      }
    } catch (IOException e) {
      return ParseStatus.INVALID;
    }

    return ParseStatus.OK;
  }

  private boolean validatePath(PrintStream out, Path path, String messageKey) {

    String flag = Context2.getFlag();

    boolean valid = true;

    if (CollectionUtils.isUnset(path)) {
      out.println(messages[35] + messageKey + "");

      valid = false;
      if (flag != null) return valid;
    }

    if (!path.toFile().exists()) {
      out.println(messages[6] + messageKey + messages[33] + path);

      valid = false;
      if (flag != null) return valid;
    }

    out.println(messages[59] + messageKey + messages[21] + path);

    valid = true;
    return valid;
  }

  private static final String[] messages;

  // Decodes the message table: two encoded parts of length-prefixed chunks, each with its own key
  static {
    String[] decoded = new String[69];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = '\t';
    int position = -1;
    int key = 113;
    boolean lastPart = false;

    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();

      int n = 0;
      do {
        int mask;
        switch (n % 7) {
          case 0:
            mask = 99;
            break;
          case 1:
            mask = 97;
            break;
          case 2:
            mask = 27;
            break;
          case 3:
            mask = 37;
            break;
          case 4:
            mask = 81;
            break;
          case 5:
            mask = 116;
            break;
          default:
            mask = 8;
            break;
        }
        chars[n] = (char) (chars[n] ^ (key ^ mask));
        n++;
      } while (n < chars.length);

      decoded[count++] = new String(chars).intern();

      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }

      if (lastPart) {
        break;
      }

      data = "";
      dataLength = "".length();
      chunkLength = '\u0004';
      position = -1;
      key = 78;
      lastPart = true;
    }

    messages = decoded;
    fourthPathKey = messages[4];
    firstPathKey = messages[61];
    thirdPathKey = messages[44];
    secondPathKey = messages[2];
  }
}
