/*
 * Opens a file by reading its binary header with loadFile and then readXml, which parses the
 * embedded XML into a camera channel, a name-sorted map of scene nodes (the first one built
 * becomes root), a transform made from node points, and a list of image entries. The record
 * readers readRecords, forEachRecord and forEachBlock each open their own SampleReader with the
 * header's layout, so loading must finish first. main runs everything from the command line: it
 * prints sample records, times record and block reading, exports the root's records as text plus
 * two PNG images, and saves embedded images to an output folder. Helper methods parse and format
 * numbers, and the text constants come from a table decoded once in the static initializer. A
 * static quiet flag is shared by many loops; when it is set, their first pass runs before the
 * bound is checked.
 */
package unnamed;

import model.Matrix3;
import model.Matrix4;
import model.Point32;
import model.Position2;
import model.Quaternion;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteOrder;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Loads a file whose XML header describes scene nodes, channels and images, and reads its records.
 */
public class AudioFile implements ScanSource {

   /**
    * Byte order for the binary data, fixed to little-endian for every instance.
    */
   static final ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;

   static int limit = 1000;

   /**
    * Shared switch read by readXml: when set, a node's prefix is appended to its name before the
    * name is made unique.
    */
   public static boolean strict = false;

   /**
    * Powers of ten indexed by a digit count, used by appendFixed as the scale and as the padding
    * thresholds. Only digit counts 0 to 9 have an entry.
    */
   final static int[] powers = new int[] { 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000 };

   /**
    * Default label taken from the decoded constant table, which the static initializer fills
    * before any instance exists.
    */
   public String label = strings[6];

   File file = null;


   /**
    * Set by loadFile; its layout is handed to every SampleReader, so the record methods need
    * loadFile to have run first.
    */
   FileHeader header;

   /**
    * Adds up recordCount over the values of the nodes map. It returns -1 rather than 0 when no
    * node was loaded, so callers can tell "no nodes" apart from "nodes with no records".
    */
   public long totalSize() {

      if (nodes == null || nodes.size() <= 0)
         return -1;

      long total = 0;

      for (final Channel c : nodes.values() ) {
         total += c.recordCount;
      }

      return total;
   }

   /**
    * Returns 0 whenever the text does not parse. Only in strict mode is the failure logged, with
    * the offending text appended when it is not null. With no usable name, a generic warning is
    * logged; when loud the method returns there, and when quiet it also falls through to the named
    * warning.
    */
   public static float parseFloat(final String text, final String name, final boolean strict) {
      final boolean loop = isLoud();

      float value = 0;

      try {
         value = Float.parseFloat(text);
      } catch (final NumberFormatException ex) {
         if (strict) {
            String extra = "";
            if (text != null)
               extra = strings[27] + text + "";
            if ( name == null || name.equals("") ) {
               Log.logger.warn(strings[49] + extra);
               if (loop)
                  return value;
            }
            Log.logger.warn( strings[5] + name + extra);
         }
      }

      return value;
   }


   /**
    * Same flow as parseFloat but for doubles: 0 on failure and warnings only in strict mode, with
    * an extra named warning when quiet and the name is empty.
    */
   public static double parseDouble(final String text, final String name, final boolean strict) {
      final boolean loop = isLoud();

      double value = 0;

      try {
         value = Double.parseDouble(text);
      } catch (final NumberFormatException ex) {
         if (strict) {
            String extra = "";
            if (text != null)
               extra = strings[27] + text + "";
            if ( name == null || name.equals("") ) {
               Log.logger.warn(strings[23] + extra);
               if (loop)
                  return value;
            }
            Log.logger.warn( strings[16] + name + extra);
         }
      }

      return value;
   }


   /**
    * Same flow as parseFloat but for ints. The early return tests !quiet, which is the same
    * condition as the loud check in the float and double versions.
    */
   public static int parseInt(final String text, final String name, final boolean strict) {
      final boolean quiet = isQuiet();

      int value = 0;

      try {
         value = Integer.parseInt(text);
      } catch (final NumberFormatException ex) {
         if (strict) {
            String extra = "";
            if (text != null)
               extra = strings[27] + text + "";
            if ( name == null || name.equals("") ) {
               Log.logger.warn(strings[25] + extra);
               if (!quiet)
                  return value;
            }
            Log.logger.warn( strings[48] + name + extra);
         }
      }

      return value;
   }

   /**
    * Same flow as parseInt but for longs, with its own set of message constants.
    */
   public static long parseLong(final String text, final String name, final boolean strict) {
      final boolean quiet = isQuiet();

      long value = 0;

      try {
         value = Long.parseLong(text);
      } catch (final NumberFormatException ex) {
         if (strict) {
            String extra = "";
            if (text != null)
               extra = strings[33] + text + "";
            if ( name == null || name.equals("") ) {
               Log.logger.warn(strings[56] + extra);
               if (!quiet)
                  return value;
            }
            Log.logger.warn( strings[45] + name + extra);
         }
      }

      return value;
   }


