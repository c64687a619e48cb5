/*
 * Holds one stack frame as plain values together with its position in the trace, with
 * field-by-field equality and a hash cached on first use.
 */
package Shared.Logger.Internals;

import Shared.HashCodeHelper;

public class StackLogEntry {
    /**
     * Null until hashCode first runs; it takes no part in equals.
     */
    private Integer hashCode;
    private final int index;
    private final String fileName;
    private final String className;
    private final String methodName;
    private final long lineNumber;

    public StackLogEntry(int index, String fileName, String className, String methodName, long lineNumber) {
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

    /**
     * Strings match when both are null or equal; index and lineNumber are compared by value.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (obj instanceof StackLogEntry) {
            StackLogEntry other = (StackLogEntry)obj;

            return
                this.index == other.getIndex() &&
                ( (this.fileName == null && other.getFileName() == null) || (this.fileName != null && this.fileName.equals(other.getFileName())) ) &&
                ( (this.className == null && other.getClassName() == null) || (this.className != null && this.className.equals(other.getClassName())) ) &&
                ( (this.methodName == null && other.getMethodName() == null) || (this.methodName != null && this.methodName.equals(other.getMethodName())) ) &&
                this.lineNumber == other.getLineNumber();
            
        } else {
            return false;
        }
    }

    /**
     * Computed from the fields that equals compares and cached; this stays valid because those
     * fields are final.
     */
    @Override
    public int hashCode() {
        if (this.hashCode == null) {
            this.hashCode = HashCodeHelper.combine(
                this.index,
                this.fileName,
                this.className,
                this.methodName,
                this.lineNumber
            );
        }

        return this.hashCode;
    }
}
