package FendaDex;

/** Application version information. */
public final class AppVersion {

    /** application major version. */
    public static final int MAJOR = 1;

    /** application minor version. */
    public static final int MINOR = 0;

    /** application release number. */
    public static final int RELEASE = 4;

    /** application build number. */
    public static final int BUILD = 347;

    /**
     * Application major version.
     * @return major version
     */
    public static int major() { return MAJOR; }

    /**
     * Application minor version.
     * @return minor version
     */
    public static int minor() { return MINOR; }

    /**
     * Application version release.
     * @return release version number
     */
    public static int release() { return RELEASE; }

    /**
     * Application version build.
     * @return build version
     */
    public static int build() { return BUILD; }

    /**
     * Version to String.
     * @return version string
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(MAJOR).append(".").append(MINOR).append(".").append(RELEASE).append(".").append(BUILD);
        return sb.toString();
    }
    
    /** 
     * Common string access to AppVersion values.
     * @return AppVersion string
     */
    public static String getString() {
        // Same output as toString() without needing an instance, so keep both in step. The fields
        // are compile-time constants, so other classes that read them directly keep old values
        // until recompiled.
        StringBuilder sb = new StringBuilder();
        sb.append(MAJOR).append(".").append(MINOR).append(".").append(RELEASE).append(".").append(BUILD);
        return sb.toString();
    }


    /**
     * Prints the instance form and the static form; both lines should show the same version.
     */
    public static void main(String[] argv) {
        AppVersion version = new AppVersion();
        System.out.println("Version: " + version.toString());
        System.out.println("Static Version: " + AppVersion.getString());
    }
}
