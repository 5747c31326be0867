/*
 * Reads a properties file from the Android system root directory into one Properties object when
 * an instance is created, and then exposes that object through read-only delegating getters. The
 * file name comes from StringDecoder at construction time. Instances are made only through
 * create(), so an IOException from opening or parsing the file reaches the caller, and no
 * half-loaded object is returned. The static SDK check does not touch the loaded properties.
 */
package app.util;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import app.StringDecoder;

public class BuildProperties
{
    private final Properties properties;

    public static boolean isAndroid11OrNewer()
    {
        // Build.VERSION_CODES.R is API level 30, so this is true on API 30 and every later level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    private BuildProperties() throws IOException
    {
        this.properties = new Properties();
        // The path is resolved against Environment.getRootDirectory(). A missing or unreadable
        // file throws here, before the constructor finishes.
        this.properties.load(new FileInputStream(new File(Environment.getRootDirectory(), StringDecoder.decode(new byte[]{}, new byte[]{})
        )));
    }

    public static BuildProperties create() throws IOException
    {
        return new BuildProperties();
    }

    public Collection<Object> getValues()
    {
        return properties.values();
    }

    public boolean isEmpty()
    {
        return properties.isEmpty();
    }

    public Enumeration<Object> getKeyEnumeration()
    {
        return properties.keys();
    }

    public int size()
    {
        return properties.size();
    }

    public String getProperty(final String name)
    {
        // Returns null when the key is absent.
        return properties.getProperty(name);
    }

    public Set<Map.Entry<Object, Object>> getEntries()
    {
        return properties.entrySet();
    }

    public String getPropertyOrDefault(final String name, final String defaultValue)
    {
        // The default is returned only when the key is absent; a key that is present with an empty
        // value returns that empty value.
        return properties.getProperty(name, defaultValue);
    }

    public Set<Object> getKeySet()
    {
        return properties.keySet();
    }

    public boolean hasKey(final Object key)
    {
        return properties.containsKey(key);
    }

    public boolean hasValue(final Object value)
    {
        return properties.containsValue(value);
    }
}
