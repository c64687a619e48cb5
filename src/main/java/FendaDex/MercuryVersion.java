/*
 * Holds a four-part version number taken from an instrument response. The two parsing constructors
 * pull four ints from the inherited response reader in the order major, minor, release, build; the
 * fourth constructor sets them directly. toString prints the parts in that same order, and equals
 * and hashCode use all four. UnknownVersion is an all-zero instance whose text is empty.
 */
package FendaDex;

import java.nio.ByteBuffer;

public class MercuryVersion extends MercuryResponse
{
    static final UnknownVersion UnknownVersion = new UnknownVersion();
    int _major;
    int _minor;
    int _build;
    int _release;

    public int major() 
    {
        return _major;
    }

    public int minor() 
    {
        return _minor;
    }

    public int build() 
    {
        return _build;
    }

    public int release() 
    {
        return _release;
    }
    
    public MercuryVersion(byte[] buffer, int startingOffset, int dataLength)
    {
        super(buffer, startingOffset, dataLength);

        _major = getInt();
        _minor = getInt();
        // Release is read before build, the same order toString uses, not the order of the
        // accessors.
        _release = getInt();
        _build = getInt(); 
    }

    public MercuryVersion(ByteBuffer byteBuffer)
    {
        super(byteBuffer);

        _major = getInt();
        _minor = getInt();
        _release = getInt();
        _build = getInt();
    }

    public MercuryVersion(int major, int minor, int release, int build)
    {
        // Nothing is read here; the fields come straight from the arguments.
        super(null);
        
        _major = major;
        _minor = minor;
        _build = build;
        _release = release;
    }

    @Override
    public String toString()
    {
        return String.format("%d.%d.%d.%d", _major, _minor, _release, _build);
    }

    public static class UnknownVersion extends MercuryVersion
    {
        public UnknownVersion()
        {
            super(0, 0, 0, 0);
        }

        @Override
        public String toString()
        {
            return "";
        }
    }

    @Override
    public boolean equals(Object o)
    {
        // instanceof also admits subclasses, so UnknownVersion equals new MercuryVersion(0, 0, 0,
        // 0).
        if (!(o instanceof MercuryVersion))
            return false;
        MercuryVersion other = (MercuryVersion) o;
        return _major == other._major && _minor == other._minor
            && _release == other._release && _build == other._build;
    }

    @Override
    public int hashCode()
    {
        // Mixes the same four fields that equals compares, so equal versions hash alike; the field
        // order here differs from toString, which does not affect hashing.
        int hash = 3;

        hash = 37 * hash
             + _major;

        hash = 37 * hash
             + _minor;

        hash = 37 * hash
             + _build;

        hash = 37 * hash
             + _release;

        return hash;
    }    
}
