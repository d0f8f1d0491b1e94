/*
 * Writes a pose into an existing XML file and saves it back. The file's stored state is read and
 * its content parsed; the matching target elements are found, or one is created inside a container
 * and parent element. In each target, the rotation child gets the orientation as quaternion
 * components and the position child gets the three coordinates. The tree is then serialized
 * through an atomic writer, and the new content and file lengths are written back to the file
 * state. The result is true on success and false when parsing gives no document or when an I/O or
 * transform error is caught and logged.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.output.CountingOutputStream;
import org.jogamp.vecmath.Quat4f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import model.Matrix3;
import model.Matrix4;
import model.Vector3;

public class PoseXmlWriter
{
	/**
	 * File that every update reads and then rewrites; it is set only in the constructor.
	 */
	private Path path;
	
	public PoseXmlWriter(Path path)
	{
		this.path = path;
	}
	
	/**
	 * Fills the orientation and position from the matrix through its get overloads, then returns
	 * the result of updateDocument.
	 */
	public boolean updateFromSource(Matrix4 pose)
	{
		Matrix3		orientation	= new Matrix3();
		Vector3		position	= new Vector3();
		
		pose.get(orientation);
		pose.get(position);
		
		return updateDocument(orientation, position);
	}

	public boolean updateDocument(Matrix3 orientation, Vector3 position)
	{
		try
		{
			File srcFile	= this.path.toFile();
			
			// The state is read before parsing because its header and options are reused by the
			// writer below, and its lengths are updated after the write.
			FileState srcState = XmlFiles.readState(srcFile);
			Document doc = XmlFiles.parseDocument(XmlFiles.openContent(srcFile, srcState));
			
			// With no document, nothing is written and false is returned without logging.
			if (doc == null) return false;
			
			Element root = doc.getDocumentElement();
			root.normalize();
			
			List<Element> targetElements = ElementFinder.toElementList(root.getElementsByTagName(_Strings[18]));
			
			// If no target exists, a missing container or parent throws an IOException, which is
			// caught below, so the file is left untouched and false is returned.
			if (CollectionUtils.isEmpty(targetElements))
			{
				targetElements = new ArrayList<>(1);
				
				Element containerElement = (Element)root.getElementsByTagName(_Strings[11]).item(0);
				
				if (containerElement == null) 
					throw new IOException(_Strings[10]);
				
				Element parentElement = (Element)containerElement.getElementsByTagName(_Strings[6]).item(0);
				
				if (parentElement == null) 
					throw new IOException(_Strings[8]);
				
				targetElements.add(ElementFinder.appendElement(parentElement, _Strings[16], ""));
			}
			
			// The conversion is done once, before the loop, so every target receives the same x,
			// y, z and w values.
			Quat4f rotationQuat = new Quat4f();
			rotationQuat.set(orientation);
			
			for (Element targetElement : targetElements)
			{
				targetElement.setAttribute(_Strings[0], _Strings[13]);
				
				Node rotationNode = targetElement.getElementsByTagName(_Strings[12]).item(0);
				// An existing rotation child is reused only when the first match is an Element;
				// otherwise a new one is appended.
				if (!(rotationNode instanceof Element)) rotationNode = ElementFinder.appendElement(targetElement, _Strings[17], "");
				Element rotationElement = (Element)rotationNode;
				
				// Clearing the text content removes all existing children, so the old components
				// are replaced rather than added to; this must happen before the appends below.
				rotationElement.setTextContent("");
				rotationElement.setAttribute(_Strings[7], _Strings[2]);
				
				// Components are appended in x, y, z, w order as String.valueOf text, so 0.5f
				// becomes "0.5".
				ElementFinder.appendElement(rotationElement, "", String.valueOf(rotationQuat.x)).setAttribute(_Strings[7], _Strings[21]);
				ElementFinder.appendElement(rotationElement, "", String.valueOf(rotationQuat.y)).setAttribute(_Strings[7], _Strings[23]);
				ElementFinder.appendElement(rotationElement, "", String.valueOf(rotationQuat.z)).setAttribute(_Strings[7], _Strings[23]);
				ElementFinder.appendElement(rotationElement, "", String.valueOf(rotationQuat.w)).setAttribute(_Strings[7], _Strings[23]);
				
				Node positionNode = targetElement.getElementsByTagName(_Strings[20]).item(0);
				if (!(positionNode instanceof Element)) positionNode = ElementFinder.appendElement(targetElement, _Strings[15], "");
				Element positionElement = (Element)positionNode;
				
				positionElement.setAttribute(_Strings[7], _Strings[2]);
				// Same clearing as for the rotation; setting the attribute first is unaffected,
				// because only child nodes are removed.
				positionElement.setTextContent("");
				
				ElementFinder.appendElement(positionElement, "", String.valueOf(position.x)).setAttribute(_Strings[7], _Strings[23]);
				ElementFinder.appendElement(positionElement, "", String.valueOf(position.y)).setAttribute(_Strings[7], _Strings[23]);
				ElementFinder.appendElement(positionElement, "", String.valueOf(position.z)).setAttribute(_Strings[7], _Strings[23]);
			}
			
			root.normalize();
			
			// The counting stream wraps the atomic writer so that the number of serialized bytes
			// is known; the stream is closed before the writer.
			try (AtomicFileWriter writer = new AtomicFileWriter(srcFile, srcState.header, srcState.options))
			{
				try (CountingOutputStream outStream = new CountingOutputStream(writer))
				{
					TransformerFactory transformerFact	= TransformerFactory.newInstance();
					Transformer writingTransformer		= transformerFact.newTransformer();
					
					writingTransformer.setOutputProperty(_Strings[4], _Strings[25]);
					writingTransformer.setOutputProperty(_Strings[1], _Strings[26]);
					writingTransformer.setOutputProperty(_Strings[3], _Strings[22]);
					writingTransformer.setOutputProperty(_Strings[24], _Strings[5]);
					writingTransformer.setOutputProperty(_Strings[19], "");
					
					DOMSource domSource = new DOMSource(root);
					StreamResult fileResult = new StreamResult(outStream);
					
					writingTransformer.transform(domSource, fileResult);
					
					long previousContentLength = srcState.contentLength;
					// Records the bytes the transformer wrote; for example, 1200 bytes of XML
					// stores 1200.
					srcState.contentLength = outStream.getByteCount();
				}
			}
			
			// The file length is read only after both resources have closed, and the state is
			// saved only when the transform succeeded.
			srcState.fileLength = srcFile.length();
			XmlFiles.writeState(srcFile, srcState);
			
			return true;
		}
		catch (TransformerException ex) {
			Log.logger.error(_Strings[14]);
			Log.logger.error(Log.getStackTrace(ex));
		}
		catch (IOException ex) {
			Log.logger.error(_Strings[9]);
			Log.logger.error(Log.getStackTrace(ex));
		}
		
		return false;
	}
	
	// Decodes the string table used by this class.
	private static final String[] _Strings;
	static
	{
		// Slots are filled in order through count.
		String[] strings = new String[27];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int segmentLength = 4;
		int offset = -1;
		int key = 123;
		boolean secondBlock = false;
		
		while (true)
		{
			offset++;
			char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
			int pos = 0;
			do
			{
				int mask;
				switch (pos % 7)
				{
					case 0: mask = 19; break;
					case 1: mask = 51; break;
					case 2: mask = 94; break;
					case 3: mask = 48; break;
					case 4: mask = 66; break;
					case 5: mask = 40; break;
					default: mask = 35; break;
				}
				// Each character is XORed with the key combined with a mask chosen by its position
				// modulo 7.
				chars[pos] = (char)(chars[pos] ^ (key ^ mask));
				pos++;
			}
			while (pos < chars.length);
			
			strings[count++] = new String(chars).intern();
			
			offset += segmentLength;
			if (offset < dataLength)
			{
				// The character after each segment gives the length of the next segment.
				segmentLength = data.charAt(offset);
				continue;
			}
			
			// After the first block, one more block is processed with a different key and starting
			// length, and then the loop ends.
			if (secondBlock) break;
			
			data = "";
			dataLength = data.length();
			segmentLength = 3;
			offset = -1;
			key = 127;
			secondBlock = true;
		}
		
		_Strings = strings;
	}
}