   public File getFile() {
      return file;
   }

   public void setFile(final File file) {
      this.file = file;
   }

   /** map of names to named value sets */
   private Map<String, Channel> channels = new TreeMap<>();

   /** map of names to nodes */
   private Map<String, SceneNode2> nodes = new TreeMap<>();

   /**
    * The first SceneNode2 created while reading the XML, kept in document order and not in name
    * order. getNode falls back to it.
    */
   private SceneNode2 root;

   /**
    * Built only when the XML has the bitmaps element, so it stays null otherwise. main iterates
    * over it.
    */
   private List<ImageEntry> images;

   /**
    * Collects the transformed position and direction points of each node; getScene returns an
    * empty Transform when this is still unset.
    */
   private Transform scene;

   /**
    * The view is ordered by node name because the map is a TreeMap.
    */
   public Collection<SceneNode2> getNodes() {
      return nodes.values();
   }

   /**
    * An unknown key returns root instead of null, so callers always get a node once at least one
    * node was loaded.
    */
   public SceneNode2 getNode(final String key) {
      if (nodes.containsKey(key))
         return nodes.get(key);

      return root;
   }

   /**
    * Private, so instances only come from openFile, which also runs loadFile and readXml in that
    * order.
    */
   private AudioFile(final File file) {
      this.setFile(file);
   }

   /**
    * Builds a mask of the low bits by OR-ing one bit per pass, for example bits 3 gives 1|2|4 = 7.
    * The shift is done on an int before widening.
    */
   private static long bitMask(final int bits) {

      long ret = 0;

      final boolean loop = isLoud();

      // when quiet, the first bit is set before the bound is checked
      int b = 0;
      boolean check = loop;
      while ( !check || b < bits ) {
         check = true;
         ret |= 1 << b;

         b += 1;
      }

      return ret;
   }


   /**
    * Must run before readXml, which locates the XML bytes through header.
    */
   private void loadFile() throws FileNotFoundException, IOException {
      header = FileIo.readHeader(getFile() );
   }

