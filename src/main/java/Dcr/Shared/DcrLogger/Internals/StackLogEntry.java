/*
 * Describes one stack frame as an immutable value: its position in the trace, its file, class and
 * method names, and its line number, with value equality over all five fields.
 */
package Dcr.Shared.DcrLogger.Internals;

import Dcr.Shared.HashCodeHelper;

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

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Each string field matches when both are null or both are equal. index is part of
        // equality, so the same frame at two different depths is unequal.
        if (obj instanceof StackLogEntry) {
            final StackLogEntry other = (StackLogEntry) obj;
            return index == other.getIndex()
                && ( (fileName == null && other.getFileName() == null ) || ( fileName != null && fileName.equals(other.getFileName()) ) )
                && ( (className == null && other.getClassName() == null ) || ( className != null && className.equals(other.getClassName()) ) )
                && ( (methodName == null && other.getMethodName() == null ) || ( methodName != null && methodName.equals(other.getMethodName()) ) )
                && lineNumber == other.getLineNumber();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Unlike QueueEntry, the hash is recombined on every call rather than cached; it covers
        // the same five fields equals compares, so equal entries hash alike.
        return HashCodeHelper.combine(index, fileName, className, methodName, lineNumber);
    }
}
