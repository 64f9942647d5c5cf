/*
 * Reads per-process sample directories and turns each into a group of records whose value series
 * are cut down to a set number of buckets. The constructor builds a CpuStatReader on an event file
 * and calls updateSampling, which reads a reference series and, for a nonzero length, builds a
 * Downsampler from it. listGroups scans dirPath for entries matching a glob and keeps those whose
 * name parses as an id and whose CPU value from the ProcessAdapter passes the filter. It reads
 * each one through readSampleGroup and readSampleRecord, which fold every record's series through
 * that same Downsampler. Most read failures come back as null rather than as exceptions.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import java.io.IOException;
import java.nio.file.DirectoryIteratorException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;

public class DirectorySampler {
    public static final String GROUP_TAG = "";
    public static final boolean ENABLED_FLAG = false;
    public static final String ROOT_DIR_NAME = "";
    public static final String PROCESS_DIR_GLOB = "";
    public static final String SUB_DIR_NAME = "";
    public static final String THREAD_DIR_NAME = "";
    public static final String NAME_FILE = "";
    public static final String STAT_FILE = "";
    /**
     * Matches the -1 that parseSampleId returns and that listGroups rejects for both the id and
     * the CPU value.
     */
    public static final int INVALID_VALUE = -1;
    /**
     * create passes ROOT_DIR as the directory to scan and DEFAULT_DIR, a child of it, as the file
     * for CpuStatReader.
     */
    public static final Path ROOT_DIR = Paths.get(StringDecoder._se_v1("").intern(), new String[0]);
    public static final Path DEFAULT_DIR = ROOT_DIR.resolve(StringDecoder._se_v1("").intern());
    /**
     * After updateSampling this holds the reference series' values at the chosen positions, or the
     * whole series cast to int when length is 0, not the positions themselves.
     */
    public int[] indices;
    /**
     * Null when the sampling length is 0; readSampleRecord then keeps each series at full length.
     */
    public DirectorySampler.Downsampler downsampler;
    /**
     * Tested against each group's CPU value in listGroups; a group is read only when it returns
     * true.
     */
    public Predicate<Integer> filter;
    public final Path dirPath;
    public final CpuStatReader reader;
    public final ProcessAdapter processAdapter;

    /**
     * reader is assigned before updateSampling because updateSampling reads its values; an
     * IOException thrown here reaches the caller, and create turns it into a null result.
     */
    public DirectorySampler(int length, Predicate<Integer> filter, Path dirPath, Path eventFilePath, ProcessAdapter adapter) throws IOException {
        this.filter = filter;
        this.dirPath = dirPath;
        this.reader = new CpuStatReader(eventFilePath);
        this.processAdapter = adapter;
        this.updateSampling(length);
    }

    /**
     * Returns null, after logging, when construction throws an IOException, so callers must check
     * the result.
     */
    public static DirectorySampler create(int length, Predicate<Integer> filter) {
        DirectorySampler instance = null;

        try {
            instance = new DirectorySampler(length, filter, ROOT_DIR, DEFAULT_DIR, new ProcessAdapter());
        } catch (IOException e) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }

        return instance;
    }

    /**
     * The id is the entry's file name, so a name such as 1234 gives 1234, while a non-numeric name
     * is logged and gives -1.
     */
    public final int parseSampleId(Path path) {
        String idStr = path.getFileName().toString();

        try {
            return Integer.parseInt(idStr);
        } catch (NumberFormatException e) {
            Logger logger = Logger.INSTANCE;
            String message = lf.a(StringDecoder._se_v1("").intern(), idStr, StringDecoder._se_v1("").intern());
            logger.exception(StringDecoder._se_v1("").intern(), message, e);
            return -1;
        }
    }

    /**
     * Returns null if the child directory cannot be listed or holds no readable record. Entries
     * whose name is not a number or whose series cannot be read are skipped. score is stored as
     * totalCpu.
     */
    public final DirectorySampler.SampleGroup readSampleGroup(Path path, int id, int score) {
        Path eventPath = path.resolve(StringDecoder._se_v1("").intern());
        ArrayList<DirectorySampler.SampleRecord> samples = new ArrayList<>();

        try (DirectoryStream<Path> stream = Files.newDirectoryStream(eventPath)) {
            for (Path elementPath : stream) {
                DirectorySampler.SampleRecord validRecord = this.readSampleRecord(elementPath);
                if (validRecord != null) {
                    samples.add(validRecord);
                }
            }
        } catch (IOException | DirectoryIteratorException e) {
            return null;
        }

        return samples.isEmpty() ? null : new DirectorySampler.SampleGroup(id, this.readFirstLine(path), score, samples);
    }

    /**
     * Rebuilds only when there are no indices yet or their count differs from length. With length
     * 4 and a reference series [1,3,5,2,4], the Downsampler picks positions [0,1,3,4] and indices
     * becomes [1,3,2,4]. The comparison uses the output count, so a downsampler that yields fewer
     * entries than length is rebuilt on the next call with the same length.
     */
    public void updateSampling(int length) {
        if (this.indices == null || this.indices.length != length) {
            long[] sequence = this.reader.getValues();
            if (length != 0) {
                this.downsampler = new DirectorySampler.Downsampler(sequence, length);
                this.indices = this.downsampler.sampleValues(sequence);
            } else {
                this.downsampler = null;
                this.indices = new int[sequence.length];

                for (int i = 0; i < sequence.length; ++i) {
                    this.indices[i] = (int) sequence[i];
                }
            }
        }
    }

    public void setFilter(Predicate<Integer> filter) {
        this.filter = filter;
    }

    public int[] getIndices() {
        return this.indices;
    }

    /**
     * Reads a child file up to the first newline byte (10); when the read returns null, a default
     * string from StringDecoder is used instead.
     */
    public final String readFirstLine(Path path) {
        String str = FileLines.readUntilDelimiter(path.resolve(StringDecoder._se_v1("").intern()).toString(), (byte) 10);
        return str != null ? str : StringDecoder._se_v1("").intern();
    }

    /**
     * Returns null both on an IOException and when no group qualifies, so callers never receive an
     * empty list.
     */
    public ArrayList<DirectorySampler.SampleGroup> listGroups() {
        String tag = StringDecoder._se_v1("").intern();
        ArrayList<DirectorySampler.SampleGroup> result = new ArrayList<>();

        try (DirectoryStream<Path> stream = Files.newDirectoryStream(this.dirPath, StringDecoder._se_v1("").intern())) {
            for (Path groupPath : stream) {
                int processId = this.parseSampleId(groupPath);
                // The CPU value is queried before the id is checked, so a non-numeric name is
                // queried with -1. The group is kept only if neither value is -1 and the filter
                // accepts the CPU value.
                int cpu = this.processAdapter.queryProcessCpu(processId);
                if (cpu != -1 && processId != -1 && this.filter.test(cpu)) {
                    DirectorySampler.SampleGroup group = this.readSampleGroup(groupPath, processId, cpu);
                    if (group != null) {
                        result.add(group);
                    }
                }
            }
        } catch (IOException e) {
            Logger.INSTANCE.exception(tag, StringDecoder._se_v1("").intern(), e);
            return null;
        }

        if (result.isEmpty()) {
            Logger.INSTANCE.w(tag, StringDecoder._se_v1("").intern());
            return null;
        } else {
            return result;
        }
    }

    /**
     * Whenever a downsampler exists, the series must have the reference series' length, or
     * aggregateValues throws an IllegalArgumentException that is not caught here.
     */
    public final SampleRecord readSampleRecord(Path path) {
        int id;
        try {
            id = Integer.parseInt(path.getFileName().toString());
        } catch (NumberFormatException e) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return null;
        }

        String content = this.readFileText(path);
        Path sampleEventPath = path.resolve(StringDecoder._se_v1("").intern());
        long[] inputSequence = this.reader.readScaledValues(sampleEventPath);
        if (inputSequence == null) {
            return null;
        } else {
            int[] outputSequence;
            if (this.downsampler != null) {
                // Folds the series into the downsampler's buckets, so every record ends up with
                // the same number of values as the reference series after sampling.
                outputSequence = this.downsampler.aggregateValues(inputSequence);
            } else {
                outputSequence = new int[inputSequence.length];

                for (int i = 0; i < inputSequence.length; ++i) {
                    outputSequence[i] = (int) inputSequence[i];
                }
            }

            return new DirectorySampler.SampleRecord(id, content, outputSequence);
        }
    }

    /**
     * Returns the first trimmed line of a child file, or a default string from StringDecoder when
     * the read returns null.
     */
    public final String readFileText(Path path) {
        String res = FileLines.readTrimmedLine(path.resolve(StringDecoder._se_v1("").intern()).toString());
        return res == null ? StringDecoder._se_v1("").intern() : res;
    }

    /**
     * One record: the numeric id from its entry name, the text from readFileText and its
     * per-bucket values.
     */
    public static class SampleRecord {
        public final int id;
        public final String text;
        public int[] values;

        public SampleRecord(int id, String text, int[] values) {
            this.id = id;
            this.text = text;
            this.values = values;
        }
    }

    /**
     * One group: the id parsed from its directory name, the first line from readFirstLine, its CPU
     * value as totalCpu and a non-empty list of records.
     */
    public static class SampleGroup {
        public final int id;
        public final String description;
        public final int totalCpu;
        public ArrayList<DirectorySampler.SampleRecord> samples;

        public SampleGroup(int id, String description, int totalCpu, ArrayList<DirectorySampler.SampleRecord> samples) {
            this.id = id;
            this.description = description;
            this.totalCpu = totalCpu;
            this.samples = samples;
        }
    }

    /**
     * Picks bucket start positions from a reference series and reuses them for other series of the
     * same length. A run starts at position 0 and wherever a value does not exceed the one before
     * it, and each run gets a share of the requested output length.
     */
    public static class Downsampler {
        public final int[] indices;
        public final int sourceLength;
        public final int outputLength;

        public Downsampler(long[] values, int outputLength) {
            this.sourceLength = values.length;
            int[] startIndices = DirectorySampler.Downsampler.findNonIncreasing(values);
            this.indices = selectIndices(startIndices, outputLength, this.sourceLength);
            // outputLength can be smaller than requested when short runs cannot fill their share.
            this.outputLength = this.indices.length;
        }

        public static int valueAt(int index, int[] indices) {
            return indices[index];
        }

        /**
         * Returns the end of bucket index: the next start, or defaultValue for the last bucket.
         */
        public static int nextBound(int index, int[] indices, int defaultValue) {
            return index != indices.length - 1 ? indices[index + 1] : defaultValue;
        }

        // Spreads maxLength evenly over the segments and picks evenly spaced indices inside each one.
        public static int[] selectIndices(int[] startIndices, int maxLength, int sourceLength) {
            int segmentCount = startIndices.length;
            // With more runs than maxLength, only the first maxLength run starts are kept as one
            // bucket each; in aggregateValues the last of them then extends to the end of the
            // input.
            if (segmentCount > maxLength) {
                return Arrays.copyOfRange(startIndices, 0, maxLength);
            } else {
                IntList indices = new IntList(0);

                for (int i = 0; i < segmentCount; ++i) {
                    int start = valueAt(i, startIndices);
                    int end = nextBound(i, startIndices, sourceLength);
                    int segmentOutputLength;
                    // The last run takes the remainder of the division, so maxLength 5 over 2 runs
                    // gives shares of 2 and 3.
                    if (i != segmentCount - 1) {
                        segmentOutputLength = maxLength / segmentCount;
                    } else {
                        segmentOutputLength = maxLength - maxLength / segmentCount * (segmentCount - 1);
                    }

                    // The step is at least 1; a run of 3 positions with a share of 2 gets step 1
                    // and positions start and start+1.
                    int segmentInterval = Math.max(1, (end - start) / segmentOutputLength);

                    for (int j = 0; j < segmentOutputLength; ++j) {
                        int index = start + j * segmentInterval;
                        // A run shorter than its share stops early, so the result can have fewer
                        // than maxLength entries.
                        if (index >= end) {
                            break;
                        }

                        indices.insert(indices.size, index);
                    }
                }

                return indices.toArray();
            }
        }

        // Start index of every run, a new run beginning where a value is not greater than the one before.
        public static int[] findNonIncreasing(long[] values) {
            IntList indices = new IntList(0);
            // Position 0 always starts the first run, so the result is never empty, even for an
            // empty series; [1,3,5,2,4] gives [0,3].
            indices.insert(indices.size, 0);

            for (int i = 0; i < values.length - 1; ++i) {
                if (values[i] >= values[i + 1]) {
                    indices.insert(indices.size, i + 1);
                }
            }

            return indices.toArray();
        }

        /**
         * Reads the input at each chosen position; an input whose length differs from sourceLength
         * throws IllegalArgumentException.
         */
        public int[] sampleValues(long[] inputValues) {
            if (inputValues.length != this.sourceLength) {
                throw new IllegalArgumentException();
            } else {
                int[] output = new int[this.outputLength];

                for (int i = 0; i < this.outputLength; ++i) {
                    output[i] = (int) inputValues[valueAt(i, this.indices)];
                }

                return output;
            }
        }

        /**
         * Sums each bucket from its start up to the next start, or to the end of the input for the
         * last one. With positions [0,1,3,4] and input [a,b,c,d,e] the result is [a, b+c, d, e],
         * so positions skipped inside a run fall into the bucket before them. Each running sum is
         * cast to int, so totals beyond the int range wrap.
         */
        public int[] aggregateValues(long[] inputValues) {
            if (inputValues.length != this.sourceLength) {
                throw new IllegalArgumentException();
            } else {
                int[] aggregation = new int[this.outputLength];

                for (int i = 0; i < this.outputLength; ++i) {
                    int start = valueAt(i, this.indices);
                    int end = nextBound(i, this.indices, inputValues.length);

                    for (int j = start; j < end; ++j) {
                        aggregation[i] = (int) (aggregation[i] + inputValues[j]);
                    }
                }

                return aggregation;
            }
        }
    }

    /**
     * Instance wrapper around the static CPU query; it is supplied through the constructor, so
     * another adapter can be passed in.
     */
    public static class ProcessAdapter {
        public int queryProcessCpu(int pid) {
            return com.tencent.bugly.common.utils.cpu.Process.queryCpu(pid);
        }
    }
}