   /**
    * Reads the XML part of the file and builds the channels, nodes and images from it.
    * @throws IOException
    * @throws FileNotFoundException
    */
   private String readXml( final boolean keepXml ) throws FileNotFoundException, IOException {

      // Governs every loop below: when loud, each bound is tested before the first pass, as in an
      // ordinary while loop.
      final boolean loop = isLoud();

      final byte[] bytes = FileIo.readXmlBytes(getFile(), header );

      // Writes the raw XML next to the input file, named from its base name plus a constant
      // suffix. Failures are only logged at debug level, so loading still goes on.
      if ( keepXml ) {
         final String xml = new String(bytes);

         final File file = getFile().toPath().getParent().resolve(
                  FilenameUtils.getBaseName(getFile().getName()) + strings[29] ).toFile();

         try {
            if (!file.exists() )
               file.createNewFile();
         } catch (final IOException ex) {
            Log.logger.debug(Log.stackTrace(ex));
         }

         try (PrintWriter writer = new PrintWriter( file ) ) {
            writer.println(xml);
         } catch (final FileNotFoundException ex) {
            Log.logger.debug(Log.stackTrace(ex));
         }


      }

      // A null document means parsing failed; readXml then returns null and leaves the channels,
      // nodes and images empty.
      final Document doc = FileIo.parseXml(bytes );
      if (doc == null) {
         return null;
      }
      doc.getDocumentElement().normalize();

      final Element rootNode = doc.getDocumentElement();

      // Only the first scene element is used. Elements are looked up by tag name, so they are
      // found at any depth.
      final Element scene = (Element) rootNode.getElementsByTagName(strings[30]).item(0);


      try {

         final Element camera = (Element) scene.getElementsByTagName(strings[0]).item(0);
         // The camera is optional. When it is present, its nested imaging resources element
         // becomes a Channel stored under a fixed key.
         if (camera != null) {

            final Element imaging = (Element) camera.getElementsByTagName(strings[13]).item(0);
            final Element resources = (Element) imaging.getElementsByTagName(strings[7]).item(0);

            final Channel camChannel = new Channel(this, resources);
            channels.put(strings[53], camChannel);
         }

         // Give the scene its transform
         this.scene = new Transform();

         // SceneNode(s) and give them their transform
         final NodeList nList = scene.getElementsByTagName( strings[63] );

         int a = 0;
         boolean check = loop;
         // When quiet, the first node is visited even if the list is empty, and non-element nodes
         // are cast too.
         while ( !check || a < nList.getLength() ) {
            check = true;

            final Node nNode = nList.item(a);

            if (nNode instanceof Element || !loop) {

               // make a node
               final Element eElement = (Element) nNode;

               String prefix = "";
               // get prefixes
               final NodeList pList = eElement.getElementsByTagName( strings[8] );
               // The prefix comes from the text of the first matching child element and is
               // normalised before being used in the name.
               if (pList != null && pList.getLength() > 0) {
                  prefix = pList.item(0).getTextContent();

                  boolean checkStrip = loop;
                  while ( !checkStrip || prefix.startsWith("") ) {
                     checkStrip = true;
                     prefix = prefix.substring(1);
                  }

                  boolean checkPad = loop;
                  while ( !checkPad || prefix.length() < 3 ) {
                     checkPad = true;
                     prefix = "" + prefix;
                  }
               }


               // set name (may have duplicates, make sure it is unique)
               String nodeName = FilenameUtils.getBaseName(getFile().getName());

               // check for name node
               final NodeList nameList = eElement.getElementsByTagName(strings[18] );
               if (nameList != null && nameList.getLength() > 0) {
                  nodeName = nameList.item(0).getTextContent();
                  // only files with several nodes need their names made unique
                  if (nList.getLength() > 1) {
                     if (strict && !prefix.equals(""))
                        nodeName += "" + prefix;

                     // number the name until it is unused
                     final String originalName = nodeName;
                     String candidate = originalName;
                     int a1 = 0;
                     boolean checkName = loop;
                     // Tries the plain name first, then the name plus a separator and 1, 2, and so
                     // on until it finds one not yet in nodes. For example, if "scan" and "scan" +
                     // sep + "1" are both taken, the result is "scan" + sep + "2". When quiet, the
                     // plain name is skipped, so the name always gets a number.
                     while ( !checkName || this.nodes.containsKey(candidate) ) {
                        checkName = true;
                        a1 += 1;
                        candidate = originalName + strings[20] + a1;
                     }
                     nodeName = candidate;
                  }
               }




               // The Node itself
               final NodeList imageList = eElement.getElementsByTagName(strings[15]);
               // A node is built and registered only when it has an image element. The first one
               // built becomes root whatever its name.
               if (imageList != null && imageList.getLength() > 0) {
                  final SceneNode2 sceneNode = new SceneNode2( this, (Element) imageList.item(0), eElement, nodeName, prefix);
                  nodes.put(nodeName, sceneNode);
                  if ( root == null )
                     root = sceneNode;
               }



               // Give the node a transform
               final Element p = (Element) eElement.getElementsByTagName(strings[35] ).item(0);

               // Reads up to six coordinates, a position and a direction, from the child elements
               // of the transform element, matching each child by its tag name. Missing ones stay
               // 0.
               if (p != null) {

                  double px = 0, py = 0, pz = 0, dx = 0, dy = 0, dz = 0;

                  final NodeList cList = p.getChildNodes();
                  int child = 0;
                  boolean checkChild = loop;
                  while ( !checkChild || child < cList.getLength() ) {
                     checkChild = true;

                     final Node cNode = cList.item(child);
                     if (cNode instanceof Element || !loop) {

                        final ValueNode cn = new ValueNode((Element) cNode);

                        final String cname = cNode.getNodeName();

                        int slot = -1;
                        if (cname.equals(strings[12]))
                           slot = 0;
                        else if (cname.equals(strings[65]))
                           slot = 1;
                        else if (cname.equals(strings[31]))
                           slot = 2;
                        else if (cname.equals(strings[72]))
                           slot = 3;
                        else if (cname.equals(strings[9]))
                           slot = 4;
                        else if (cname.equals(strings[21]))
                           slot = 5;

                        // when quiet, a match also fills every coordinate listed after it
                        switch (slot) {
                        case 0:
                           px = cn.getValue().doubleValue();
                           if (loop) break;
                        case 1:
                           dx = cn.getValue().doubleValue();
                           if (loop) break;
                        case 2:
                           py = cn.getValue().doubleValue();
                           if (loop) break;
                        case 3:
                           dy = cn.getValue().doubleValue();
                           if (loop) break;
                        case 4:
                           pz = cn.getValue().doubleValue();
                           if (loop) break;
                        case 5:
                           dz = cn.getValue().doubleValue();
                           break;
                        default:
                           break;
                        }
                     }
                     child += 1;
                  }

                  // Looks the node up again by its final unique name, so a node must have been
                  // created above for its transform to be applied.
                  final SceneNode2 sceneNode = nodes.get(nodeName);
                  final Matrix4 o = sceneNode.getTransform();
                  // Both the position and the direction go through the node's own matrix before
                  // being added to the scene transform.
                  final Point32 orig = Clock.transform(px, py, pz, o);
                  final Point32 rot = Clock.transform(dx, dy, dz, o);

                  this.scene.addPoint( PointFactory.fromPoint(orig));
                  this.scene.addPoint( PointFactory.fromPoint(rot));
               }
            }
            a += 1;
         }

      } catch (final IOException ex) {
         Log.logger.debug(Log.stackTrace(ex));
      }

      final Element bitmaps = (Element) rootNode.getElementsByTagName( strings[57]).item(0);
      if (bitmaps != null) {
         final NodeList iList = bitmaps.getElementsByTagName(strings[44]);
         Log.logger.info(strings[66] + iList.getLength());


         // Sized to the number of image elements; each entry is built from its DOM node in
         // document order.
         images = new ArrayList<>(iList.getLength() );
         int a = 0;
         boolean check = loop;
         while ( !check || a < iList.getLength() ) {
            check = true;
            final Node node = iList.item(a);
            images.add( new ImageEntry( this, node) );
            a += 1;
         }
      }



      // Returns the same bytes decoded again as a string; openFile ignores this value.
      return new String(bytes);
   }


