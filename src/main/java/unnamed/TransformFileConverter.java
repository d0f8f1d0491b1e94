package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;

import model.RigidTransform;
import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;

public class TransformFileConverter 
{
	private Path sourcePath;
	private Path matrixPath;
	private Path destPath;

	private static final String[] messages;

	// Unpacks the message table: two packed blocks of length-prefixed chunks, each chunk masked with its block's key
	static
	{
		final String[] decoded=new String[21];
		final int[] mask={73,95,14,13,64,68,94};
		int count=0;
		String packed="";
		int packedLength=packed.length();
		char chunkLength='A';
		int position=-1;
		int key=30;
		boolean secondBlock=false;
		while (true)
		{
			position++;
			final char[] chars=packed.substring(position,position+chunkLength).toCharArray();
			int index=0;
			do
			{
				chars[index]=(char)(chars[index]^(key^mask[index%7]));
				index++;
			}
			while (index<chars.length);
			decoded[count++]=new String(chars).intern();
			if ((position+=chunkLength)<packedLength)
			{
				chunkLength=packed.charAt(position);
				continue;
			}
			if (secondBlock) break;
			packed="";
			packedLength=packed.length();
			chunkLength=' ';
			position=-1;
			key=125;
			secondBlock=true;
		}
		messages=decoded;
	}

public static void main (String[] args)
{    
	System.out.println(messages[0]);
	final InputStream systemIn=System.in;
	boolean failure=false;
	final Path sourcePath,matrixPath;
	Path destPath=null;
	Path destFolder=null;
	try 
	{
		if (args.length>=2)
		{
			final String fileArg=args[0];
			final String matFileArg=args[1];
			System.out.print(messages[14]+fileArg+" "+matFileArg);
			sourcePath=Paths.get(fileArg);
			matrixPath=Paths.get(matFileArg);
			//if there's a third parameter, it is the output folder
			if (args.length>=3){final String destFileArg=args[2]; 
			destFolder=Paths.get(destFileArg); System.out.print(" "+destFileArg);}							
		}
		else 
		{
			System.out.println(messages[4]);
			sourcePath=matrixPath=destPath=null;
			exitProgram(systemIn,true);
		}
		if (!matrixPath.toFile().exists()){System.out.println(messages[6]+matrixPath);exitProgram(systemIn,true);}
		if (!sourcePath.toFile().exists()){System.out.println(messages[18]+sourcePath);exitProgram(systemIn,true);}
		final Path filename=sourcePath.getFileName();
		//determine destination folder
		{
			if (destFolder==null) destFolder=Paths.get(sourcePath.getParent().toString(),messages[1]); 	
			destPath=Paths.get(destFolder.toString(),filename.toString());
			//create destination folder if necessary
			if (!destFolder.toFile().exists()){if (!destFolder.toFile().mkdirs()) 
				{System.out.println(messages[8]+destFolder);failure=true;}}
		}
		if (!failure) //if so far everything is ok
		{
			//convert the file, then delete the source unless the conversion failed or was made in place
				failure=!new TransformFileConverter(sourcePath, matrixPath,destPath).convert();
				if (!failure && !destPath.equals(sourcePath)) FileUtils2.remove(sourcePath, false);
		}
	}
	catch(Exception e1)
	{
		final String err1=messages[5];
		failure=true;
		System.err.println(err1+e1.getMessage()+messages[13]+e1.getStackTrace());
	}
	if (!failure) 
	{
		System.out.println(messages[11]+destPath);
	}
	else
	{
		System.out.println(messages[9]);
	}
    exitProgram(systemIn,failure);		
	}

