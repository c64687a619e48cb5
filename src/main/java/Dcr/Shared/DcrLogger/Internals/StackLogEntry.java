package Dcr.Shared.DcrLogger.Internals;

/**
 * One frame of a captured call stack. index gives the frame's position in that stack. All fields
 * are set once in the constructor.
 */
public final class StackLogEntry {
    private final int index;
    private final String fileName;
    private final String className;
    private final String methodName;
    private final long lineNumber;

    public StackLogEntry(
            int index,
            String fileName,
            String className,
            String methodName,
            long lineNumber
    ) {
        this.index = index;
        this.fileName = fileName;
        this.className = className;
        this.methodName = methodName;
        this.lineNumber = lineNumber;
    }

    public int getIndex() {
        return index;
    }

    public String getFileName() {
        return fileName;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public long getLineNumber() {
        return lineNumber;
    }
}