   /**
    * A negative count or one larger than the channel's recordCount is clamped to recordCount. For
    * example, a request for 50 records with 30 available gives an array of 30. The reader is
    * closed by try-with-resources even when reading fails.
    */
   public NamedValues[] readRecords(final Channel channel, int count) throws IOException {

      final boolean quiet = isQuiet();

      if (count < 0 || count> channel.recordCount)
         count = (int) channel.recordCount;

      final NamedValues[] nodes = new NamedValues[count];

      try (final SampleReader reader = new SampleReader(getFile(), channel, header.layout)) {


      int a = 0;
      // When quiet, one record is read before the bound is checked.
      boolean check = !quiet;
      while ( !check || a < count ) {
         check = true;
         nodes[a++] = reader.readRecord();
      }
      }


      return nodes;
   }


   /**
    * Reads one record at a time and hands each to action. It stops at count or when the reader
    * runs out, whichever comes first. The returned value is the reader's own tally, which can be
    * below count.
    */
   public long forEachRecord( final Channel channel, final Consumer<NamedValues> action, long count) throws IOException, Exception {

      final boolean loop = isLoud();

      if (count < 0 || count> channel.recordCount)
         count = (int) channel.recordCount;


      try (final SampleReader reader = new SampleReader(getFile(), channel, header.layout)) {

      int a = 0;
      boolean check = loop;
      // The hasMore check lets a channel that holds fewer records than it reports end the loop
      // cleanly.
      while ( !check || ( a < count && reader.hasMore() ) ) {
         check = true;

         action.accept( reader.readRecord());

         a += 1;
      }

      return reader.recordsRead;
      }
   }

   /**
    * Passes records in blocks of the given size. count is clamped like in readRecords, so -1 means
    * the whole channel. At least one block is always read.
    */
   public long forEachBlock( final Channel channel, final Consumer<ValueGrid> action, final int records, long count) throws IOException, Exception {

      if (count < 0 || count> channel.recordCount)
         count = (int) channel.recordCount;


      try (final SampleReader reader = new SampleReader(getFile(), channel, header.layout)) {

      while ( true ) {
         final ValueGrid block = reader.readBlock(records);
         action.accept( block);

         // The count goes down by the full block size, even if the last block may be shorter. With
         // count 125376 and blocks of 1000, 125 blocks leave 376, so a 126th block is read and
         // brings the count to -624, which stops the loop.
         count -= records;
         if ( count <= 0 ) break;
         if ( !reader.hasMore() ) break;
      }

      return reader.recordsRead;
      }
   }


   /**
    * Writes the root's size, its position, its rotation rows twice using two format constants, and
    * then the position again. The order of lines is what readers of the exported text will see.
    */
   private static void writeHeader( final PrintWriter writer, final SceneNode2 root) {


      String x = String.format( strings[4], root.getWidth());
      writer.println(x.replace("", ""));

      x = String.format( strings[1], root.getHeight());
      writer.println(x.replace("", ""));

      x = String.format( strings[47], root.position.x, root.position.y, root.position.z);
      writer.println(x.replace("", ""));

      x = String.format( strings[37], root.rotation.m00, root.rotation.m01, root.rotation.m02);
      writer.println(x.replace("", ""));

      x = String.format( strings[37], root.rotation.m10, root.rotation.m11, root.rotation.m12);
      writer.println(x.replace("", ""));

      x = String.format( strings[37], root.rotation.m20, root.rotation.m21, root.rotation.m22);
      writer.println(x.replace("", ""));

      x = String.format( strings[59], root.rotation.m00, root.rotation.m01, root.rotation.m02);
      writer.println(x.replace("", ""));

      x = String.format( strings[46], root.rotation.m10, root.rotation.m11, root.rotation.m12);
      writer.println(x.replace("", ""));

      x = String.format( strings[46], root.rotation.m20, root.rotation.m21, root.rotation.m22);
      writer.println(x.replace("", ""));

      x = String.format( strings[54], root.position.x, root.position.y, root.position.z);
      writer.println(x.replace("", ""));


   }


   /**
    * Converts the Path and hands it to openFile, which does all the checks.
    */
   public static AudioFile openPath(final Path path, final boolean keepXml) {
      return openFile(path.toFile(), keepXml );
   }