	public TransformFileConverter(Path sourcePath,Path matrixPath, Path destPath) 
{
	this.sourcePath=sourcePath;
	this.matrixPath=matrixPath;
	this.destPath=destPath;
	}

private static void exitProgram(InputStream systemIn, boolean failure) 
{
	if (failure) {
		ConsoleReader.prompt(systemIn,messages[3]);
		System.exit(1);
	}
	System.exit(0);
}

/** Read the matrix file, copy the source to the destination and apply the matrix to the copy; false when this failed */
private boolean convert() 
{
	RigidTransform matrix=null;
	try
	{
		matrix = readMatrixFile(matrixPath.toFile());
		if (!destPath.equals(sourcePath)) Files.copy(sourcePath, destPath, StandardCopyOption.REPLACE_EXISTING);
		return new PoseXmlWriter(destPath).updateFromSource(matrix);
	} 
	catch(IOException | ParseException e)
	{
		AppLog.logger.error(messages[12]);
		AppLog.logger.error(AppLog.format(e));
		return false;
	}
}

//===================================================================================

/** Read a translation line, a rotation axis line and a rotation angle line into a matrix */
private static RigidTransform readMatrixFile(File matrixFile) throws ParseException,FileNotFoundException,IOException  
{
	RigidTransform matrix=null;
	//use to analyse character bytes to identify the encoding
	try(InputStream fin = new BufferedInputStream(new FileInputStream(matrixFile))) 
	{
		fin.mark(4);
		final byte[] first3Bytes = new byte[4];
		fin.read(first3Bytes);					
		//Try to detect a Unicode BOM
		int skip=0;
		Charset csEncoding=Charset.forName(messages[7]);
		if (first3Bytes[0]==(byte)0xef && first3Bytes[1]==(byte)0xbb && first3Bytes[2]==(byte)0xbf) //UTF-8 BOM?
		{
			System.out.println(messages[19]);
			skip=3;												
		}
		else if (first3Bytes[0]==(byte)0xfe && first3Bytes[1]==(byte)0xff) //Unicode Big Endian?
		{
			System.out.println(messages[15]);
			skip=1;												
			csEncoding=Charset.forName(messages[17]);
		}
		else if (first3Bytes[0]==(byte)0xff && first3Bytes[1]==(byte)0xfe) //Little Endian?
		{
			System.out.println(messages[16]);
			skip=1;												
			csEncoding=Charset.forName(messages[10]);
		}

		fin.reset();
		final BufferedReader reader = new BufferedReader(new InputStreamReader(fin,csEncoding));
		if (skip>0) reader.skip(skip);
		String[] coords;
		String line=null;
		final Vector3d translation;
		final AxisAngle4d rotation;
		final Matrix3d rotationMat;
		line = readNonBlankLine(reader);

		// Read the translation
		coords = line.split(" ");
		if (coords.length != 3) throw new IOException(messages[2]+line);
		translation =
				new Vector3d(NumberParser.parse(coords[0]).doubleValue(),
						NumberParser.parse(coords[1]).doubleValue(),
						NumberParser.parse(coords[2]).doubleValue());
								
		// Scale the translation by 1/1000
		translation.scale(1.0f/1000f);

		// Now read the axis of rotation
		line = readNonBlankLine(reader);
		coords = line.split(" ");
		if (coords.length != 3) throw new IOException(messages[20]+line);
		final Vector3d rotAxis=new Vector3d(NumberParser.parse(coords[0]).doubleValue(),
		NumberParser.parse(coords[1]).doubleValue(),
		NumberParser.parse(coords[2]).doubleValue());
		// Read the magnitude of rotation
		line = readNonBlankLine(reader);
		final double rotAngle = NumberParser.parse(line).doubleValue();
		rotation = new AxisAngle4d(rotAxis, rotAngle);
		
		// The to-be-returned matrix combines rotation and translation
		rotationMat = new Matrix3d();
		rotationMat.set(rotation);
		matrix = new RigidTransform();
		matrix.set(rotationMat);
		matrix.setTranslation(translation);		
	} 
	
	return matrix;
}

/** Read the next trimmed line, skipping empty lines and lines with the skipped prefix
 * @throws IOException */
private static String readNonBlankLine(BufferedReader reader) throws IOException
{
	while(true) 
	{
		final String line=reader.readLine().trim();
		//skip over empty lines and lines with the skipped prefix
		if (StringChecks.isEmpty(line) || line.startsWith("")) continue;
		return line;				
	}
}
}
