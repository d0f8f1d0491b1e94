/*
 * Times OpenCL kernels through one shared static ClContext and prints the measurements as a table.
 * main picks a kernel group by comparing a scope entry from the string table, then applies the
 * matching benchmark method a fixed number of times per kernel. It prints the raw times, the
 * averages and each average as a percentage of the first kernel's. Each run method builds the
 * program into the context only when none is loaded, creates buffers and kernels, enqueues work
 * and reads results back, returning elapsed milliseconds or a negative error code. The context
 * must be created in main before any benchmark method runs.
 */
package app.opencl;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.file.Path;
import java.util.function.Function;

import lombok.SneakyThrows;

import unnamed.AppDirectories;
import unnamed.ImageUtil;
import unnamed.Log;
import unnamed.ImageFormat;

/**
 * Class for comparing algorithms performance.
 */
public class OpenClBenchmark {
	/**
	 * Text entries looked up by index throughout the class; filled once by the static initializer
	 * and never reassigned.
	 */
	private static final String[] strings;
	
	//расшифровка таблицы строк
	static {
		// Holds 79 slots; count advances once per recovered segment.
		String[] decoded = new String[79];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The first segment is ten characters long ('\n' is 10); every later length is read from
		// the character that follows the previous segment.
		int segmentLength = '\n';
		// Starts at -1 because the loop increments before reading, so the first segment begins at
		// 0 and later ones skip their length character.
		int position = -1;
		int key = 7;
		boolean lastPart = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			for (int index = 0; index < chars.length; ++index) {
				int salt;
				// The salt cycles with period 7 over the segment index, and each character is
				// XORed with key ^ salt; for example, at index 3 of the first part the mask is 7 ^
				// 34 = 37.
				switch (index % 7) {
					case 0:
						salt = 28;
						break;
					case 1:
						salt = 1;
						break;
					case 2:
						salt = 1;
						break;
					case 3:
						salt = 34;
						break;
					case 4:
						salt = 6;
						break;
					case 5:
						salt = 94;
						break;
					default:
						salt = 29;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ salt));
			}
			// Entries are interned, so equals checks in main compare against canonical instances.
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			// When data remains, the character at position gives the length of the next segment.
			if (position < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			// After the second part is used up, the table is complete.
			if (lastPart)
				break;
			// The second part restarts with key 75 and a first segment length of 4.
			data = "";
			dataLength = data.length();
			segmentLength = 4;
			position = -1;
			key = 75;
			lastPart = true;
		}
		strings = decoded;
	}
		
	//контекст OpenCL
	private static ClContext context;
	
	public static void main(String[] args) {
		// Logging is set up before the context so that a failure to create it can be reported.
		String logName = strings[27];
		Log.init(logName);
		context = ClContext.create();
		// Without a usable OpenCL context, no benchmark runs.
		if (!context.isAvailable()) {
			Log.LOGGER.error(strings[17]);
			return;
		}
		
		String[] targetBenchmarks;
		String[] targetKernels;
		int benchmarksCount = 1;
		final String targetScope = OpenClBenchmark.strings[48];
		// This value is kept only when no scope matches, and then both kernel arrays are empty, so
		// it is never applied.
		Function<String, Long> benchmarkFunction = OpenClBenchmark::placeholderBenchmark;
		// Each scope sets the labels, the kernels, the method and the runs per kernel: 10 for the
		// int benchmark, 5 for the memory benchmark, otherwise 1.
		if (targetScope.equals(OpenClBenchmark.strings[50])) {
			targetBenchmarks = new String[] {
					OpenClBenchmark.strings[5],
					OpenClBenchmark.strings[14],
					OpenClBenchmark.strings[55],
			};
			targetKernels = new String[] {
					OpenClBenchmark.strings[18],
					OpenClBenchmark.strings[26],
					OpenClBenchmark.strings[6],
			};
			benchmarkFunction = OpenClBenchmark::runIntBenchmark;
			benchmarksCount = 10;
		} else if (targetScope.equals(OpenClBenchmark.strings[67])) {
			targetBenchmarks = new String[] {
					OpenClBenchmark.strings[12],
					OpenClBenchmark.strings[21],
			};
			targetKernels = new String[] {
					OpenClBenchmark.strings[59],
					OpenClBenchmark.strings[57],
			};
			benchmarkFunction = OpenClBenchmark::runImageBenchmark;
		} else if (targetScope.equals(OpenClBenchmark.strings[74])) {
			targetBenchmarks = new String[] {
					OpenClBenchmark.strings[60],
					OpenClBenchmark.strings[7],
			};
			targetKernels = new String[] {
					OpenClBenchmark.strings[43],
					OpenClBenchmark.strings[30],
			};
			benchmarkFunction = OpenClBenchmark::runReductionBenchmark;
		} else if (targetScope.equals(OpenClBenchmark.strings[2])) {
			targetBenchmarks = new String[] {
					OpenClBenchmark.strings[66],
			};
			targetKernels = new String[] {
					OpenClBenchmark.strings[35],
			};
			benchmarkFunction = OpenClBenchmark::runMemoryBenchmark;
			benchmarksCount = 5;
		} else {
			targetBenchmarks = new String[0];
			targetKernels = new String[0];
		}
		
		//тестирование
		final long[][] measuredTimesNano = new long[targetKernels.length][benchmarksCount];
		final float[] aggregatedResults = new float[targetKernels.length];
		int i;
		// Kernels are visited from last to first. A run returning zero or less stops that kernel's
		// remaining runs, so their slots stay 0 and still count in the average.
		for (i = targetKernels.length - 1; i >= 0; --i) {
			int j;
			for (j = 0; j < benchmarksCount; ++j) {
				measuredTimesNano[i][j] = benchmarkFunction.apply(targetKernels[i]);
				//бенчмарк завершился неудачей
				if (measuredTimesNano[i][j] <= 0)
					break;
			}
		}
		
		//вывод результатов
		System.out.println();
		int j;
		// The header row holds the benchmark labels.
		for (j = 0; j < targetBenchmarks.length; ++j)
			System.out.print(targetBenchmarks[j]);
		System.out.println();
		// One row per run, with one column per kernel.
		for (j = 0; j < benchmarksCount; ++j) {
			int r;
			for (r = 0; r < targetKernels.length; ++r)
				System.out.printf(strings[45], measuredTimesNano[r][j]);
			System.out.println();
		}
		for (j = 0; j < targetKernels.length; ++j)
			System.out.print(strings[0]);
		System.out.println();
		//вычисление средних значений
		for (i = 0; i < aggregatedResults.length; ++i) {
			// Divides by benchmarksCount, so any skipped runs pull the average down.
			aggregatedResults[i] = average(measuredTimesNano[i]);
			System.out.printf(strings[20], aggregatedResults[i]);
		}
		System.out.println();
		// Each kernel is compared with the first one: averages of 200 and 150 print as 100.0 and
		// 75.0.
		for (j = 0; j < targetKernels.length; ++j)
			System.out.printf(strings[56], 100f * aggregatedResults[j] / aggregatedResults[0]);
		System.out.println();
		// The context is shut down only after every result has been printed.
		context.shutdown();
		System.out.println(strings[32]);
	} //main


	/**
	 * Logs an error and returns 0, which main counts as a failed run.
	 */
	public static long placeholderBenchmark(String kernelName) {
		Log.LOGGER.error(strings[16]);
		return 0;
	}
	
	/**
	 * Замеряет время обработки массива <strong>int[]</strong>.
	 * @param kernel имя запускаемого ядра
	 * @return время работы в миллисекундах или отрицательный код ошибки
	 */
	@SneakyThrows
	public static long runIntBenchmark(String kernel) {
		//инициализация ядра 
		int maxIterations = 2000;
		// The kernel covers 7000 * 2000 = 14,000,000 items; alignWorkSize gets the device's
		// maximum group size.
		int sideLength = 7000;
		CLProgram program = context.getProgram();
		int globalWorkSize = context.alignWorkSize(context.getMaxWorkGroupSize(), sideLength * maxIterations);
		
		//загрузка программы
		ClKernel clKernel;
		// The program is built only when the context holds none, so a repeat call reuses it and
		// does not add the source or define again.
		if (program == null) {
			context.addSourceFile(strings[3]);
			context.addDefine(strings[78], "");
			if ((program = context.buildProgram(strings[44])) == null) {
				context.shutdown();
				return -2;
			}
		}
		// Both build and kernel failures shut the whole context down, returning -2 or -3.
		if ((clKernel = context.createKernel(kernel)) == null) {
			context.shutdown();
			return -3;
		}
		
		//инициализация массива
		int[] test = new int[globalWorkSize];
		// Only the first 14,000,000 elements are set to 1; any padding from alignment stays 0.
		for (int i = 0; i < maxIterations; ++i) {
			for (int j = 0; j < sideLength; ++j) {
				test[j + i * sideLength] = 1;
			}
		}
		
		//выделение памяти
		ClBuffer deviceSource = null;
		ClBuffer deviceResult = null;
		try {
			deviceSource = context.createBuffer(globalWorkSize, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
			deviceResult = context.createBuffer(globalWorkSize, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);
			deviceSource.write(test);
			clKernel.resetArguments();
			// Arguments are bound in this order: side length, iteration count, source, result.
			clKernel.putInt(sideLength).putInt(maxIterations).putBuffer(deviceSource).putBuffer(deviceResult);
		} catch (Exception e) {
			Log.LOGGER.error(strings[15] + e.getMessage() + "\n" + Log.stackTraceToString(e));
			context.releaseBuffer(deviceSource);
			context.releaseBuffer(deviceResult);
			return -1;
		}
		// The blocking upload completes before the check below, which returns -4 when the size is
		// not a multiple of the maximum group size.
		context.writeBuffer(deviceSource, true);
		//проверка на кратность размеру рабочей группы устройства
		if ((globalWorkSize % context.getMaxWorkGroupSize()) != 0) {
			Log.LOGGER.error(strings[34]);
			context.shutdown();
			return -4;
		}
		
		//тестовый запуск
		long start = System.currentTimeMillis();
		// Twenty launches are queued back to back; finish then waits for all of them, so the span
		// covers execution as well as queuing.
		for (int i = 0; i < 20; ++i) {
			try {
				clKernel.enqueue(0, globalWorkSize, 0);
			} catch (Exception e) {
				Log.LOGGER.error(strings[33] + e.getMessage() + "\n" + Log.stackTraceToString(e));
				return -1;
			}
		}
		context.finish();
		long time = System.currentTimeMillis() - start;
		
		//перевод результатов на хост
		context.readBuffer(deviceResult, true);
		
		//вывод времени выполнения
		System.out.println(strings[39] + time + strings[65]);
		
		test = new int[sideLength * maxIterations];
		// Context resources are freed before the millisecond time is returned.
		context.releaseResources();
		
		return time;
	}
	
	/**
	 * Замеряет время выполнения различий ядер
	 */
	@SneakyThrows
	public static long runImageBenchmark(String kernelName) {
		// Path of the source image that is uploaded as packed pixels.
		final String IMAGE_PATH = strings[72];
		CLProgram program;
		ClKernel clKernel;
		
		//загрузка программы
		if ((program = context.getProgram()) == null) {
			// One define and five source files go in before a single build; this happens only when
			// no program is loaded.
			context.addDefine(strings[41], "");
			context.addSourceFile(strings[46]);
			context.addSourceFile(strings[58]);
			context.addSourceFile(strings[31]);
			context.addSourceFile(strings[1]);
			context.addSourceFile(strings[47]);
			if ((program = context.buildProgram(strings[67])) == null) {
				context.shutdown();
				return -2;
			}
		}
		if ((clKernel = context.createKernel(kernelName)) == null) {
			context.shutdown();
			return -3;
		}
		
		// чтение исходного изображения и подготовка обменных буфферов
		BufferedImage image = ImageUtil.toCompatibleImage(ImageUtil.read(IMAGE_PATH));
		final int IMAGE_WIDTH = image.getWidth();
		final int IMAGE_HEIGHT = image.getHeight();
		final int rawTotalWorkSize = IMAGE_WIDTH * IMAGE_HEIGHT;
		// Device buffers use this padded size, while the pixel mapping below walks only
		// rawTotalWorkSize items.
		final int globalWorkSize = context.getGlobalWorkSize(clKernel, rawTotalWorkSize);
		
		// обменные буффера
		final int FILTER_COUNT = 2;
		// One int count plus six 4-byte values per filter (two ints, four floats) gives 1 + 2 * 6
		// = 13 elements, or 52 bytes, matching the 4 + 2 * 24 bytes written below.
		final int PARAM_ARRAY_SIZE = 1 + FILTER_COUNT * 6;
		final int MATRIX_SIZE = 16;
		// deviceTemp reserves 28 bytes per work item.
		final int TEMP_ELEMENT_SIZE = 28;
		ClBuffer deviceResult;
		ClBuffer deviceSource;
		ClBuffer deviceParams;
		ClBuffer deviceMatrix;
		ClBuffer deviceTemp;
		final float[] matrix = new float[MATRIX_SIZE];
		{
			// Indices 0, 5, 10 and 15 are the diagonal of a row-major 4x4 matrix, so this is the
			// identity.
			matrix[0] = 1;
			matrix[5] = 1;
			matrix[10] = 1;
			matrix[15] = 1;
		}
		try {
			// The result holds one float per item, and the source holds four unsigned bytes per
			// pixel.
			deviceResult = context.createFloatBuffer(globalWorkSize, ClConstants.CL_FLOAT, 1, CLMemory.Mem.WRITE_ONLY);
			deviceSource = context.createBuffer(globalWorkSize, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
			deviceParams = context.createByteBuffer(PARAM_ARRAY_SIZE, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
			deviceMatrix = context.createFloatBuffer(MATRIX_SIZE, ClConstants.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
			deviceTemp = context.createRawBuffer(globalWorkSize, TEMP_ELEMENT_SIZE, CLMemory.Mem.READ_WRITE);
			// The cast needs the compatible image to store pixels as ints in a DataBufferInt; any
			// failure here returns -4 after releasing resources.
			deviceSource.write(((DataBufferInt) image.getRaster().getDataBuffer()).getData());
		} catch (Exception e) {
			Log.LOGGER.error(strings[42] + e.getMessage() + "\n" + Log.stackTraceToString(e));
			context.releaseResources();
			return -4;
		}
		try {
			//заполнение массива параметров
			ByteBuffer params = (ByteBuffer) deviceParams.getBuffer();
			// The rewind starts the writes at offset 0, and the second rewind leaves the position
			// at 0 for the upload.
			params.rewind();
			//количество фильтров
			params.putInt(FILTER_COUNT);
			//параметры первого фильтра
			params.putInt(3408);
			params.putInt(4);
			params.putFloat(2.0f);
			params.putFloat(0.0f);
			params.putFloat(0.0f);
			params.putFloat(1.5f);
			//параметры второго фильтра
			params.putInt(3408);
			params.putInt(4);
			params.putFloat(0.0f);
			params.putFloat(0.0f);
			params.putFloat(0.5f);
			params.putFloat(0.4999f);
			params.rewind();
		} catch (Exception e) {
			Log.LOGGER.error(strings[37] + e.getMessage() + "\n" + Log.stackTraceToString(e));
			return -1;
		}
		try {
			//заполнение матрицы
			deviceMatrix.writeFloats(matrix);
			//передача параметров в ядро
			clKernel.resetArguments();
			// Arguments are bound in this order: result, source, params, temp, matrix, width,
			// height.
			clKernel.putBuffer(deviceResult).putBuffer(deviceSource).putBuffer(deviceParams).putBuffer(deviceTemp).putBuffer(deviceMatrix)
					.putInt(IMAGE_WIDTH)
					.putInt(IMAGE_HEIGHT)
					;
		} catch (Exception e) {
			Log.LOGGER.error(strings[71] + e.getMessage() + "\n" + Log.stackTraceToString(e));
			return -1;
		}
		
		// The three uploads are queued without waiting for them.
		context.writeBuffer(deviceSource, false);
		context.writeBuffer(deviceMatrix, false);
		context.writeBuffer(deviceParams, false);
		
		//тестовый запуск
		int mode = kernelName.equals(strings[25]) ? 2 : 1;
		// mode is 2 for the kernel in strings[25] and 1 for any other; it only changes the output
		// file name.
		long start = System.currentTimeMillis();
		try {
			clKernel.enqueue(0, globalWorkSize, 0);
		} catch (Exception e) {
			Log.LOGGER.error(strings[70] + e.getMessage() + "\n" + Log.stackTraceToString(e));
			return -1;
		}
		long time = System.currentTimeMillis() - start;
		
		//вывод времени выполнения
		System.out.println(strings[69] + time + strings[65]);
		
		// The blocking read waits for the kernel before the results are mapped to colours.
		context.readBuffer(deviceResult, true);
		
		//переназначение результатов
		image = new BufferedImage(IMAGE_WIDTH, IMAGE_HEIGHT, BufferedImage.TYPE_INT_ARGB);
		FloatBuffer hostSource = (FloatBuffer) deviceResult.getBuffer();
		// Each item index maps to one pixel: with a width of 640, index 1300 gives y = 2 and x =
		// 20.
		for (int index = 0; index < rawTotalWorkSize; ++index) {
			float v = hostSource.get(index);
			int y = index / IMAGE_WIDTH;
			int x = index % IMAGE_WIDTH;
			// -0.0f compares equal to 0.0f, so it turns black; NaN fails every comparison above
			// and reaches the grey branch.
			if (v == 0.0f)
				image.setRGB(x, y, Color.BLACK.getRGB());
			else if (v == Float.POSITIVE_INFINITY)
				image.setRGB(x, y, Color.CYAN.getRGB());
			else if (v == Float.NEGATIVE_INFINITY)
				image.setRGB(x, y, Color.RED.getRGB());
			else if (v > 0.0f)
				image.setRGB(x, y, Color.GREEN.getRGB());
			else if (v < 0.0f)
				image.setRGB(x, y, Color.YELLOW.getRGB());
			else if (Float.isNaN(v))
				image.setRGB(x, y, Color.GRAY.getRGB());
			else
				image.setRGB(x, y, Color.WHITE.getRGB());
		}
		// The buffers are released one by one here instead of through releaseResources.
		context.releaseBuffer(deviceResult);
		context.releaseBuffer(deviceSource);
		context.releaseBuffer(deviceParams);
		context.releaseBuffer(deviceMatrix);
		context.releaseBuffer(deviceTemp);
		final String imageName = strings[36];
		// The PNG goes into the application directory, named from a prefix, the mode and the
		// extension.
		Path imagePath = AppDirectories.getPath(imageName, new String[0]);
		final String format = ImageFormat.PNG.getExtension();
		String file = strings[64] + mode + format;
		ImageUtil.write(image, imagePath.resolve(file), ImageFormat.PNG);
		
		return time;
	}
	
	/**
	 * Среднее арифметическое набора элементов 
	 */
	public static float average(long[] elements) {
		// Sums into a float, so {10, 20, 30} gives 20.0; an empty array gives 0/0, which is NaN.
		float average = 0;
		for (int i = 0; i < elements.length; ++i)
			average += elements[i];
		return average / elements.length;
	}

	/**
	 * Замеряет время записи в массив <strong>int[]</strong>
	 * @param kernel не используется
	 * @return время работы в миллисекундах или отрицательный код ошибки
	 */
	@SneakyThrows
	public static long runMemoryBenchmark(String kernel) {
		//инициализация базовых параметров
		final int RESULTS_COUNT = 16777216;
		// 16,777,216 is 2^24 result slots, processed in four waves.
		final int WAVE_SIZE = 4;
		//ядра для бенчмарка
		ClKernel firstKernel = context.createKernel(strings[13]);
		ClKernel secondKernel = context.createKernel(strings[52]);
		context.createKernel(strings[38]);
		
		// обменные буффера
		final int INDEX_COUNT = context.getGlobalWorkSize(firstKernel, RESULTS_COUNT);
		//загрузка программы
		if (context.getProgram() == null) {
			//сборка тестовой программы
			context.resetProgram();
			// The include, source file and define go into a freshly reset program, which is built
			// only when none is loaded; a failed build returns -1.
			context.addInclude(strings[4]);
			context.addSourceFile(strings[9]);
			context.addDefine(strings[77], "");
			if (context.buildProgram(strings[54]) == null) {
				Log.LOGGER.error(strings[19]);
				return -1;
			}
		}
		// The timer starts before allocation, so the span covers the buffers, all four waves and
		// the releases.
		long start = System.currentTimeMillis();
		ClBuffer buffer_1 = null;
		ClBuffer buffer_2 = null;
		try {
			// Two int buffers of INDEX_COUNT elements each; a failed allocation returns -4.
			buffer_1 = context.createBuffer(INDEX_COUNT, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
			buffer_2 = context.createBuffer(INDEX_COUNT, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
		} catch (Exception e) {
			Log.LOGGER.error(strings[28] + e.getMessage() + "\n" + Log.stackTraceToString(e));
			context.releaseResources();
			return -4;
		}
		
		for (int i = 0; i < WAVE_SIZE; ++i) {
			System.out.printf(strings[22], i);
			// Absolute puts zero the host copy of buffer_1 without moving the position that the
			// rewind reset.
			IntBuffer buffer = (IntBuffer) buffer_1.getBuffer();
			buffer.rewind();
			for (int j = 0; j < INDEX_COUNT; ++j) {
				buffer.put(j, 0);
			}
			try {
			//оба ядра работают с массивом 1
				firstKernel.resetArguments();
				// Both kernels are bound to buffer_1, the first with int 1 and the second with int
				// 2.
				firstKernel.setIntArgument(0, 1);
				firstKernel.setBufferArgument(1, buffer_1);
				secondKernel.resetArguments();
				secondKernel.setIntArgument(0, 2);
				secondKernel.setBufferArgument(1, buffer_1);
			} catch (Exception e) {
				Log.LOGGER.error(strings[23] + e.getMessage() + "\n" + Log.stackTraceToString(e));
				return -3;
			}
			// The zeroed data is queued without waiting, and then the size must be a multiple of
			// the maximum group size or the method returns -4.
			context.writeBuffer(buffer_1, false);
			if ((INDEX_COUNT % context.getMaxWorkGroupSize()) != 0) {
				Log.LOGGER.error(strings[29]);
				context.shutdown();
				return -4;
			}
			//тестовый запуск
			try {
				// The first and second kernels run on buffer_1; the first is then rebound to
				// buffer_2 and run again. The blocking read of buffer_1 ends the wave.
				firstKernel.enqueue(0, INDEX_COUNT, 0);
				secondKernel.enqueue(0, INDEX_COUNT, 0);
			//повторный запуск первого ядра с массивом 2
				firstKernel.resetArguments();
				firstKernel.setIntArgument(0, 1);
				firstKernel.setBufferArgument(1, buffer_2);
				firstKernel.enqueue(0, INDEX_COUNT, 0);
				context.readBuffer(buffer_1, true);
			} catch (Exception e) {
				Log.LOGGER.error(strings[49] + e.getMessage() + "\n" + Log.stackTraceToString(e));
				return -3;
			}
		}
		// Both buffers and the context resources are freed before the elapsed time is taken.
		context.releaseBuffer(buffer_2);
		context.releaseBuffer(buffer_1);
		context.releaseResources();
		return System.currentTimeMillis() - start;
	}
	
	/**
	 * Замеряет время свёртки массива <strong>int[]</strong>
	 */
	@SneakyThrows
	public static long runReductionBenchmark(String unusedKernel) {
		//назначение ядер
		final int REDUCTION_SIZE = 2048;
		ClKernel clKernel = context.createKernel(strings[73]);
		ClKernel subKernel = context.createKernel(strings[75]);
		//вычисление размеров работы
		int rawWorkSize = context.getGlobalWorkSize(clKernel, REDUCTION_SIZE);
		// Groups use a quarter of the maximum group size, and globalWorkSize is the group count. A
		// maximum of 1024 gives 256, so 2048 items give 8 partial results.
		int localWorkSize = context.getMaxWorkGroupSize() / 4;
		int globalWorkSize = rawWorkSize / localWorkSize;
		ClBuffer sourceBuffer, resultBuffer;
		CLCommandQueue queue = context.getCommandQueue();
		//загрузка программы
		if (context.getProgram() == null) {
			// The program is rebuilt only when none is loaded; a failed build returns -2.
			context.resetProgram();
			context.addInclude(strings[24]);
			context.addSourceFile(strings[62]);
			context.addDefine(strings[61], "");
			if (context.buildProgram(strings[8]) == null) {
				Log.LOGGER.error(strings[68]);
				return -2;
			}
		}
		try {
			sourceBuffer = context.createBuffer(rawWorkSize, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
			// The result holds one int per group, filled by the second kernel.
			resultBuffer = context.createBuffer(globalWorkSize, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);
		} catch (Exception e) {
			Log.LOGGER.error(strings[40] + e.getMessage() + "\n" + Log.stackTraceToString(e));
			context.releaseResources();
			return -4;
		}
		try {
			clKernel.resetArguments();
			// The first kernel gets the int 1 and the source buffer; the second reads the source
			// and writes per-group results using local scratch of localWorkSize.
			clKernel.putInt(1).putBuffer(sourceBuffer);
			subKernel.resetArguments();
			subKernel.putBuffer(sourceBuffer).putBuffer(resultBuffer).putLocalMemory(localWorkSize);
		} catch (Exception e) {
			Log.LOGGER.error(strings[76] + e.getMessage() + "\n" + Log.stackTraceToString(e));
			return -3;
		}
		long start = System.currentTimeMillis();
		try {
			// The timed span includes the blocking upload, both launches and the wait on the
			// queue.
			context.writeBuffer(sourceBuffer, true);
			clKernel.enqueue(0, rawWorkSize, localWorkSize);
			subKernel.enqueue(0, rawWorkSize, localWorkSize);
		} catch (Exception e) {
			Log.LOGGER.error(strings[10] + e.getMessage() + "\n" + Log.stackTraceToString(e));
			return -4;
		}
		// finish blocks until both kernels complete, so the time covers execution.
		queue.finish();
		long time = System.currentTimeMillis() - start;
		
		//перевод результатов на хост
		context.readBuffer(resultBuffer, true);
		//суммирование частичных результатов
		int totalSum = 0;
		IntBuffer buffer = (IntBuffer) resultBuffer.getBuffer();
		buffer.rewind();
		// The per-group results are summed on the host; an int sum that overflows wraps around.
		for (int j = 0; j < globalWorkSize; ++j) {
			int sum = buffer.get(j);
			System.out.printf(strings[53], sum);
			totalSum += sum;
		}
		System.out.printf(strings[51], totalSum);
		// Resources are freed before the time is printed and returned.
		context.releaseResources();
		//вывод времени выполнения
		System.out.println(strings[63] + time + strings[11]);
		return time;
	}
	
	/**
	 * Returns the raw IEEE bits in ByteBuffer's default big-endian order: 1.0f is 0x3F800000,
	 * which gives the bytes 3F 80 00 00.
	 */
	public static byte[] floatToBytes(float value) {
		return ByteBuffer.allocate(Float.BYTES).putInt(Float.floatToIntBits(value)).array();
	}
} //OpenClBenchmark