   /**
    * Rejects a null file, a missing file, or a name that does not end with the expected extension
    * (compared in lower case) by throwing IllegalArgumentException. An IOException while loading
    * is logged and turned into a null return.
    */
   public static AudioFile openFile(File file, final boolean keepXml) {

      if (file == null)
         throw new IllegalArgumentException(strings[32]);
      if (!file.exists())
         throw new IllegalArgumentException(strings[55]);
      if (!file.toString().toLowerCase().endsWith(strings[69]))
         throw new IllegalArgumentException(strings[38] );


      Log.logger.info(strings[52] + file.getAbsolutePath());

      AudioFile df;
      try {
         df = new AudioFile(file);
         // The header has to be read before readXml, because readXml uses it to find the XML
         // bytes.
         df.loadFile();
         df.readXml(keepXml );
         return df;
      } catch (final IOException ex) {
         Log.logger.error(strings[62] );
         Log.logger.error(Log.stackTrace(ex));

      }
      return null;
   }


   /**
    * Arguments are the input file and an optional output folder. Without the second one, a fixed
    * folder name is resolved next to the input file.
    */
   public static void main(final String[] args) {

      final boolean loop = isLoud();

      // pauseAndExit never returns, so missing arguments stop the program here.
      if (CollectionUtils.isEmpty(args))
         pauseAndExit(strings[26]);

      Path path = null, output = null;
      AudioFile file = null;

      try {

         path = Paths.get(args[0]);
         if( args.length > 1)
            output = Paths.get(args[1]);
         else
            output = path.getParent().resolve( strings[36]);

         // Opens with keepXml set, so the XML is always written out beside the input. A null
         // result from openPath shows up as a NullPointerException, caught below, which only
         // prints a message.
         file = AudioFile.openPath(path , true );

         System.out.println( strings[24] );

         // Prints up to the first 50 records of root.
         final NamedValues[] recs = file.readRecords( file.getRoot(), 50);



         int a = 0;
         boolean check = loop;
         while ( !check || a < recs.length ) {
            check = true;
            System.out.println(recs[a]);
            a += 1;
         }

      } catch (final IOException ex) {
         Log.logger.error( strings[61] );
         Log.logger.error(Log.stackTrace(ex));
         pauseAndExit(strings[28]);
      } catch (final NullPointerException ex) {

         System.out.println( strings[34] );
      } catch (final InvalidPathException ex) {
         pauseAndExit( strings[70] );
      }


      // The label lets the export branch leave the whole block with break run, skipping the image
      // loop below.
      run: try {


         File outFile;


         // Number of records each timing run asks for, and the number of repeated runs whose times
         // are averaged.
         final int blockWidth = 125376;
         final int measureIterations = 10;

         long start = 0;

         final long[] timings = new long[measureIterations];
         final AtomicLong hits = new AtomicLong();
         final SceneNode2 root = file.getRoot();

         // The timings run only when root has the checked column. hits counts zero values and is
         // reset after each set of runs.
         if (root.hasColumn(strings[51])) {

            final Consumer<NamedValues> valueChecker = (final NamedValues in)-> {
               if ( in.getValueByName( strings[51]).doubleValue() == 0 )
                  hits.incrementAndGet();
            };

            // Goes through the records of one block by index up to block.columns and counts those
            // whose checked value is exactly 0.
            final Consumer<ValueGrid> blockChecker = (final ValueGrid block )-> {

               final boolean blockLoop = isLoud();

               int a = 0;
               boolean check = blockLoop;
               while ( !check || a < block.columns ) {
                  check = true;
                  if ( block.getValueByName( a, strings[42] ).doubleValue() == 0 )
                     hits.incrementAndGet();

                  a += 1;
               }
            };

            // one record at a time
            for ( int a = 0; a < timings.length; a += 1 ) {
               start = System.currentTimeMillis();
               file.forEachRecord( root, valueChecker, blockWidth);
               timings[a] = System.currentTimeMillis() - start;
            }
            printStats( strings[71], measureIterations, blockWidth, timings);
            System.out.println( strings[22] + hits.getAndSet(0));


            // blocks of 10 records
            for ( int a = 0; a < timings.length; a += 1 ) {
               start = System.currentTimeMillis();
               file.forEachBlock( root, blockChecker, 10, blockWidth);
               timings[a] = System.currentTimeMillis() - start;
            }
            printStats( strings[50], measureIterations, blockWidth, timings);
            System.out.println( strings[58] + hits.getAndSet(0));

            // blocks of 100 records
            for ( int a = 0; a < timings.length; a += 1 ) {
               start = System.currentTimeMillis();
               file.forEachBlock( root, blockChecker, 100, blockWidth);
               timings[a] = System.currentTimeMillis() - start;
            }
            printStats( strings[40], measureIterations, blockWidth, timings);
            System.out.println( strings[58] + hits.getAndSet(0));

            // blocks of 1000 records
            for ( int a = 0; a < timings.length; a += 1 ) {
               start = System.currentTimeMillis();
               file.forEachBlock( root, blockChecker, 1000, blockWidth);
               timings[a] = System.currentTimeMillis() - start;
            }
            printStats( strings[39], measureIterations, blockWidth, timings);
            System.out.println( strings[58] + hits.getAndSet(0));


            start = System.currentTimeMillis();




         }


         // Creates the output folder before anything is written into it.
         Folders.ensureExists(output);


         // Export writes a text file with one line per record and two images of size width ×
         // height taken from root.
         if (root.isExportable()) {

            final String nodeName = FilenameUtils.getBaseName(path.toString() );


            outFile = output.resolve(nodeName + strings[67] ).toFile();

            final long recordCount;

            try (final PrintWriter writer = new PrintWriter( new BufferedOutputStream( new FileOutputStream( outFile ), 4096 * 1024 /* 4 meg */ ) ) ) {

               final int w = (int) root.getWidth();
               final int h = (int) root.getHeight();
               // The last row index, used to flip rows so that row 0 lands at the bottom of the
               // image. For example, with height 100, row 0 is painted at y 99.
               final int h1 = (int) root.getHeight() - 1;

               final BufferedImage selected = new BufferedImage( w, h, BufferedImage.TYPE_4BYTE_ABGR );
               final BufferedImage rgb = new BufferedImage( w, h, BufferedImage.TYPE_4BYTE_ABGR );

               final int blockSize = 1000;
               final String space = " ";

               // Each record produces x, y, z and intensity with 5 decimals, followed by the red,
               // green and blue integers. The same record also paints one pixel in each image.
               final Consumer<ValueGrid> scanAction = (final ValueGrid in)-> {

                  final boolean quiet = isQuiet();


                  final StringBuilder b2 = new StringBuilder( 50 );

                  int a = 0;
                  boolean check = !quiet;
                  while ( !check || a < in.columns ) {
                     check = true;
                     b2.setLength(0); // clear

                     AudioFile.appendFixed( in.getValueByName( a, root.xColumn).doubleValue(), 5, b2 );
                     b2.append( space );
                     AudioFile.appendFixed( in.getValueByName( a, root.yColumn).doubleValue(), 5, b2 );
                     b2.append( space );
                     AudioFile.appendFixed( in.getValueByName( a, root.zColumn).doubleValue(), 5, b2 );
                     b2.append( space );
                     final double r = in.getValueByName( a, root.intensityColumn).doubleValue();
                     AudioFile.appendFixed( r, 5, b2 );
                     b2.append( space );
                     final int rr = in.getValueByName( a, root.redColumn).intValue();
                     b2.append( String.valueOf(rr));
                     b2.append( space );
                     final int rg = in.getValueByName( a, root.greenColumn).intValue();
                     b2.append( String.valueOf(rg));
                     b2.append( space );
                     final int rb = in.getValueByName( a, root.blueColumn).intValue();
                     b2.append( String.valueOf(rb));
                     b2.append( space );
                     final int rs = in.getValueByName( a, root.rowColumn).intValue();
                     final int rl = in.getValueByName( a, root.colColumn).intValue();

                     // Packs an opaque ARGB pixel from the low 8 bits of each colour value.
                     rgb.setRGB( rl, h1 - rs, (0xFF << 24) | ( (rr & 0xFF) << 16) | ( (rg & 0xFF) << 8) | ( (rb & 0xFF) << 0));
                     // Scales an intensity expected in 0..1 to a grey level; for example 0.5 gives
                     // (int) 127.5 = 127. The mask keeps only the low 8 bits of out-of-range
                     // results.
                     final int rc = ((int) (r * 255)) & 0xFF;
                     selected.setRGB( rl, h1 - rs, (0xFF << 24) | (rc << 16) | (rc << 8) | (rc << 0));

                     writer.println(b2.toString());
                     a += 1;
                  }
               };


               writeHeader( writer, root);
               // Passing -1 makes forEachBlock cover the whole channel in blocks of 1000. The
               // returned record count feeds the statistics printed below.
               recordCount = file.forEachBlock( root, scanAction, blockSize, -1 );
               ImageUtil.write( selected, outFile.toPath().getParent().resolve( nodeName + strings[10] ).toFile(), ImageFormat.PNG );
               ImageUtil.write( rgb, outFile.toPath().getParent().resolve( nodeName + strings[17] ).toFile(), ImageFormat.PNG );

            }


            // Elapsed time is measured from start, which was last set just after the timing runs.
            printStats( strings[43], 1, recordCount, new long[]{ (System.currentTimeMillis() - start) });
            // When loud, a successful export ends main here and the embedded images are not
            // written.
            if (loop) break run;
         }


         final Iterator<ImageEntry> entries = file.images.iterator();
         boolean check = loop;
         while ( !check || entries.hasNext() ) {
            check = true;

            final ImageEntry image = entries.next();

            // Scan images get a transform built from an identity matrix, the image position and
            // the orientation matrix. They are saved only when decoded and when their name stays
            // inside the output folder; otherwise they are reported. When loud, they then skip the
            // generic writer below.
            if ( image.isScan() ) {
               final ScanItem c = ScanItem.create(FileFilter2.baseName( image.name) );
               final Matrix4 offset = Clock.identity();
               final Matrix3 scale= Clock.matrixOf( image.orientation);
               Clock.applyPosition(offset, (Position2) image.position);
               Clock.applyMatrix(offset, scale);
               c.setTransform(PointFactory.fromMatrix(offset));
               final BufferedImage bi = image.getImage();
               if ( bi != null && isInside( output, image.name ) ) {
                  ImageSaver.save( c, bi, output, image.name);
                  if (loop) continue;
               }
               ErrorReporter.instance.report( strings[64], image.name);
               if (loop) continue;
            }

            try {
               // The target name comes from the image format, and it must resolve inside the
               // output folder or the image is rejected through the catch below.
               final String imageFileName = image.format.toFileName(image.name, true );
               if ( !isInside( output, imageFileName ) )
                  throw new IOException( "Image path outside output folder: " + imageFileName );
               outFile = output.resolve( imageFileName ).toFile();

               // Only decoding is timed; the write that follows is not part of the printed
               // duration.
               start = System.currentTimeMillis();
               final BufferedImage bi = image.getImage();
               final long end = System.currentTimeMillis();

               ImageUtil.write(bi, outFile, image.format );

               System.out.format( strings[41], bi.getWidth(), bi.getHeight(), (end - start) );
               System.out.println();
            } catch (final Exception ex) {
               ErrorReporter.instance.report( strings[11], image.format.toFileName(image.name, true ));
               Log.logger.error(Log.stackTrace(ex));
            }
         }
      } catch (final Exception ex) {
         Log.logger.error( strings[2]);
         Log.logger.error(Log.stackTrace(ex));
         pauseAndExit(strings[3]);
      }

      System.exit(0);


   }

