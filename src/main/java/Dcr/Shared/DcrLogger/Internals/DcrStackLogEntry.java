/*
 * Holds one stack frame as an immutable value: its position in the trace, file, class, method and
 * line number. equals and hashCode cover the same five fields, so equal frames hash alike and can
 * serve as map or set keys.
 */
package Dcr.Shared.DcrLogger.Internals;

import Dcr.Shared.HashCodeHelper;

public class DcrStackLogEntry {
    /**
     * Cached hash, null until hashCode first runs; since every field is final, the value computed
     * once stays correct.
     */
    private Integer hashCode;

    private final int index;
    private final String fileName;
    private final String className;
    private final String methodName;
    private final long lineNumber;

    public DcrStackLogEntry(
            int index,
            String fileName,
            String className,
            String methodName,
            long lineNumber)
    {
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
        if (obj instanceof DcrStackLogEntry) {
            final DcrStackLogEntry other = (DcrStackLogEntry) obj;
            // Each string field matches when both are null or both hold equal text, so a frame
            // with a null file name equals another only if that one's file name is null too.
            return index == other.getIndex() &&
                    ( (fileName == null && other.getFileName() == null ) || ( fileName != null && fileName.equals(other.getFileName()) ) ) &&
                    ( (className == null && other.getClassName() == null ) || ( className != null && className.equals(other.getClassName()) ) ) &&
                    ( (methodName == null && other.getMethodName() == null ) || ( methodName != null && methodName.equals(other.getMethodName()) ) ) &&
                    lineNumber == other.getLineNumber();
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (hashCode == null)
            hashCode = HashCodeHelper.combine(
                index,
                fileName,
                className,
                methodName,
                lineNumber);
        return hashCode;
    }
}