   public SceneNode2 getRoot() {
      return root;
   }

   /**
    * Resolves name against the absolute, normalised output folder and normalises again, so ".."
    * parts are applied before the check. With folder /out, "a/b.png" gives /out/a/b.png (true),
    * while "../x.png" gives /x.png (false). Path.startsWith compares whole name elements, not
    * characters.
    */
   private static boolean isInside(final Path base, final String name) {
      final Path folder = base.toAbsolutePath().normalize();
      return folder.resolve(name).normalize().startsWith(folder);
   }

   /**
    * blockSize × iterations is the total number of records. The array holds one elapsed time in
    * milliseconds per run. Printed are the total and average in seconds, nanoseconds per record
    * (ms × 1e6 / records), and records per second.
    */
   private static void printStats( final String note, final int iterations, final long blockSize, final long[] records) {
      System.out.format( strings[14], note, (blockSize * iterations), blockSize, iterations);
      final long ncSum = Arrays.stream(records).sum();

      System.out.format( strings[73], (ncSum / 1000.0));
      final double average = Arrays.stream(records).average().getAsDouble();
      System.out.format( strings[60], average / 1000.0);
      System.out.format( strings[68], (ncSum * 1e6) / (blockSize * iterations));
      System.out.format( strings[19], (long) (int) (blockSize * iterations / (ncSum / 1000.0)));

   }



   /**
    * Prints the message, waits for one byte on standard input, then exits with status 1, so it
    * never returns normally.
    */
   private static void pauseAndExit(final String message) {
      System.out.println(message);
      try {
         System.in.read();
      } catch (final IOException ex) {
         Log.logger.debug(Log.stackTrace(ex));

      }
      System.exit(1);
   };


   /**
    * Builds a rotation matrix from the normalised quaternion, treating q.x as the scalar part and
    * q.y, q.z, q.w as the vector part. For example, the diagonal starts with x² + y² − z² − w².
    */
   static Matrix3 quaternionToMatrix( final float w, final float x, final float y, final float z) {

      final Matrix3 m = new Matrix3();

      // First, normalize the quaternion
      final Quaternion q = new Quaternion(w, x, y, z);
      q.normalize();

      final float fsquarew = q.x * q.x;
      final float fexponentx = q.y * q.y;
      final float fexponenty = q.z * q.z;
      final float fexponentz = q.w * q.w;

      m.m00 = fsquarew + fexponentx - fexponenty - fexponentz;
      m.m01 = 2 * q.y * q.z - 2 * q.x * q.w;
      m.m02 = 2 * q.x * q.z + 2 * q.y * q.w;

      m.m10 = 2 * q.x * q.w + 2 * q.y * q.z;
      m.m11 = fsquarew - fexponentx + fexponenty - fexponentz;
      m.m12 = 2 * q.z * q.w - 2 * q.x * q.y;

      m.m20 = 2 * q.y * q.w - 2 * q.x * q.z;
      m.m21 = 2 * q.x * q.y + 2 * q.z * q.w;
      m.m22 = fsquarew - fexponentx - fexponenty + fexponentz;

      return m;
   }


   /**
    * Returns appendFixed's text for one value; 21 characters cover a sign, a long's digits, the
    * point and the fraction.
    */
   public static String formatFixed(final double value, final int digits) {

      final StringBuilder buffer = new StringBuilder( 21 );
      appendFixed( value, digits, buffer);
      return buffer.toString();
   }

   /**
    * Writes the value rounded half up to digits decimals, for example 2.00042 with 5 digits: lng =
    * 200042, so it appends "2." and then the fraction 42. digits must be between 0 and 9 because
    * of powers.
    */
   public static void appendFixed( double value, final int digits, final StringBuilder out ) {
      final boolean quiet = isQuiet();

      if (value < 0) {
         out.append('-');
         value = -value;
      }

      // Rounding can carry into the integer part: 1.999999 with 5 digits gives lng = 200000, which
      // prints as "2.00000".
      final int p = AudioFile.powers[digits];
      final long lng = ( long ) (value * p + 0.5);

      out.append( lng / p ) .append( '.' );

      long fraction = lng % p;

      // pad the fraction with leading zeros
      int a = digits - 1;
      boolean check = !quiet;
      // Adds a zero for each power of ten the fraction is below. For 42 with 5 digits it checks
      // 10000, 1000 and 100 (three zeros) and stops at 10, which gives "00042". When quiet, one
      // zero is written before any check.
      while ( !check || ( a > 0 && fraction < AudioFile.powers[a] ) ) {
         check = true;
         out.append('0');
         a -= 1;
      }

      out.append(fraction);
   }


   /** number of bits needed to hold the distance from value to pos */
   static int bitLength( long value, final long pos ) {


      // Finds the highest set bit of pos − value by halving the search range: 32, 16, 8, 4, 2 and
      // 1 bits. For example, a difference of 10 (binary 1010) takes the 2-bit step, then the 1-bit
      // step and the final bit, giving 4. A difference of 0 gives 0.
      value = pos - value;

      int n = 0;
      if ( (value & 0xFFFFFFFF00000000L) != 0 ) {
         value >>= 32; n += 32;
      }
      if ( (value & 0xFFFF0000L) != 0 ) {
         value >>= 16; n += 16;
      }
      if ( (value & 0xFF00L) != 0 ) {
         value >>= 8;  n += 8;
      }
      if ( (value & 0xF0L) != 0 ) {
         value >>= 4;  n += 4;
      }
      if ( (value & 0xCL) != 0 ) {
         value >>= 2;  n += 2;
      }
      if ( (value & 0x2L) != 0 ) {
         value >>= 1;  n += 1;
      }
      if ( (value & 0x1L) != 0 ) n += 1;
      return n;



   }

   /**
    * Never returns null: before readXml has built the scene, the caller gets a new empty
    * Transform.
    */
   public Transform getScene() {
      if ( scene != null )
         return scene;
      else
         return new Transform();
   }


   /**
    * Filled by the static initializer and read throughout the class, so the static initializer
    * must finish before any other use.
    */
   static private final String[] strings;

   // the text constants are kept encoded and decoded once when the class loads
   static {
      // Two encoded blocks fill one table of 74 entries. The second block starts at the index
      // where the first one stopped.
      final String[] decoded = new String[74];
      // Makes sure quiet is false while decoding, so the flag starts out loud.
      setQuiet(false);
      final int count = decodeStrings("", 20, 95, decoded, 0);
      decodeStrings("", 8, 16, decoded, count);
      strings = decoded;
   }

   /**
    * Decodes the length-prefixed segments of one encoded block into out, starting at index count.
    * The first segment's length is given; each later segment is preceded by a char holding its length.
    */
   private static int decodeStrings(final String blob, final int firstLength, final int key, final String[] out, int count) {
      // pos points at the character just before the next segment. It starts at -1 so that the
      // first increment lands on index 0, and later increments step past each length character.
      int length = firstLength;
      int pos = -1;
      while (true) {
         pos += 1;
         final char[] chars = blob.substring(pos, pos + length).toCharArray();
         int a = 0;
         // Each character is XOR-ed with the block key combined with a per-position value that
         // repeats every seven characters. Because this is a do-while, a segment must hold at
         // least one character.
         do {
            chars[a] = (char) (chars[a] ^ (key ^ keyFor(a % 7)));
            a += 1;
         } while (a < chars.length);
         out[count++] = new String(chars).intern();
         pos += length;
         // A block ends exactly at the end of its last segment; otherwise, the character that
         // follows gives the next segment's length.
         if (pos >= blob.length())
            return count;
         length = blob.charAt(pos);
      }
   }

   /**
    * Gives the per-position mask value for positions 0 to 6 in each cycle; 6 and above all take
    * the default.
    */
   private static int keyFor(final int index) {
      switch (index) {
      case 0:
         return 6;
      case 1:
         return 70;
      case 2:
         return 115;
      case 3:
         return 35;
      case 4:
         return 65;
      case 5:
         return 48;
      default:
         return 95;
      }
   }

   /**
    * Reads the shared static flag that the loops in this class test.
    */
   public static boolean isQuiet() {
      return AudioFile.quiet;
   }

   public static boolean isLoud() {
      return !isQuiet();
   }


   /**
    * Changes behaviour for every instance and every loop that checks the flag from then on.
    */
   public static void setQuiet(final boolean quiet) {
      AudioFile.quiet = quiet;
   }


   private static boolean quiet;
}
